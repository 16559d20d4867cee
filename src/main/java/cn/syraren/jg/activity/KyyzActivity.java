/*
 * Checks a viewing appointment by its code. The user enters a code, the activity looks it up with
 * sn_cha and shows the appointment's details and status, and the arrival can then be recorded with
 * sn_save after a confirmation dialog. The result of sn_cha is kept in snCha, which the arrival
 * button and the dialog's confirm button both read. Every network callback switches on the
 * request's act parameter, and sn_cha and sn_save share one progress dialog that is shown before
 * each request and closed after it. A save that succeeds or fails hides the details panel and
 * clears the code input.
 */
package cn.syraren.jg.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.syraren.jg.BaseActivity;
import cn.syraren.jg.BaseUtil;
import cn.syraren.jg.R;
import cn.syraren.jg.model.SnCha;
import cn.syraren.jg.widget.passwordview.GridPasswordView;

import com.pelvelor.frameWork.ThreeNetTask;
import com.pelvelor.frameWork.dialog.ThreeButtonDialog;
import com.pelvelor.frameWork.result.BasePageArrayResult;
import com.pelvelor.frameWork.result.BaseResult;

import java.util.HashMap;

public class KyyzActivity extends BaseActivity {


    private ImageButton button_title_left;
    private TextView text_title;
    private LinearLayout ll_middle;
    private Button bt_confirm;
    private GridPasswordView et_sn_cha;
    /**
     * Last code entered, trimmed; it is only checked for emptiness before being sent.
     */
    private String sn_cha;
    private TextView project_name;
    private TextView name;
    private TextView time;
    private TextView state;
    /**
     * Built on first use by showArrivalDialog and reused on later clicks.
     */
    private ThreeButtonDialog arrivalDialog;
    /**
     * Record from the most recent successful lookup. clearData does not reset it, so after one
     * lookup the arrival button's null check passes even while the panel is hidden.
     */
    private SnCha snCha;
    private Button bt_yidaoda;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_kyyz);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void callBeforeDataBack(ThreeNetTask netTask) {
        HashMap<String, String> params = netTask.getParams();
        String act = params.get("act");
        // act must be non-null, since switching on a null String throws NullPointerException;
        // other act values get no progress dialog.
        switch (act) {
            case "sn_cha":
            case "sn_save":
                showProgressDialog("请稍后");
                break;

        }
    }

    @Override
    protected void callAfterDataBack(ThreeNetTask netTask) {
        HashMap<String, String> params = netTask.getParams();
        String act = params.get("act");
        switch (act) {
            case "sn_cha":
            case "sn_save":
                cancelProgressDialog();
                break;

        }
    }

    @Override
    protected void callBackForServerSuccess(ThreeNetTask netTask, BaseResult baseResult) {
        HashMap<String, String> params = netTask.getParams();
        String act = params.get("act");
        switch (act) {
            case "sn_cha":
                BasePageArrayResult<SnCha> snChaResult = (BasePageArrayResult<SnCha>) baseResult;
                // Only the first object is used; an empty result list throws
                // IndexOutOfBoundsException.
                snCha = snChaResult.getObjects().get(0);
                initSnCha();
                // The code field is emptied after a hit so the next lookup starts fresh; initSnCha
                // has already made the panel visible.
                et_sn_cha.clearPassword();
                ll_middle.setVisibility(View.VISIBLE);
                break;
            case "sn_save":
                showTextDialog("操作成功");
                clearData();
                break;

        }
    }

    private void clearData() {
        ll_middle.setVisibility(View.GONE);
        et_sn_cha.clearPassword();
    }

    private void initSnCha() {
        ll_middle.setVisibility(View.VISIBLE);
        project_name.setText(snCha.getXm());
        name.setText("预约人：   " + snCha.getName());
        // getA is parsed with Long.valueOf, so a non-numeric value throws NumberFormatException;
        // the result is formatted as yyyy-MM-dd HH:mm.
        time.setText("预约时间："
                + BaseUtil.timeStamp2Date(Long.valueOf(snCha.getA()),
                "yyyy-MM-dd HH:mm"));
        String sState = snCha.getState();
        // Maps each status code to a label, and only "1" shows the arrival button. A code outside
        // these five matches no case and leaves the previous label and button visibility in place;
        // a null code throws NullPointerException.
        switch (sState) {
            case "0":
                state.setText("预约状态：未通知");
                bt_yidaoda.setVisibility(View.GONE);
                break;
            case "1":
                state.setText("预约状态：已通知");
                bt_yidaoda.setVisibility(View.VISIBLE);
                break;
            case "2":
                state.setText("预约状态：已看样");
                bt_yidaoda.setVisibility(View.GONE);
                break;
            case "-1":
                state.setText("预约状态：已过期");
                bt_yidaoda.setVisibility(View.GONE);
                break;
            case "-2":
                state.setText("预约状态：已取消");
                bt_yidaoda.setVisibility(View.GONE);
                break;
        }


    }

    @Override
    protected void callBackForServerFailed(ThreeNetTask netTask, BaseResult baseResult) {
        HashMap<String, String> params = netTask.getParams();
        String act = params.get("act");
        switch (act) {
            case "sn_cha":
                // A failed lookup shows the server message and clears the code, while the panel
                // keeps whatever record it already showed.
                showTextDialog(baseResult.getMsg());
                et_sn_cha.clearPassword();
                break;
            case "sn_save":
                showTextDialog(baseResult.getMsg());
                clearData();
                break;

        }
    }

    @Override
    protected void callBackForGetDataFailed(ThreeNetTask netTask, int failedType) {
        HashMap<String, String> params = netTask.getParams();
        String act = params.get("act");
        switch (act) {
            case "sn_cha":
                showTextDialog("获取失败");
                et_sn_cha.clearPassword();
                break;
            case "sn_save":
                // Unlike a failed lookup, a failed save also hides the details panel.
                showTextDialog("操作失败");
                clearData();
                break;

        }
    }

    @Override
    protected void findView() {
        button_title_left = (ImageButton) findViewById(R.id.button_title_left);
        text_title = (TextView) findViewById(R.id.text_title);
        ll_middle = (LinearLayout) findViewById(R.id.ll_middle);
        bt_confirm = (Button) findViewById(R.id.bt_confirm);
        et_sn_cha = (GridPasswordView) findViewById(R.id.et_sn_cha);
        project_name = (TextView) findViewById(R.id.project_name);
        name = (TextView) findViewById(R.id.name);
        time = (TextView) findViewById(R.id.time);
        state = (TextView) findViewById(R.id.state);
        bt_yidaoda = (Button) findViewById(R.id.bt_yidaoda);

    }

    @Override
    protected void setListener() {
        text_title.setText("看样验证");
        button_title_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                finish();
            }
        });
        bt_confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An empty code is rejected with a prompt; a non-empty code is looked up.
                sn_cha = et_sn_cha.getPassWord().toString().trim();

                if (isNull(sn_cha)) {
                    showTextDialog("请输入预约码");

                } else {
                    getNetWorker().sn_cha(sn_cha);
                }

            }
        });
        bt_yidaoda.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Blocks the confirmation dialog until a lookup has filled snCha.
                if (snCha == null) {
                    showTextDialog("请先查找");
                } else {
                    showArrivalDialog();
                }

            }
        });
    }


    @Override
    protected void getExras() {
    }

    /**
     * Handles the arrival dialog's buttons: the left one only closes it, and the right one closes
     * it and sends sn_save.
     */
    private class ButtonListener implements ThreeButtonDialog.OnButtonListener {

        @Override
        public void onLeftButtonClick(ThreeButtonDialog dialog) {

            dialog.cancel();
        }

        @Override
        public void onRightButtonClick(ThreeButtonDialog dialog) {
            dialog.cancel();
            // Uses the id of the snCha held at click time, which is the last record looked up.
            getNetWorker().sn_save(snCha.getId());
        }

    }

    private void showArrivalDialog() {
        // The confirmation dialog is built once and reused; confirming marks the arrival.
        if (arrivalDialog == null) {
            arrivalDialog = new ThreeButtonDialog(mContext);
            arrivalDialog.setText("确认到场？");
            arrivalDialog.setLeftButtonText("取消");
            arrivalDialog.setRightButtonText("确定");
            arrivalDialog.setRightButtonTextColor(getResources().getColor(
                    R.color.t_a));
            arrivalDialog.setButtonListener(new ButtonListener());
        }

        arrivalDialog.show();
    }
}
