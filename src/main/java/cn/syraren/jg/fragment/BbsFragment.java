/*
 * Shows a paged forum list for the id passed in the arguments and sends likes for single posts.
 * Page requests go through getList, and every response comes back through the framework callbacks.
 * These tell list replies from like replies by the request's act parameter, and refresh replies
 * from load-more replies by its page parameter. The bbses field is the one list given to
 * BbsAdapter; replies only change it in place and then call freshData. currentPage tracks the last
 * requested page and is moved back when a load-more fails.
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
import cn.syraren.jg.adapter.BbsAdapter;
import cn.syraren.jg.model.Bbs;

import com.pelvelor.frameWork.ThreeNetTask;
import com.pelvelor.frameWork.result.BasePageArrayResult;
import com.pelvelor.frameWork.result.BaseResult;

import java.util.ArrayList;

/**
 * 论坛
 */
public class BbsFragment extends BaseFragment implements View.OnClickListener{
    private BaseRefreshLoadmoreLayout layout;
    private ProgressBar progressBar;
    private ListView listview;
    private BbsAdapter adapter;
    /**
     * The single list handed to BbsAdapter on the first freshData; later replies clear, append to
     * or edit it in place instead of replacing it.
     */
    private ArrayList<Bbs> bbses = new ArrayList<>();
    /**
     * Last page requested; 1 means a refresh, and later pages are only reached through
     * onStartLoadmore.
     */
    private Integer currentPage = 1;
    private String id;
    private String bbslx;
    private String title;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_bbs);
        super.onCreate(savedInstanceState);
        // Arguments must have been set, as newInstance does; id is the value sent with every list
        // request.
        id = getArguments().getString("id");
        title = getArguments().getString("title");
        // The first page is requested as soon as the fragment is created.
        getList(currentPage.toString());
    }
    private void getList(String page){
        getNetWorker().list(id,page );
    }
    public static BbsFragment newInstance(String id,String title,String bbslx){
        BbsFragment fragment = new BbsFragment();
        Bundle args = new Bundle();
        args.putString("id",id);
        args.putString("title",title);
        args.putString("bbslx",bbslx);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    protected void findView() {
        layout= (BaseRefreshLoadmoreLayout) findViewById(R.id.refreshLoadmoreLayout);
        listview = (ListView) findViewById(R.id.listview);
        progressBar= (ProgressBar) findViewById(R.id.progressbar);
    }

    @Override
    protected void setListener() {
        layout.setOnStartListener(new BaseRefreshLoadmoreLayout.OnStartListener() {
            @Override
            public void onStartRefresh(BaseRefreshLoadmoreLayout refreshLoadmoreLayout) {
                // A pull to refresh restarts at page 1, which the success handler treats as
                // replacing the whole list.
                currentPage = 1;
                getList(currentPage.toString());
            }

            @Override
            public void onStartLoadmore(BaseRefreshLoadmoreLayout refreshLoadmoreLayout) {
                // The page number goes up before the request is sent; a failed load-more moves it
                // back, so the retry asks for the same page.
                currentPage++;
                getList(currentPage.toString());
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void callBeforeDataBack(ThreeNetTask threeNetTask) {
        BaseHttpInformation information = (BaseHttpInformation) threeNetTask.getHttpInformation();
        switch (information){
            case BBS:

                break;
        }
    }

    @Override
    protected void callAfterDataBack(ThreeNetTask threeNetTask) {
        BaseHttpInformation information = (BaseHttpInformation) threeNetTask.getHttpInformation();
        switch (information){
            case BBS:
                String act = threeNetTask.getParams().get("act");
                if("list".equals(act)){
                    // Runs for every list reply, success or failure, so the progress bar gives way
                    // to the list after the first one.
                    progressBar.setVisibility(View.GONE);
                    layout.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    protected void callBackForServerSuccess(ThreeNetTask threeNetTask, BaseResult result) {
        BaseHttpInformation information = (BaseHttpInformation) threeNetTask.getHttpInformation();
        switch (information){
            case BBS:
                String act = threeNetTask.getParams().get("act");
                if("list".equals(act)){
                    String page = threeNetTask.getParams().get("page");
                    BasePageArrayResult<Bbs> bbsResult = (BasePageArrayResult<Bbs>) result;
                    // This local list shadows the field; the field is always reached through
                    // this.bbses below.
                    ArrayList<Bbs> bbses = bbsResult.getObjects();
                    if("1".equals(page)){
                        //刷新
                        layout.refreshSuccess();
                        this.bbses.clear();
                        this.bbses.addAll(bbses);
                        // A page shorter than the server's page size means there are no more
                        // pages, e.g. with pagenum 10, a reply of 7 items disables load-more and a
                        // reply of 10 keeps it on.
                        if(bbses.size() < bbsResult.getPagenum()){
                            layout.setLoadmoreable(false);
                        }else{
                            layout.setLoadmoreable(true);
                        }
                    }else{
                        //加载更多
                        layout.loadmoreSuccess();
                        // An empty later page disables load-more and tells the user the end is
                        // reached; currentPage stays on that empty page.
                        if(bbses.size()>0){
                            //有新数据
                            this.bbses.addAll(bbses);
                        }else{
                            layout.setLoadmoreable(false);
                            BaseToastUtil.showShortToast(getActivity(),"已经到最后啦");
                        }
                    }
                    freshData();
                }else if("zhan".equals(act)){
                    String fid = threeNetTask.getParams().get("id");
                    // Marks every post with the liked id as liked, not just the first match, and
                    // raises its counter, e.g. z "4" becomes "5"; a non-numeric z makes
                    // Integer.valueOf throw.
                    for(Bbs bbs : bbses){
                        if(bbs.getId().equals(fid)){
                            bbs.setMyz("1");
                            Integer z = Integer.valueOf(bbs.getZ());
                            z ++;
                            bbs.setZ(String.valueOf(z));
                        }
                    }
                    freshData();
                }
                break;
        }
    }
    private void freshData(){
        // The adapter is created lazily on the first reply, so the ListView has no adapter until
        // then; later calls only redraw.
        if(adapter == null){
            adapter = new BbsAdapter(getActivity(),bbses,title,"2",this);
            adapter.setEmptyString("没有相关文章");
            listview.setAdapter(adapter);
        }else {
            adapter.setEmptyString("没有相关文章");
            adapter.notifyDataSetChanged();
        }
    }
    @Override
    protected void callBackForServerFailed(ThreeNetTask threeNetTask, BaseResult result) {
        BaseHttpInformation information = (BaseHttpInformation) threeNetTask.getHttpInformation();
        switch (information){
            case BBS:
                String act = threeNetTask.getParams().get("act");
                if("list".equals(act)){
                    String page = threeNetTask.getParams().get("page");
                    if("1".equals(page)){
                        //刷新
                        layout.refreshFailed();
                        // A failed refresh still calls freshData, so the list, or its empty
                        // placeholder, is shown.
                        freshData();
                    }else{
                        //加载更多
                        layout.loadmoreFailed();
                        currentPage--;
                    }
                }else if("zhan".equals(act)){
                    // A failed like changes no post and only shows the server's message.
                    showTextDialog(result.getMsg());
                }
                break;
        }
    }

    @Override
    protected void callBackForGetDataFailed(ThreeNetTask threeNetTask, int errorType) {
        BaseHttpInformation information = (BaseHttpInformation) threeNetTask.getHttpInformation();
        switch (information){
            case BBS:
                String act = threeNetTask.getParams().get("act");
                if("list".equals(act)){
                    String page = threeNetTask.getParams().get("page");
                    if("1".equals(page)){
                        //刷新
                        layout.refreshFailed();
                        freshData();
                    }else{
                        //加载更多
                        layout.loadmoreFailed();
                        currentPage--;
                    }
                }else if("zhan".equals(act)){
                    showTextDialog("操作失败");
                }
                break;
        }
    }
    public void zan(String id){
        // The id is the post id; a successful reply comes back to the zhan branch of
        // callBackForServerSuccess, which updates the matching posts.
        getNetWorker().bbs_zhan(id);
    }
}
