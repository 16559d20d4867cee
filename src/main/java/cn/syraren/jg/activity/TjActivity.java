/*
 * Fetches statistics with one "tj" request on creation and writes the first returned record into
 * twelve labels. The callbacks pick the request by its "act" parameter rather than by the request
 * type. A server error shows the server's message in a toast and a transport failure shows a fixed
 * text, leaving the labels as laid out.
 */
package cn.syraren.jg.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import base.frame.util.BaseToastUtil;

import cn.syraren.jg.BaseActivity;
import cn.syraren.jg.R;
import cn.syraren.jg.model.Tj;

import com.pelvelor.frameWork.ThreeNetTask;
import com.pelvelor.frameWork.result.BaseArrayResult;
import com.pelvelor.frameWork.result.BaseResult;

public class TjActivity extends BaseActivity {

    private TextView titleText;
    private ImageButton titleLeft;
    private TextView titleRight;

    private TextView summaryView;
    private TextView x1View;
    private TextView x2View;
    private TextView x3View;
    private TextView x4View;
    private TextView y0View;
    private TextView y1View;
    private TextView y2View;
    private TextView y3View;
    private TextView y4View;
    private TextView y5View;
    private TextView y6View;

    /**
     * First record of the tj result; set only on success and read only by initPage.
     */
    private Tj statistics;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_tj);
        super.onCreate(savedInstanceState);
        getList();
    }

    private void getList() {
        getNetWorker().tj();
    }

    @Override
    protected void callBeforeDataBack(ThreeNetTask netTask) {
        // Nothing is shown while loading: the "tj" case is empty here and in callAfterDataBack.
        String act=netTask.getParams().get("act");
        switch (act){
            case "tj":

                break;
        }
    }

    @Override
    protected void callAfterDataBack(ThreeNetTask netTask) {
        String act=netTask.getParams().get("act");
        switch (act){
            case "tj":

                break;
        }
    }

    @Override
    protected void callBackForServerSuccess(ThreeNetTask netTask, BaseResult baseResult) {
        String act=netTask.getParams().get("act");
        switch (act){
            case "tj":
                // Only the first record of the result is used.
                BaseArrayResult<Tj> tjResult= (BaseArrayResult<Tj>)baseResult;
                statistics=tjResult.getObjects().get(0);
                initPage();
                break;
        }
    }

    private void initPage() {
        // x1 to x4 match their getters by number, while views y0 to y6 take getters Y1 to Y7,
        // shifted by one.
        summaryView.setText(statistics.getFy());
        x1View.setText(statistics.getX1());
        x2View.setText(statistics.getX2());
        x3View.setText(statistics.getX3());
        x4View.setText(statistics.getX4());
        y0View.setText(statistics.getY1());
        y1View.setText(statistics.getY2());
        y2View.setText(statistics.getY3());
        y3View.setText(statistics.getY4());
        y4View.setText(statistics.getY5());
        y5View.setText(statistics.getY6());
        y6View.setText(statistics.getY7());
    }

    @Override
    protected void callBackForServerFailed(ThreeNetTask netTask, BaseResult baseResult) {
        String act=netTask.getParams().get("act");
        switch (act){
            case "tj":
                BaseToastUtil.showShortToast(mContext,baseResult.getMsg());
                break;
        }

    }

    @Override
    protected void callBackForGetDataFailed(ThreeNetTask netTask, int failedType) {
        String act=netTask.getParams().get("act");
        switch (act){
            case "tj":
                BaseToastUtil.showShortToast(mContext,"获取数据失败");
                break;
        }
    }

    @Override
    protected void findView() {
        titleText = (TextView) findViewById(R.id.text_title);
        titleLeft = (ImageButton) findViewById(R.id.button_title_left);
        titleRight = (TextView) findViewById(R.id.button_title_right);

        summaryView = (TextView) findViewById(R.id.fy);
        x1View = (TextView) findViewById(R.id.x1);
        x2View = (TextView) findViewById(R.id.x2);
        x3View = (TextView) findViewById(R.id.x3);
        x4View = (TextView) findViewById(R.id.x4);
        y0View = (TextView) findViewById(R.id.y0);
        y1View = (TextView) findViewById(R.id.y1);
        y2View = (TextView) findViewById(R.id.y2);
        y3View = (TextView) findViewById(R.id.y3);
        y4View = (TextView) findViewById(R.id.y4);
        y5View = (TextView) findViewById(R.id.y5);
        y6View = (TextView) findViewById(R.id.y6);
    }

    @Override
    protected void setListener() {
        // The fixed title is set here rather than in initPage, so it does not wait for the data.
        titleText.setText("统计");
        titleLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleRight.setVisibility(View.GONE);
    }

    @Override
    protected void getExras() {

    }
}
