/*
 * Shows a paged list of Jdwt items loaded from one of two requests, chosen by the "keytype"
 * argument: "1" uses jd_list and any other value uses jd_list_chejian. newInstance stores keytype,
 * and onCreate reads it and loads page 1. Refresh and load-more send further pages. Replies from
 * JD tasks with act "list" or "list_chejian" replace the list or append to it, then freshData
 * redraws it. The first page also sets a title with the total count on the host, which must be a
 * JdwtListActivity.
 */
package cn.syraren.jg.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import base.frame.util.BaseToastUtil;
import base.frame.view.BaseRefreshLoadmoreLayout;

import cn.syraren.jg.BaseFragment;
import cn.syraren.jg.BaseHttpInformation;
import cn.syraren.jg.R;
import cn.syraren.jg.activity.JdwtListActivity;
import cn.syraren.jg.adapter.JdwtAdapter;
import cn.syraren.jg.model.Jdwt;

import com.pelvelor.frameWork.ThreeNetTask;
import com.pelvelor.frameWork.result.BasePageArrayResult;
import com.pelvelor.frameWork.result.BaseResult;

import java.util.ArrayList;

public class JdwtFragment extends BaseFragment implements View.OnClickListener{

    private BaseRefreshLoadmoreLayout layout;
    private ListView listview;

