/*
 * Base for activities that host fragments, mirroring BaseActivity. It supplies a BaseNetWorker, a
 * lazily created text dialog, login redirection after auto-login failures with code 102 or 106,
 * and city and district choices stored under the same preference keys. Unlike BaseActivity, it
 * binds no views and does not override the server-failure callback.
 */
package cn.syraren.jg;

import android.content.Intent;

import base.frame.TBaseActivityManager;
import base.frame.util.BaseSharedPreferencesUtil;

import cn.syraren.jg.activity.LoginActivity;
import cn.syraren.jg.view.TextDialog;

import com.pelvelor.frameWork.ThreeFragmentActivity;
import com.pelvelor.frameWork.ThreeNetTask;
import com.pelvelor.frameWork.ThreeNetWorker;
import com.pelvelor.frameWork.result.BaseResult;

public abstract class BaseFragmentActivity extends ThreeFragmentActivity {
    private TextDialog dialog;

    @Override
    protected ThreeNetWorker initNetWorker() {
        return new BaseNetWorker(mContext);
    }

    @Override
    public BaseNetWorker getNetWorker() {
        // Valid because initNetWorker always returns a BaseNetWorker.
        return (BaseNetWorker) super.getNetWorker();
    }

    @Override
    public BaseApplication getApplicationContext() {
        // Throws ClassCastException unless the application class is BaseApplication or a subclass.
        return (BaseApplication) super.getApplicationContext();
    }

    //===========================我们的基础接口===============================

    /**
     * 登陆失败的处理
     * 如果没有特殊处理，返回false
     */
    @Override
    public boolean onAutoLoginFailed(ThreeNetWorker netWorker, ThreeNetTask netTask, int type, BaseResult baseResult) {
        // Example: type 0 with code 102 finishes all activities, starts LoginActivity and returns
        // true; type 0 with code 101, or type 1, returns false.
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
        // Uses mContext where BaseActivity passes this; the preference keys are the same.
        BaseSharedPreferencesUtil.save(mContext, "city_name", name);
    }

    public String getCityName() {
        return BaseSharedPreferencesUtil.get(mContext, "city_name");
    }

    /**
     * 保存城市id
     */
    public void saveCityId(String id) {
        BaseSharedPreferencesUtil.save(mContext, "city_id", id);
    }

    public String getCityId() {
        return BaseSharedPreferencesUtil.get(mContext, "city_id");
    }

    /**
     * 保存区县名称
     */
    public void saveDistrictName(String name) {
        BaseSharedPreferencesUtil.save(mContext, "district_name", name);
    }

    public String getDistrictName() {
        return BaseSharedPreferencesUtil.get(mContext, "district_name");
    }

    /**
     * 显示弹窗
     */
    @Override
    public void showTextDialog(String string) {
        // Created on first use and reused afterwards, so later calls only change the text.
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
        // The dialog is null until one has been shown; only then is it cancelled.
        if (dialog != null) dialog.cancel();
    }

}
