/*
 * Shows a paged, searchable list of projects with two drop-down filters, loading each page through
 * getNetWorker().xm_list and handling replies in the callBack* methods, which switch on the task's
 * "act" parameter. The stored "type" preference picks the first filter: "s" gives a court list,
 * anything else gives a three-column type grid, and the xm_court reply fills both. The second
 * filter is a fixed state list. title, court, state and currentPage are the shared query state
 * that getList sends on every request. Each filter choice, pull-to-refresh or search resets
 * currentPage to 1 before reloading, while load-more raises it.
 */
package cn.syraren.jg.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import base.frame.util.BaseSharedPreferencesUtil;
import base.frame.util.BaseToastUtil;
import base.frame.view.BaseRefreshLoadmoreLayout;

import cn.syraren.jg.BaseActivity;
import cn.syraren.jg.BaseUtil;
import cn.syraren.jg.R;
import cn.syraren.jg.adapter.MenuListAdapter;
import cn.syraren.jg.adapter.TypeSelectAdapter;
import cn.syraren.jg.adapter.XmListAdapter;
import cn.syraren.jg.model.Type;
import cn.syraren.jg.model.Xm;
import cn.syraren.jg.view.DropDownMenu;

import com.pelvelor.frameWork.ThreeNetTask;
import com.pelvelor.frameWork.result.BasePageArrayResult;
import com.pelvelor.frameWork.result.BaseResult;

import java.util.ArrayList;
import java.util.List;

public class ProjectManagementActivity extends BaseActivity {

    private TextView text_title;
    private ImageButton titleLeft;
    private BaseRefreshLoadmoreLayout layout;
    private RecyclerView recyclerview;
    private XmListAdapter adapter;
    private ProgressBar progressBar;
    private EditText et_search;

    /**
     * Tab titles for the drop-down menu, added in the same order as popupViews (first filter, then
     * state) so their indexes stay aligned when both are passed to setDropDownMenu.
     */
    private List<String> headers = new ArrayList<>();
    /**
     * Rows shown in the list: replaced on a page-1 reply and appended to on later pages.
     */
    private ArrayList<Xm> xms = new ArrayList<>();
    /**
     * Page number sent by getList; load-more increments it before requesting, and a failed later
     * page decrements it again.
     */
    private Integer currentPage = 1;

    // 法院选项
    private MenuListAdapter courtMenuAdapter;
    // 状态选项
    private MenuListAdapter stateMenuAdapter;

