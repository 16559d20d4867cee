/*
 * Shows one of three paged ranking lists in a pull-to-refresh list, with a header row that
 * describes a user. onCreate reads the type and date arguments that newInstance stores, then asks
 * for page 1 through getList, which picks one of three network calls by type. Replies come back
 * through the BaseFragment callbacks and are handled only for the ZOU request kind with act pm,
 * pmy or pmj. A page-1 success replaces the items, a later page appends them, and both end in
 * freshData, which fills the header and attaches or refreshes the adapter. The refresh and
 * load-more listeners and the failure callbacks all move the shared currentPage.
 */
package cn.syraren.jg.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import base.frame.util.BaseToastUtil;
import base.frame.view.BaseRefreshLoadmoreLayout;

import cn.syraren.jg.BaseFragment;
import cn.syraren.jg.BaseHttpInformation;
import cn.syraren.jg.R;
import cn.syraren.jg.adapter.JbzPmAdapter;
import cn.syraren.jg.model.ZouPm;
import cn.syraren.jg.model.ZouPmItem;
import cn.syraren.jg.model.ZouPmU;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelvelor.frameWork.ThreeNetTask;
import com.pelvelor.frameWork.result.BaseArrayResult;
import com.pelvelor.frameWork.result.BaseResult;

import java.util.ArrayList;

