/*
 * Shows the viewing appointments for the item named by the "id" extra, paging through them with
 * pull-to-refresh and load-more. Every reload (on resume, on pull, or after a child screen returns
 * OK) resets to page 1 and sends yy_mx. The callbacks match on the request's "act" and "page"
 * parameters, then either replace or extend the shared yymxs list, update the header and redraw
 * through freshData. currentPage is advanced before each load-more and moved back when it fails.
 * The two bottom buttons open a selection screen with only the rows still in state "0" or "1".
 */
package cn.syraren.jg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import base.frame.util.BaseSharedPreferencesUtil;
import base.frame.util.BaseToastUtil;
import base.frame.view.BaseRefreshLoadmoreLayout;

import cn.syraren.jg.BaseActivity;
import cn.syraren.jg.R;
import cn.syraren.jg.adapter.YykyAdapter;
import cn.syraren.jg.model.Yymx;
import cn.syraren.jg.result.YymxResult;

import com.pelvelor.frameWork.ThreeNetTask;
import com.pelvelor.frameWork.result.BaseResult;

import java.util.ArrayList;

/**
 * 预约看样.
 */
public class YYKYActivity extends BaseActivity implements View.OnClickListener{

    private ImageButton titleLeft;
    private TextView titleText, titleRight,bt_left,bt_right;
    private BaseRefreshLoadmoreLayout layout;
    private ProgressBar progressBar;
    private ListView listView;
    private YykyAdapter adapter;
    private View header;
    private TextView tv_ano;
    private TextView tv_title;
    private LinearLayout ll_bottom;
    private String id;
    private String title;
    /**
     * Last successful yy_mx response; onClick and toDetial read its name and phone, and it stays
     * null until a first page has loaded.
     */
    YymxResult<Yymx> yymxResult;
    /**
     * Rows gathered across pages; the adapter is built on this same list, so it is cleared and
     * refilled in place and never reassigned.
     */
    private ArrayList<Yymx> yymxs = new ArrayList<Yymx>();
    /**
     * Page most recently requested; the value 1 marks a refresh, any higher value a load-more.
     */
    private Integer currentPage = 1;
    /**
     * Rebuilt on each button click and sent to the selection screen.
     */
    private ArrayList<Yymx> toYymxs=new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_yyky);
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void onResume() {
        // Each return to the screen reloads from page 1, so changes made on other screens show up.
        currentPage = 1;
        getList(currentPage.toString());
        super.onResume();
    }

    private void getList(String page) {
        // Results come back through the callbacks below, where the request's "page" parameter
        // tells a refresh from a load-more.
        getNetWorker().yy_mx(id, page);
    }


    @Override
    protected void callBeforeDataBack(ThreeNetTask netTask) {
        String act = netTask.getParams().get("act");
        switch (act) {
            case "yy_mx":
                break;

            default:
                break;
        }
    }

    @Override
    protected void callAfterDataBack(ThreeNetTask netTask) {
        String act = netTask.getParams().get("act");
        switch (act) {
            case "yy_mx":
                // Runs after any yy_mx answer, success or failure, so the first-load spinner never
                // stays up.
                progressBar.setVisibility(View.GONE);
                layout.setVisibility(View.VISIBLE);

                break;

            default:
                break;
        }
    }

    @Override
    protected void callBackForServerSuccess(ThreeNetTask netTask, BaseResult baseResult) {
        String act = netTask.getParams().get("act");
        switch (act) {
            case "yy_mx":
                String page = netTask.getParams().get("page");
                // The cast relies on yy_mx answers arriving as YymxResult.
                yymxResult = (YymxResult<Yymx>) baseResult;
                ArrayList<Yymx> yymxs = yymxResult.getObjects();
                // Page "1" replaces the whole list; any other page is appended.
                if ("1".equals(page)) {
                    layout.refreshSuccess();
                    this.yymxs.clear();
                    this.yymxs.addAll(yymxs);
                    // Example: if getPagenum returns 20 and the first page holds 12 rows,
                    // load-more is switched off; with 20 rows it stays on.
                    if(yymxs.size()<yymxResult.getPagenum()){
                        layout.setLoadmoreable(false);
                    }else {
                        layout.setLoadmoreable(true);
                    }
                } else {
                    layout.loadmoreSuccess();
                    // Later pages are not compared with getPagenum; only an empty page ends
                    // paging, turning load-more off and showing a toast.
                    if(yymxs.size()>0){
                        this.yymxs.addAll(yymxs);
                    }else{
                        layout.setLoadmoreable(false);
                        BaseToastUtil.showShortToast(mContext, "已经到最后啦");
                    }
                }
                // The header and title are refreshed on every successful page; title is passed on
                // to the detail screen.
                tv_ano.setText("案号："+ yymxResult.getAno());
                tv_title.setText(yymxResult.getTitle());
                title = yymxResult.getTitle();
                if(this.yymxs.size()>0){
                    // The bottom bar appears only when at least one row is loaded and the user
                    // type stored in shared preferences is "s".
                    String type = BaseSharedPreferencesUtil.get(mContext, "type");
                    if("s".equals(type)){
                        ll_bottom.setVisibility(View.VISIBLE);
                    }else {
                        ll_bottom.setVisibility(View.GONE);
                    }
                }else {

                    ll_bottom.setVisibility(View.GONE);
                }
                freshData();

                break;

            default:
                break;
        }
    }

    /**
     * 刷新数据
     */
    private void freshData() {
        // On the first call the header is added before setAdapter, the order ListView has long
        // required. Later calls only notify, because the adapter already holds yymxs.
        if (adapter == null) {
            adapter = new YykyAdapter(this, yymxs);
            adapter.setEmptyString("没有预约信息");
            listView.addHeaderView(header);
            listView.setAdapter(adapter);
        } else {
            adapter.setEmptyString("没有预约信息");
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void callBackForServerFailed(ThreeNetTask netTask, BaseResult baseResult) {
        String act = netTask.getParams().get("act");
        switch (act) {
            case "yy_mx":
                String page = netTask.getParams().get("page");
                // A failed refresh keeps the current rows but still redraws, so the adapter and
                // header get created even if the very first load fails.
                if ("1".equals(page)) {
                    layout.refreshFailed();
                    freshData();
                } else {
                    // Undoes the increment from onStartLoadmore. Example: loading page 3 fails,
                    // currentPage goes back to 2, and the next load-more asks for page 3 again.
                    currentPage--;
                    layout.loadmoreFailed();
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void callBackForGetDataFailed(ThreeNetTask netTask, int failedType) {
        String act = netTask.getParams().get("act");
        switch (act) {
            case "yy_mx":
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
        titleText = (TextView) findViewById(R.id.text_title);
        titleLeft = (ImageButton) findViewById(R.id.button_title_left);
        titleRight = (TextView) findViewById(R.id.button_title_right);

        // Inflated without a parent; it is attached to the list only in freshData.
        header = getLayoutInflater().inflate(R.layout.header_yyky_detail, null, false);
        tv_ano = (TextView) header.findViewById(R.id.tv_ano);
        tv_title = (TextView) header.findViewById(R.id.tv_title);

        layout = (BaseRefreshLoadmoreLayout) findViewById(R.id.refreshLoadmoreLayout);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        listView = (ListView) findViewById(R.id.listview);
        listView.setDividerHeight(0);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        bt_left = (TextView) findViewById(R.id.bt_left);
        bt_right = (TextView) findViewById(R.id.bt_right);

    }

    @Override
    protected void setListener() {
        titleText.setText("预约看样");
        titleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleRight.setVisibility(View.GONE);

        layout.setOnStartListener(new BaseRefreshLoadmoreLayout.OnStartListener() {

            @Override
            public void onStartRefresh(BaseRefreshLoadmoreLayout v) {
                currentPage = 1;
                getList(currentPage.toString());
            }

            @Override
            public void onStartLoadmore(BaseRefreshLoadmoreLayout v) {

                // The page number is advanced before the request is sent, and it is moved back
                // when the load fails.
                currentPage++;
                getList(currentPage.toString());
            }
        });

        bt_left.setOnClickListener(this);
        bt_right.setOnClickListener(this);
    }

    @Override
    protected void getExras() {
        // Sent with every yy_mx request to pick whose appointments are listed.
        id = mIntent.getStringExtra("id");

    }

    @Override
    public void onClick(View view) {
        // Filtered again on every click, so the selection reflects the rows loaded most recently.
        toYymxs.clear();
        for(Yymx yymx : yymxs){
            if("0".equals(yymx.getState())||"1".equals(yymx.getState())){
                toYymxs.add(yymx);
            }
        }
        switch (view.getId()){
            case R.id.bt_left:
                // The left button opens the selection with keytype "1" and request code 1, adding
                // the contact name and phone when the response had them.
                Intent intent=new Intent(mContext,YYSelectActivity.class);
                intent.putExtra("keytype","1");
                intent.putExtra("yymxs",toYymxs);
                if(!isNull(yymxResult.getName())){
                    intent.putExtra("name",yymxResult.getName());
                }
                if(!isNull(yymxResult.getPhone())){
                    intent.putExtra("phone",yymxResult.getPhone());
                }
                startActivityForResult(intent,1);
                break;

            case R.id.bt_right:
                // The right button opens the same screen with keytype "2" and request code 2,
                // without contact details.
                Intent rIntent=new Intent(mContext,YYSelectActivity.class);
                rIntent.putExtra("keytype","2");
                rIntent.putExtra("yymxs",toYymxs);
                startActivityForResult(rIntent,2);
                break;
        }
    }

    /**
     * Opens the detail screen for one row with request code 3, passing the row, the item title and
     * any contact name and phone.
     */
    public void toDetial(Yymx yymx) {
        Intent intent=new Intent(mContext,YYKYDetailActivity.class);
        intent.putExtra("yymx",yymx);
        intent.putExtra("title",title);
        if(!isNull(yymxResult.getName())){
            intent.putExtra("name",yymxResult.getName());
        }
        if(!isNull(yymxResult.getPhone())){
            intent.putExtra("phone",yymxResult.getPhone());
        }
        startActivityForResult(intent,3);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any of the three child screens returning RESULT_OK triggers a reload from page 1; other
        // results are ignored.
        if(resultCode==RESULT_OK){
            switch (requestCode) {
                case 1:
                case 2:
                case 3:
                    currentPage = 1;
                    getList(currentPage.toString());
                    break;
            }
        }
    }
}