    // 搜索关键字
    private String title = "";
    /**
     * Value of the "type" preference; "s" selects the court list, any other value (including null)
     * the type grid.
     */
    private String type;
    private TypeSelectAdapter typeSelectAdapter;
    private GridView typeGridView;
    private ListView courtListView, stateListView;
    /**
     * Empty string means no court/type filter, matching the "" id of the "全部" entry.
     */
    private String court = "";
    private String state = "";
    private DropDownMenu dropDownMenu;
    private String zt;
    /**
     * Options for the first filter, filled by the xm_court reply with a "全部" entry inserted at
     * index 0.
     */
    private ArrayList<Type> firstTypes = new ArrayList<>();
    /**
     * Fixed state options built in initMenu; ids "1" to "6" are sent as the state filter and ""
     * clears it.
     */
    private ArrayList<Type> secondTypes = new ArrayList<>();
    private List<View> popupViews = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_project_management);
        super.onCreate(savedInstanceState);
        // The same type check is repeated in initMenu and in the xm_court reply, so the headers,
        // the panel built and the adapter notified always belong to the same mode.
        type = BaseSharedPreferencesUtil.get(mContext, "type");
        if ("s".equals(type)) {
            headers.add("法院");
            headers.add("状态");
        } else {
            headers.add("类型");
            headers.add("状态");
        }
        // The first page is requested with the initial empty title, court and state, before the
        // menus exist.
        getList();
        initMenu();
    }

    /**
     * 初始化下拉菜单
     */

    private void initMenu() {
        dropDownMenu = (DropDownMenu) findViewById(R.id.dropDownMenu);

        // Options are fetched only while the list is empty; the reply refills firstTypes and then
        // only notifies the adapter built below.
        if (firstTypes.size() == 0) {
            getNetWorker().xm_court();
        }

        if (secondTypes.size() == 0) {
            // The id "" makes "全部" clear the state filter when chosen.
            secondTypes.add(new Type("", "全部"));
            secondTypes.add(new Type("1", "公告中"));
            secondTypes.add(new Type("2", "中止"));
            secondTypes.add(new Type("3", "撤回"));
            secondTypes.add(new Type("4", "暂缓"));
            secondTypes.add(new Type("5", "流拍"));
            secondTypes.add(new Type("6", "成交"));
        }

        if ("s".equals(type)) {
            courtListView = new ListView(mContext);
            courtListView.setDividerHeight(0);
            courtMenuAdapter = new MenuListAdapter(mContext, firstTypes);
            courtListView.setAdapter(courtMenuAdapter);
            popupViews.add(courtListView);
            courtListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Shows the chosen name on the tab, stores its id as the court filter and
                    // reloads from page 1.
                    dropDownMenu.setTabText(firstTypes.get(position).getName());
                    dropDownMenu.closeMenu();
                    court = firstTypes.get(position).getId();
                    currentPage = 1;
                    getList();
                }
            });
        } else {
            // 15dp converted to pixels, used for both the grid gaps and its padding.
            int spacing = BaseUtil.dip2px(mContext, 15);
            typeGridView = new GridView(mContext);
            typeGridView.setHorizontalSpacing(spacing);
            typeGridView.setBackgroundColor(getResources().getColor(R.color.white));
            typeGridView.setNumColumns(3);
            typeGridView.setPadding(spacing, spacing, spacing, spacing);
            typeGridView.setVerticalSpacing(spacing);
            typeGridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            typeSelectAdapter = new TypeSelectAdapter(mContext, firstTypes);
            typeGridView.setAdapter(typeSelectAdapter);
            popupViews.add(typeGridView);
            typeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    dropDownMenu.setTabText(firstTypes.get(position).getName());
                    dropDownMenu.closeMenu();
                    // The grid also stores its choice in court, so in either mode the first filter
                    // travels as getList's third argument.
                    court = firstTypes.get(position).getId();
                    currentPage = 1;
                    getList();
                }
            });
        }

        stateListView = new ListView(mContext);
        stateListView.setDividerHeight(0);
        stateMenuAdapter = new MenuListAdapter(mContext, secondTypes);
        stateListView.setAdapter(stateMenuAdapter);
        popupViews.add(stateListView);
        stateListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dropDownMenu.setTabText(secondTypes.get(position).getName());
                dropDownMenu.closeMenu();
                state = secondTypes.get(position).getId();
                currentPage = 1;
                getList();
            }
        });

        //init dropdownview
        dropDownMenu.setBottom(false);
        dropDownMenu.setDropDownMenu(headers, popupViews);
    }

    private void getList() {
        // The page goes out as a string such as "1"; the callbacks read it back from the task's
        // "page" parameter to tell a refresh from a load-more.
        getNetWorker().xm_list(String.valueOf(currentPage), title, court, state);
    }

    @Override
    protected void callBeforeDataBack(ThreeNetTask netTask) {
        // This switch assumes every task carries a String "act"; switching on a null act
        // throws.
        String act = netTask.getParams().get("act");
        switch (act) {
            case "xm_list":
                break;
            default:
                break;
        }
    }

    @Override
    protected void callAfterDataBack(ThreeNetTask netTask) {
        String act = netTask.getParams().get("act");
        switch (act) {
            case "xm_list":
                // On an xm_list reply the list layout becomes visible and the loading spinner is
                // hidden.
                layout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void callBackForServerSuccess(ThreeNetTask netTask,
                                            BaseResult baseResult) {
        String act = netTask.getParams().get("act");
        switch (act) {
            case "xm_list": {
                // Page "1" means a refresh: the list is replaced. Any other page is a load-more
                // and is appended.
                String page = netTask.getParams().get("page");
                BasePageArrayResult<Xm> xmResult = (BasePageArrayResult<Xm>) baseResult;
                // This local shadows the xms field; the field is reached through this.xms.
                ArrayList<Xm> xms = xmResult.getObjects();
                if ("1".equals(page)) {
                    layout.refreshSuccess();
                    this.xms.clear();
                    this.xms.addAll(xms);
                    // Fewer items than getPagenum() marks the last page. For example, with
                    // getPagenum() of 10, a reply of 7 items turns load-more off and a reply of 10
                    // leaves it on.
                    if (xms.size() < xmResult.getPagenum()) {
                        layout.setLoadmoreable(false);
                    } else {
                        layout.setLoadmoreable(true);
                    }
                } else {
                    layout.loadmoreSuccess();
                    // A non-empty later page is appended even when it is short, so the end is only
                    // detected when a load-more returns zero items, which disables load-more and
                    // shows a toast.
                    if (xms.size() > 0) {
                        this.xms.addAll(xms);
                    } else {
                        layout.setLoadmoreable(false);
                        BaseToastUtil.showShortToast(mContext, "已经到最后啦");
                    }
                }
                freshData();
            }
            break;
            // The option list is cleared and refilled, then "全部" (id "") goes first. For example,
            // 3 courts from the server give 4 entries, with index 0 clearing the filter.
            case "xm_court": {
                BasePageArrayResult<Type> typeResult = (BasePageArrayResult<Type>) baseResult;
                firstTypes.clear();
                firstTypes.addAll(typeResult.getObjects());
                firstTypes.add(0, new Type("", "全部"));
                if ("s".equals(type)) {
                    // Only one of the two adapters was created in initMenu, chosen by the same
                    // type check.
                    courtMenuAdapter.notifyDataSetChanged();
                } else {
                    typeSelectAdapter.notifyDataSetChanged();
                }
            }
            break;
        }
    }

    private void freshData() {
        // The adapter is created on the first reply over the xms field; later calls just notify it
        // after xms has changed in place.
        if (adapter == null) {
            adapter = new XmListAdapter(xms);
            recyclerview.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void callBackForServerFailed(ThreeNetTask netTask,
                                           BaseResult baseResult) {
        String act = netTask.getParams().get("act");
        switch (act) {
            case "xm_list": {
                String page = netTask.getParams().get("page");
                // A failed first page still refreshes the adapter so that the list view exists. A
                // failed later page moves currentPage back and resets the load-more state.
                if ("1".equals(page)) {
                    layout.refreshFailed();
                    freshData();
                } else {
                    currentPage--;
                    layout.loadmoreFailed();
                }
            }
            break;

        }
    }

    @Override
    protected void callBackForGetDataFailed(ThreeNetTask netTask, int failedType) {
        String act = netTask.getParams().get("act");
        switch (act) {
            case "xm_list":
                // Transport failures get the same page-1 versus later-page recovery as server
                // failures.
                String page = netTask.getParams().get("page");
                if ("1".equals(page)) {
                    layout.refreshFailed();
                    freshData();
                } else {
                    currentPage--;
                    layout.loadmoreFailed();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void findView() {
        titleLeft = (ImageButton) this.findViewById(R.id.button_title_left);
        text_title = (TextView) this.findViewById(R.id.text_title);
        layout = (BaseRefreshLoadmoreLayout) findViewById(R.id.refreshLoadmoreLayout);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        et_search = (EditText) findViewById(R.id.et_search);
        // The list is laid out with a LinearLayoutManager.
        LinearLayoutManager mManagerLayout = new LinearLayoutManager(mContext);
        recyclerview.setLayoutManager(mManagerLayout);

    }

    @Override
    protected void getExras() {
        zt = mIntent.getStringExtra("zt");
    }

    @Override
    protected void setListener() {
        titleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        text_title.setText("项目管理");
        layout.setOnStartListener(new BaseRefreshLoadmoreLayout.OnStartListener() {
            @Override
            public void onStartRefresh(BaseRefreshLoadmoreLayout v) {
                // Pull-to-refresh returns to page 1. Load-more raises currentPage before the
                // request is sent; a failed load-more moves it back.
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
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Emptying the search field drops the keyword and reloads page 1 without it; edits
                // that leave text behind do not trigger a request.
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
                // Enter is consumed on both key down and key up so the field does not act on it
                // itself. Only ACTION_UP runs the search, giving one search per press.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    switch (event.getAction()) {
                        case KeyEvent.ACTION_UP:
                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            // Hides the soft keyboard using the window token of the currently
                            // focused view.
                            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                            title = et_search.getText().toString().trim();
                            // title has already been set to the trimmed text here; blank input
                            // only shows a toast and sends no request.
                            if (isNull(title)) {
                                BaseToastUtil.showShortToast(mContext, "请输入关键字");
                            } else {
                                currentPage = 1;
                                getList();
                            }
                            return true;
                        default:
                            return true;
                    }
                }
                return false;
            }
        });
    }
}