    private ArrayList<Jdwt> jdwts = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_bbs);
        super.onCreate(savedInstanceState);
        // getArguments is null unless the fragment was built through newInstance.
        keytype = getArguments().getString("keytype");
        // currentPage is still 1 here, so the first request is page "1".
        getList(currentPage.toString());
    }

    private String keytype;

    /**
     * This is the page number of the last page loaded or loading. Refresh resets it to 1, and
     * load-more adds one to it before it sends the request and takes it back if that load fails.
     */
    private Integer currentPage = 1;

    private void getList(String page){
        if ("1".equals(keytype)){
            getNetWorker().jd_list(page);
        }else{
            getNetWorker().jd_list_chejian(page);
        }

    }

    /**
     * Passes keytype in the arguments Bundle, which onCreate reads back.
     */
    public static JdwtFragment newInstance(String keytype){
        JdwtFragment fragment = new JdwtFragment();
        Bundle args = new Bundle();
        args.putString("keytype", keytype);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void findView() {
        layout = (BaseRefreshLoadmoreLayout) findViewById(R.id.refreshLoadmoreLayout);
        listview = (ListView) findViewById(R.id.listview);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);

    }

    private ProgressBar progressBar;

    @Override
    protected void setListener() {
        layout.setOnStartListener(new BaseRefreshLoadmoreLayout.OnStartListener() {
            @Override
            public void onStartRefresh(BaseRefreshLoadmoreLayout v) {
                currentPage = 1;
                getList(currentPage.toString());
            }

            @Override
            public void onStartLoadmore(BaseRefreshLoadmoreLayout v) {
                currentPage++;
                getList(currentPage.toString());
            }
        });
    }

    @Override
    protected void callBeforeDataBack(ThreeNetTask netTask) {
        BaseHttpInformation information = (BaseHttpInformation) netTask.getHttpInformation();
        switch (information) {
            case JD:
                break;
        }

    }

    @Override
    protected void callAfterDataBack(ThreeNetTask netTask) {
        BaseHttpInformation information = (BaseHttpInformation) netTask.getHttpInformation();
        switch (information) {
            case JD:
                String act = netTask.getParams().get("act");
                if ("list".equals(act) || "list_chejian".equals(act)) {
                    // The progress bar gives way to the list after any list reply, whether it
                    // succeeded or failed.
                    progressBar.setVisibility(View.GONE);
                    layout.setVisibility(View.VISIBLE);
                }
                break;

        }

    }

    @Override
    protected void callBackForServerSuccess(ThreeNetTask netTask, BaseResult baseResult) {
        BaseHttpInformation information = (BaseHttpInformation) netTask.getHttpInformation();
        switch (information) {
            case JD:
                String act = netTask.getParams().get("act");
                if ("list".equals(act) || "list_chejian".equals(act)) {
                    // The page sent with the request, not currentPage, decides between replace and
                    // append, so a late reply still lands correctly.
                    String page = netTask.getParams().get("page");
                    BasePageArrayResult<Jdwt> jdwtResult = (BasePageArrayResult<Jdwt>) baseResult;

                    // This local list shadows the field, and this.jdwts is the field the adapter
                    // shows.
                    ArrayList<Jdwt> jdwts = jdwtResult.getObjects();
                    if ("1".equals(page)) {
                        // keytype "1" sets the title for tab 0, and any other value sets it for
                        // tab 1, each with the total count.
                        if ("1".equals(keytype)){
                            ((JdwtListActivity)getActivity()).setTitleData("全部("+jdwtResult.getTotalCount()+")",0);
                        }else{
                            ((JdwtListActivity)getActivity()).setTitleData("本车间("+jdwtResult.getTotalCount()+")",1);
                        }
                        layout.refreshSuccess();
                        this.jdwts.clear();
                        this.jdwts.addAll(jdwts);
                        // Load-more stays on only if the first page came back full. For example,
                        // with pagenum 10, 10 items enable it and 7 items disable it.
                        if (jdwts.size() < jdwtResult.getPagenum()) {
                            layout.setLoadmoreable(false);
                        } else {
                            layout.setLoadmoreable(true);
                        }
                    } else {
                        layout.loadmoreSuccess();
                        // An empty later page turns load-more off and shows a toast. A short but
                        // non-empty page leaves it on.
                        if (jdwts.size() > 0) {
                            this.jdwts.addAll(jdwts);
                        } else {
                            layout.setLoadmoreable(false);
                            BaseToastUtil.showShortToast(getActivity(), "已经到最后啦");
                        }
                    }
                    freshData();
                }
                break;
        }
    }

    private JdwtAdapter adapter;

    /**
     * The adapter wraps the jdwts field, so replacing or appending items only needs
     * notifyDataSetChanged.
     */
    private void freshData() {
        if (adapter == null) {
            adapter = new JdwtAdapter(getActivity(), jdwts);
            adapter.setEmptyString("没有相关文章");
            listview.setAdapter(adapter);
        } else {
            adapter.setEmptyString("没有相关文章");
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void callBackForServerFailed(ThreeNetTask netTask, BaseResult baseResult) {
        BaseHttpInformation information = (BaseHttpInformation) netTask.getHttpInformation();
        switch (information) {
            case JD:
                String act = netTask.getParams().get("act");
                if ("list".equals(act) || "list_chejian".equals(act)) {
                    String page = netTask.getParams().get("page");

                    // When the first page fails, freshData still runs, so the adapter exists and
                    // the empty text can show. When a later page fails, the load-more state is
                    // reset and the page counter stepped back.
                    if ("1".equals(page)) {
                        layout.refreshFailed();
                        freshData();
                    } else {
                        layout.loadmoreFailed();
                        currentPage--;
                    }
                }
                break;
        }

    }

    @Override
    protected void callBackForGetDataFailed(ThreeNetTask netTask, int failedType) {
        BaseHttpInformation information = (BaseHttpInformation) netTask.getHttpInformation();
        switch (information) {
            case JD:
                String act = netTask.getParams().get("act");
                if ("list".equals(act) || "list_chejian".equals(act)) {
                    String page = netTask.getParams().get("page");

                    // Handled the same way as a server failure.
                    if ("1".equals(page)) {
                        layout.refreshFailed();
                        freshData();
                    } else {
                        layout.loadmoreFailed();
                        currentPage--;
                    }
                }
                break;

        }

    }

    /**
     * The click listener has no body, so clicks on views given this listener do nothing.
     */
    @Override
    public void onClick(View v) {

    }
}
