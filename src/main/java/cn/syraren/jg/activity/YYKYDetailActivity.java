/*
 * Shows one appointment passed in as the "yymx" extra and, for users of type "s", lets them either
 * send a notice with a chosen time and contact or mark it expired. getExras supplies the row, the
 * item title and optional prefilled contact details, findView binds the views, and initPage
 * renders the state, the times and which action areas are visible. The notify button checks time,
 * name and phone before sending yy_tz, while the expire button asks for confirmation before
 * sending yy_gq. Both requests share one progress, message and close-after-success handling.
 */
package cn.syraren.jg.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.frame.util.BaseSharedPreferencesUtil;
import base.frame.util.BaseToastUtil;

import cn.syraren.jg.BaseActivity;
import cn.syraren.jg.BaseUtil;
import cn.syraren.jg.R;
import cn.syraren.jg.model.Yymx;
import cn.syraren.jg.view.DateTimePickerDialog;

import com.pelvelor.frameWork.ThreeNetTask;
import com.pelvelor.frameWork.dialog.ThreeButtonDialog;
import com.pelvelor.frameWork.result.BaseResult;

/**
 * 预约详情.
 */
public class YYKYDetailActivity extends BaseActivity{

    private ImageButton titleLeft;
    private TextView titleText, titleRight,bt_left,bt_right,sn,state,select_time;
    private LinearLayout ll_bottom,ll_select_time;
    /**
     * The appointment being shown; its id identifies the target of both yy_tz and yy_gq.
     */
    private Yymx yymx;
    private String title;
    private TextView tv_title,name,submitTime,notifyTime;
    private ThreeButtonDialog expireDialog;
    private DateTimePickerDialog dialog;
    /**
     * Prefill values handed over by the list screen; either may be absent, in which case the field
     * is left empty.
     */
    private String contactName;
    private String contactPhone;
    private EditText et_name,et_phone;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_yyky_detail);
        super.onCreate(savedInstanceState);
        // initPage reads the view fields and yymx, which only findView and getExras assign, so
        // both must have run before this call.
        initPage();
    }

    private void initPage() {

        sn.setText(yymx.getSn());
        String sState = yymx.getState();
        // Maps the state codes to labels; any other code leaves the label as the layout set it.
        switch (sState){
            case "0":
                state.setText("未通知");
                break;
            case "1":
                state.setText("已通知");
                break;
            case "2":
                state.setText("已看样");
                break;
            case "-1":
                state.setText("已过期");
                break;
            case "-2":
                state.setText("已取消");
                break;
        }
        tv_title.setText("预约项目："+title);
        name.setText("预约人：   "+yymx.getName());
        // Fields a and k are timestamps, formatted by BaseUtil down to the minute.
        submitTime.setText("提交时间："+ BaseUtil.timeStamp2Date(yymx.getA(),"yyyy-MM-dd HH:mm"));
        notifyTime.setText("通知时间："+ BaseUtil.timeStamp2Date(yymx.getK(),"yyyy-MM-dd HH:mm"));
        String type = BaseSharedPreferencesUtil.get(mContext,"type");
        // Only type "s" sees the actions, and only for states "0" and "1". For type "s" with other
        // states, only the bottom bar is hidden and ll_select_time keeps its layout visibility.
        if("s".equals(type)){
            if("0".equals(yymx.getState())||"1".equals(yymx.getState())){
                ll_bottom.setVisibility(View.VISIBLE);
                ll_select_time.setVisibility(View.VISIBLE);
                if(!isNull(contactName)){
                    et_name.setText(contactName);
                    // Puts the cursor after the prefilled name so typing continues at its end.
                    et_name.setSelection(contactName.length());
                }
                if(!isNull(contactPhone)){
                    et_phone.setText(contactPhone);
                }
            }else {
                ll_bottom.setVisibility(View.GONE);
            }
        }else {
            ll_bottom.setVisibility(View.GONE);
            ll_select_time.setVisibility(View.GONE);
        }
    }

    @Override
    protected void callBeforeDataBack(ThreeNetTask netTask) {
        String act = netTask.getParams().get("act");
        switch (act) {
            // Both action requests show a blocking progress dialog that callAfterDataBack removes
            // once any answer arrives.
            case "yy_tz":
            case "yy_gq":
                showProgressDialog("请稍后");
                break;

            default:
                break;
        }
    }

    @Override
    protected void callAfterDataBack(ThreeNetTask netTask) {
        String act = netTask.getParams().get("act");
        switch (act) {
            case "yy_tz":
            case "yy_gq":
                cancelProgressDialog();
                break;

            default:
                break;
        }
    }

    @Override
    protected void callBackForServerSuccess(ThreeNetTask netTask, BaseResult baseResult) {
        String act = netTask.getParams().get("act");
        switch (act) {
            case "yy_tz":
            case "yy_gq":
                showTextDialog("操作成功");
                // The screen closes one second after success, posted on a view's handler, so the
                // success message is visible first.
                titleLeft.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                },1000);
                break;

            default:
                break;
        }
    }

    @Override
    protected void callBackForServerFailed(ThreeNetTask netTask, BaseResult baseResult) {
        String act = netTask.getParams().get("act");
        switch (act) {
            case "yy_tz":
            case "yy_gq":
                // The server's message is shown unchanged and the screen stays open, so the user
                // can try again.
                showTextDialog(baseResult.getMsg());
                break;
            default:
                break;
        }
    }

    @Override
    protected void callBackForGetDataFailed(ThreeNetTask netTask, int failedType) {
        String act = netTask.getParams().get("act");
        switch (act) {
            case "yy_tz":
            case "yy_gq":
                // Transport-level failures get a fixed message instead of a server one.
                showTextDialog("操作失败");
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
        select_time = (TextView) findViewById(R.id.select_time);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        bt_left = (TextView) findViewById(R.id.bt_left);
        bt_right = (TextView) findViewById(R.id.bt_right);
        sn = (TextView) findViewById(R.id.sn);
        state = (TextView) findViewById(R.id.state);
        tv_title = (TextView) findViewById(R.id.title);
        name = (TextView) findViewById(R.id.name);
        submitTime = (TextView) findViewById(R.id.a);
        notifyTime = (TextView) findViewById(R.id.k);
        ll_select_time = (LinearLayout) findViewById(R.id.ll_select_time);
        et_name = (EditText) findViewById(R.id.et_name);
        et_phone = (EditText) findViewById(R.id.et_phone);
    }

    @Override
    protected void setListener() {
        titleText.setText("预约详情");
        titleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleRight.setVisibility(View.GONE);

        select_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTimeDialog();
            }
        });
        bt_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks time, then contact name, then phone. The first empty value shows a toast
                // and nothing is sent; time is whatever text the picker wrote into select_time.
                String time = select_time.getText().toString().trim();
                if(isNull(time)){
                    BaseToastUtil.showShortToast(mContext,"请选择通知时间");
                }else {
                    String name = et_name.getText().toString().trim();
                    if(isNull(name)){
                        BaseToastUtil.showShortToast(mContext,"请输入联系人");
                    }else {
                        String phone = et_phone.getText().toString().trim();
                        if(isNull(phone)){
                            BaseToastUtil.showShortToast(mContext,"请输入电话");
                        }else {
                            getNetWorker().yy_tz(yymx.getId(), time, name, phone);
                        }
                    }
                }
            }
        });

        bt_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showExpireDialog();
            }
        });
    }

    private void showExpireDialog() {
        // The confirmation dialog is built once and reused on later taps.
        if(expireDialog==null){
            expireDialog=new ThreeButtonDialog(mContext);
            expireDialog.setText("确认过期？");
            expireDialog.setLeftButtonText("取消");
            expireDialog.setRightButtonText("确认");
            expireDialog.setRightButtonTextColor(getResources().getColor(R.color.t_a));
            expireDialog.setButtonListener(new ButtonListener());
        }
        expireDialog.show();
    }

    @Override
    protected void getExras() {
        yymx = (Yymx) mIntent.getSerializableExtra("yymx");
        title = mIntent.getStringExtra("title");
        contactName = mIntent.getStringExtra("name");
        contactPhone = mIntent.getStringExtra("phone");
    }
    private void showTimeDialog() {
        // The picker is reused but its listener is set again on every opening; confirming writes
        // the picked date text into select_time.
        if(dialog==null){
            dialog=new DateTimePickerDialog(mContext);
        }
        dialog.setButtonListener(new DateTimePickerDialog.OnButtonListener() {



            @Override
            public void onLeftButtonClick(DateTimePickerDialog dialog) {
                dialog.cancel();
            }

            @Override
            public void onRightButtonClick(DateTimePickerDialog dialog) {
                select_time.setText(dialog.getDate());
                dialog.cancel();
            }
        });
        dialog.show();
    }
    /**
     * Handles the expire confirmation: the left button only closes it.
     */
    private class ButtonListener implements ThreeButtonDialog.OnButtonListener {

        @Override
        public void onLeftButtonClick(ThreeButtonDialog dialog) {
            dialog.cancel();
        }

        /**
         * Confirming expires the appointment.
         */
        @Override
        public void onRightButtonClick(ThreeButtonDialog dialog) {
            dialog.cancel();
            getNetWorker().yy_gq(yymx.getId());
        }
    }
}
