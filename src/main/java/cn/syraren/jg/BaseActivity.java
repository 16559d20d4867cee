/*
 * Base activity that connects each screen to the network framework through a BaseNetWorker and
 * binds its views. It also supplies shared defaults: one reusable text dialog, closing the screen
 * after a 404 server error, sending the user to the login screen after some auto-login failures,
 * and stored city and district choices.
 */
package cn.syraren.jg;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import base.frame.TBaseActivityManager;
import base.frame.util.BaseSharedPreferencesUtil;

import butterknife.ButterKnife;

import cn.syraren.jg.activity.LoginActivity;
import cn.syraren.jg.view.TextDialog;

import com.pelvelor.frameWork.ThreeActivity;
import com.pelvelor.frameWork.ThreeNetTask;
import com.pelvelor.frameWork.ThreeNetWorker;
import com.pelvelor.frameWork.result.BaseResult;

public abstract class BaseActivity extends ThreeActivity {
    /**
     * Stays null until the first showTextDialog call creates it; after that the same instance is
     * reused.
     */
    private TextDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Every subclass sets its layout before calling super.onCreate (whose findView needs it),
        // so the views exist here and are bound before findView and setListener run.
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected ThreeNetWorker initNetWorker() {
        return new BaseNetWorker(mContext);
    }

    @Override
    public BaseNetWorker getNetWorker() {
        // The cast holds because initNetWorker returns a BaseNetWorker.
        return (BaseNetWorker) super.getNetWorker();
    }

    @Override
    public BaseApplication getApplicationContext() {
        // Throws ClassCastException unless the application class is BaseApplication or a subclass.
        return (BaseApplication) super.getApplicationContext();
    }

    //=====================默认的错误处理====================================

    @Override
    protected void callBackForServerFailed(ThreeNetTask netTask, BaseResult result) {
        if (result.getError_code() == 404) {
            // showTextDialog must run first, because it creates the dialog that is still null
            // before its first use; closing the dialog then finishes the activity. Other error
            // codes are not handled here.
            showTextDialog("您即将访问的页面不存在");
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    finish();
                }
            });
        }
    }

    //===========================我们的基础接口==============================

    /**
     * 登陆失败的处理
     * 如果没有特殊处理，请返回false
     */
    @Override
    public boolean onAutoLoginFailed(ThreeNetWorker netWorker, ThreeNetTask netTask, int type, BaseResult baseResult) {
        // Example: type 0 with code 106 finishes all activities, opens LoginActivity and returns
        // true; type 0 with code 101, or any other type, returns false to report it was not
        // handled.
        switch (type) {
            case 0:
                switch (baseResult.getError_code()) {
                    case 102:
                    case 106:
                        TBaseActivityManager.finishAll();
                        Intent it = new Intent(mContext, LoginActivity.class);
                        startActivity(it);
                        return true;
                    default:
                        return false;
                }
            default:
                return false;
        }
    }

    /**
     * 保存区域名称
     */
    public void saveCityName(String name) {
        // The keys city_name, city_id and district_name are the same ones BaseFragment and
        // BaseFragmentActivity use.
        BaseSharedPreferencesUtil.save(this, "city_name", name);
    }

    public String getCityName() {
        return BaseSharedPreferencesUtil.get(this, "city_name");
    }

    /**
     * 保存城市id
     */
    public void saveCityId(String id) {
        BaseSharedPreferencesUtil.save(this, "city_id", id);
    }

    public String getCityId() {
        return BaseSharedPreferencesUtil.get(this, "city_id");
    }

    /**
     * 保存区县名称
     */
    public void saveDistrictName(String name) {
        BaseSharedPreferencesUtil.save(this, "district_name", name);
    }

    public String getDistrictName() {
        return BaseSharedPreferencesUtil.get(this, "district_name");
    }

    /**
     * 显示弹窗
     */
    @Override
    public void showTextDialog(String string) {
        // A later call only replaces the text on the same dialog.
        if (dialog == null) dialog = new TextDialog(this);
        dialog.setText(string);
        dialog.show();
    }

    @Override
    public void showTextDialog(int resourceId) {
        if (dialog == null) dialog = new TextDialog(this);
        dialog.setText(resourceId);
        dialog.show();
    }

    /**
     * 取消弹窗
     */
    @Override
    public void cancelTextDialog() {
        if (dialog != null) dialog.cancel();
    }

}
