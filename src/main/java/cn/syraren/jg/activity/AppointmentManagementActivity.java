/*
 * Shows a paged, keyword-searchable list of appointments fetched with the yy_list request. getList
 * sends the current page number and the search keyword. The server callbacks, matched by the
 * task's act parameter, replace the list for page 1 or append to it for later pages, and freshData
 * then pushes the shared list into the adapter. Pull-to-refresh resets the page to 1, load-more
 * increments it, and a failed load-more rolls the increment back. Clearing the search box or
 * pressing Enter restarts at page 1.
 */
package cn.syraren.jg.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import base.frame.util.BaseToastUtil;
import base.frame.view.BaseRefreshLoadmoreLayout;

import cn.syraren.jg.BaseActivity;
import cn.syraren.jg.R;
import cn.syraren.jg.adapter.AppointmentManageAdapter;
import cn.syraren.jg.model.Yy;

import com.pelvelor.frameWork.ThreeNetTask;
import com.pelvelor.frameWork.result.BasePageArrayResult;
import com.pelvelor.frameWork.result.BaseResult;

import java.util.ArrayList;

public class AppointmentManagementActivity extends BaseActivity {

    private TextView text_title;
    private ImageButton titleLeft;
    private BaseRefreshLoadmoreLayout layout;
    private ListView listView;
    private ProgressBar progressBar;
    private AppointmentManageAdapter adapter;
    private EditText et_search;

    /**
     * Backing list handed to the adapter once; it is only cleared and refilled, never replaced, so
     * notifyDataSetChanged keeps showing it.
     */
    private ArrayList<Yy> yys = new ArrayList<>();
    /**
     * Page to request next; it is raised before a load-more request and lowered again if that
     * request fails, so a retry asks for the same page.
     */
    private Integer currentPage = 1;

    /**
     * Search keyword sent with every page request, so paging keeps the current search.
     */
    private String title = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_appointment_management);
        super.onCreate(savedInstanceState);
        getList();
    }

    private void getList() {
        getNetWorker().yy_list(currentPage.toString(), title);
    }
    @Override
    protected void callBeforeDataBack(ThreeNetTask t) {
        String act = t.getParams().get("act");
        switch (act) {
            case "yy_list":

                break;
        }
    }

    @Override
    protected void callAfterDataBack(ThreeNetTask t) {
        String act = t.getParams().get("act");
        switch (act) {
            case "yy_list":

                layout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void callBackForServerSuccess(ThreeNetTask t, BaseResult result) {
        String act = t.getParams().get("act");
        switch (act) {
            case "yy_list":

                // The page parameter of the finished request, not currentPage, decides between
                // refresh and load-more handling.
                String page = t.getParams().get("page");
                BasePageArrayResult<Yy> yyResult = (BasePageArrayResult<Yy>) result;
                ArrayList<Yy> yys = yyResult.getObjects();
                if ("1".equals(page)) {
                    layout.refreshSuccess();
                    // Cleared and refilled in place because the adapter holds this same list
                    // instance; the local yys shadows the field here.
                    this.yys.clear();
                    this.yys.addAll(yys);
                    // A first page shorter than getPagenum means nothing is left: with a page size
                    // of 10, 7 results turn load-more off while 10 keep it on.
                    if (yys.size() < yyResult.getPagenum()) {
                        layout.setLoadmoreable(false);
                    } else {
                        layout.setLoadmoreable(true);
                    }
                } else {
                    layout.loadmoreSuccess();
                    // An empty later page marks the end: load-more turns off and a toast tells the
                    // user so.
                    if (yys.size() > 0) {
                        this.yys.addAll(yys);
                    } else {
                        layout.setLoadmoreable(false);
                        BaseToastUtil.showShortToast(mContext, "已经到最后啦");
                    }
                }
                freshData();

                break;
        }
    }

    private void freshData() {
        // The adapter is built on the first result and reused afterwards.
        if (adapter == null) {
            adapter = new AppointmentManageAdapter(mContext, yys);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void callBackForServerFailed(ThreeNetTask t, BaseResult result) {
        String act = t.getParams().get("act");
        switch (act) {
            case "yy_list":

                String page = t.getParams().get("page");
                if ("1".equals(page)) {
                    layout.refreshFailed();
                    freshData();
                } else {
                    // Undoes the increment made by onStartLoadmore, so the next load-more asks for
                    // the page that failed: after page 2 fails, currentPage goes from 2 back to 1,
                    // and the retry raises it to 2 again.
                    currentPage--;
                    layout.loadmoreFailed();
                }
                break;
        }
    }

    /**
     * Handles request-level failures the same way as server failures: page 1 ends the refresh, and
     * later pages roll currentPage back.
     */
    @Override
    protected void callBackForGetDataFailed(ThreeNetTask t, int failedType) {
        String act = t.getParams().get("act");
        switch (act) {
            case "yy_list":
                String page = t.getParams().get("page");
                if ("1".equals(page)) {
                    layout.refreshFailed();
                    freshData();
                } else {
                    currentPage--;
                    layout.loadmoreFailed();
                }
                break;
        }
    }

    @Override
    protected void findView() {
        titleLeft = (ImageButton) findViewById(R.id.button_title_left);
        text_title = (TextView) findViewById(R.id.text_title);
        layout = (BaseRefreshLoadmoreLayout) findViewById(R.id.refreshLoadmoreLayout);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        listView = (ListView) findViewById(R.id.listview);
        et_search = (EditText) findViewById(R.id.et_search);
    }
    @Override
    protected void getExras() {

    }

    @Override
    protected void setListener() {
        titleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        text_title.setText("待处理预约");
        layout.setOnStartListener(new BaseRefreshLoadmoreLayout.OnStartListener() {
            @Override
            public void onStartRefresh(BaseRefreshLoadmoreLayout v) {
                currentPage = 1;
                getList();
            }

            @Override
            public void onStartLoadmore(BaseRefreshLoadmoreLayout v) {
                currentPage++;
                getList();
            }
        });

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Only an emptied field acts here: the keyword is dropped and the list reloads
                // from page 1, while other edits wait for Enter.
                if (s.length() < 1) {
                    title = "";
                    currentPage = 1;
                    getList();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });
        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean consume = false;
                // Only the key's release runs the search; every other Enter action is also
                // consumed so it goes no further, while other keys pass through unconsumed.
                if ((keyCode == KeyEvent.KEYCODE_ENTER)) {
                    switch (event.getAction()) {
                        case KeyEvent.ACTION_UP:
                            consume = true;

                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

                            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                            title = et_search.getText().toString().trim();
                            // A trimmed keyword that isNull rejects triggers a toast instead of a
                            // request, though title still keeps that value.
                            if (isNull(title)) {
                                BaseToastUtil.showShortToast(mContext, "请输入关键字");
                            } else {
                                currentPage = 1;
                                getList();
                            }
                            break;
                        default:
                            consume = true;
                            break;
                    }
                }
                return consume;
            }
        });

    }
}