public class PmFragment extends BaseFragment implements  View.OnClickListener {
    private BaseRefreshLoadmoreLayout layout;
    private ListView listview;
    private ProgressBar progressBar;
    /**
     * Backing list for the adapter. The success callback clears and refills this same list in
     * place, and freshData hands this field to the adapter.
     */
    private ArrayList<ZouPmItem> items = new ArrayList<>();
    private JbzPmAdapter adapter;
    private View header;
    private ImageView avatar;
    private TextView tv_2;
    private TextView tv_pm;
    private TextView tv_3;
    /**
     * Circle-crop options with the default avatar as placeholder. findView builds them and
     * freshData uses them for the header avatar.
     */
    RequestOptions mRequestOptions;
    /**
     * Page number of the last request sent. Refresh resets it to 1, load-more raises it, and a
     * failed later page lowers it again.
     */
    private Integer currentPage = 1;
    /**
     * Last successful reply. Its user block u stays null until a success arrives, and freshData
     * checks it before filling the header.
     */
    ZouPm zouPm;
    ZouPmU u;
    /**
     * getList routes "1", "2" and any other value differently; date is sent only when type is "1".
     */
    private String type;
    private String date;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_bbs);
        super.onCreate(savedInstanceState);
        // Needs the arguments bundle that newInstance sets; a missing key gives null here, which
        // getList routes to zou_pmj.
        type = getArguments().getString("type");
        date=getArguments().getString("date");
        // The first request is always for page 1, so its success takes the replace branch in
        // callBackForServerSuccess.
        getList(currentPage.toString());
    }

    /**
     * "1" calls zou_pm with the date and the page, and "2" calls zou_pmy. Any other value, null
     * included, calls zou_pmj. The last two send no date.
     */
    private void getList(String page) {
        if ("1".equals(type)) {
            getNetWorker().zou_pm(date, page);
        } else if ("2".equals(type)) {
            getNetWorker().zou_pmy( page);
        } else {
            getNetWorker().zou_pmj( page);
        }
    }
    /**
     * Both values go into the argument bundle, so onCreate can read them, and they stay with the
     * fragment when Android recreates it.
     */
    public static PmFragment newInstance(String type,String date) {
        PmFragment fragment = new PmFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("date", date);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onClick(View v) {

    }

    @Override
    protected void findView() {
        layout = (BaseRefreshLoadmoreLayout) findViewById(R.id.refreshLoadmoreLayout);
        listview = (ListView) findViewById(R.id.listview);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        // The header is inflated with no parent so that freshData can later add it to the list
        // with addHeaderView.
        header = getLayoutInflater().inflate(R.layout.header_jbzpm, null, false);
        avatar = header.findViewById(R.id.avatar);
        tv_2 = header.findViewById(R.id.tv_2);
        tv_pm = header.findViewById(R.id.tv_pm);
        tv_3 = header.findViewById(R.id.tv_3);
        listview.setDividerHeight(0);
        mRequestOptions = RequestOptions.circleCropTransform()
                .placeholder(R.drawable.default_avatar);

    }

    @Override
    protected void setListener() {
        layout.setOnStartListener(new BaseRefreshLoadmoreLayout.OnStartListener() {
            @Override
            public void onStartRefresh(BaseRefreshLoadmoreLayout v) {
                // Refresh always restarts at page 1, so its reply replaces the list instead of
                // appending to it.
                currentPage = 1;
                getList(currentPage.toString());
            }

            @Override
            public void onStartLoadmore(BaseRefreshLoadmoreLayout v) {
                // The page number goes up before the reply arrives, and a failed load steps it
                // back, so the next load-more asks for the page that failed again.
                currentPage++;
                getList(currentPage.toString());
            }
        });

    }

    @Override
    protected void callBeforeDataBack(ThreeNetTask netTask) {
        BaseHttpInformation information = (BaseHttpInformation) netTask.getHttpInformation();
        switch (information) {

        }
    }

    @Override
    protected void callAfterDataBack(ThreeNetTask netTask) {
        BaseHttpInformation information = (BaseHttpInformation) netTask.getHttpInformation();
        switch (information) {
            case ZOU:

                // Only the three list acts hide the progress bar and show the refresh layout;
                // other ZOU replies leave both as they are.
                String act = netTask.getParams().get("act");
                if ("pm".equals(act)||"pmy".equals(act)||"pmj".equals(act)) {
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
            case ZOU:

                String act = netTask.getParams().get("act");
                if ("pm".equals(act)||"pmy".equals(act)||"pmj".equals(act)) {
                    // The page sent with the request decides between replace and append, not
                    // currentPage, so the branch follows the request that produced this reply.
                    String page = netTask.getParams().get("page");
                    BaseArrayResult<ZouPm> pmResult = (BaseArrayResult<ZouPm>) baseResult;

                    // Only the first object of the reply is read; it carries both the user for the
                    // header and this page's items.
                    zouPm = pmResult.getObjects().get(0);
                    u = zouPm.getU();
                    // This local list shadows the field; this.items is the list the adapter shows.
                    ArrayList<ZouPmItem> items = zouPm.getListItems();
                    if ("1".equals(page)) {
                        layout.refreshSuccess();
                        this.items.clear();
                        this.items.addAll(items);
                        // A first page shorter than the page size ends paging. With getPagenum()
                        // of 20, 12 items turn load-more off and 20 items keep it on.
                        if (items.size() < zouPm.getPagenum()) {
                            layout.setLoadmoreable(false);
                        } else {
                            layout.setLoadmoreable(true);
                        }
                    } else {
                        layout.loadmoreSuccess();
                        // On later pages only an empty reply ends paging and shows the end-of-list
                        // toast. A short but non-empty page leaves load-more on, so the next pull
                        // is what comes back empty.
                        if (items.size() > 0) {
                            this.items.addAll(items);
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

    /**
     * Binds the header from u and shows the list. The first call builds the adapter and later
     * calls only notify it of changes to items.
     */
    private void freshData() {
        // the header data is only there after a successful first load
        if (u != null) {
            Glide.with(getActivity()).load(u.getPic()).apply(mRequestOptions).into(avatar);

            tv_2.setText(u.getUsername());
            tv_pm.setText(u.getPm());
            tv_3.setText(u.getBu());
        }
        if (adapter == null) {
            adapter = new JbzPmAdapter(getActivity(), items);
            adapter.setEmptyString("没有相关文章");
            // The header goes in before setAdapter, and only once, because this branch runs only
            // while adapter is still null.
            listview.addHeaderView(header);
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
            case ZOU:

                String act = netTask.getParams().get("act");
                if ("pm".equals(act)||"pmy".equals(act)||"pmj".equals(act)) {
                    String page = netTask.getParams().get("page");
                    // A failed first page still calls freshData, so the list gets its adapter and
                    // header even with no data.
                    if ("1".equals(page)) {
                        layout.refreshFailed();
                        freshData();
                    } else {
                        layout.loadmoreFailed();
                        // Pairs with the increment in onStartLoadmore.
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
            case ZOU:

                String act = netTask.getParams().get("act");
                // Handled the same way as a server-side failure: page 1 ends the refresh and still
                // shows the list, and later pages roll currentPage back.
                if ("pm".equals(act)||"pmy".equals(act)||"pmj".equals(act)) {
                    String page = netTask.getParams().get("page");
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



}
