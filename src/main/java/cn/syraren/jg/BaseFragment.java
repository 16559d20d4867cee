/*
 * Base fragment with the same shared behavior as BaseActivity: a BaseNetWorker, a lazily created
 * text dialog, login redirection after some auto-login failures, and city and district choices
 * stored under the same preference keys. It also copies the fragment's arguments into mBundle in
 * onCreate and passes them to initBundle, and it binds views in onViewCreated. Most members go
 * through getActivity(), so they are meant to be called while the fragment is attached.
 */
package cn.syraren.jg;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import base.frame.TBaseActivityManager;
import base.frame.util.BaseSharedPreferencesUtil;

import butterknife.ButterKnife;

import cn.syraren.jg.activity.LoginActivity;
import cn.syraren.jg.view.TextDialog;

import com.pelvelor.frameWork.ThreeFragment;
import com.pelvelor.frameWork.ThreeNetTask;
import com.pelvelor.frameWork.ThreeNetWorker;
import com.pelvelor.frameWork.result.BaseResult;

public abstract class BaseFragment extends ThreeFragment {
    private TextDialog dialog;//文字弹窗

    protected Bundle mBundle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments returns null when the fragment was created without arguments, so mBundle
        // and the bundle passed to initBundle can be null.
        mBundle = getArguments();
        initBundle(mBundle);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fragment's own fields are bound against its view, which exists from here on.
        ButterKnife.bind(this, view);
    }

    /**
     * Hook for subclasses that runs once in onCreate, after super.onCreate; the default does
     * nothing.
     */
    public void initBundle(Bundle bundle) {
    }

    @Override
    protected ThreeNetWorker initNetWorker() {
        // getActivity() is null while the fragment is detached, so this should only run while it
        // is attached.
        return new BaseNetWorker(getActivity());
    }

    @Override
    public BaseNetWorker getNetWorker() {
        return (BaseNetWorker) super.getNetWorker();
    }

    //===========================我们的基础接口==============================

    /**
     * 登陆失败的处理
     * 如果没有特殊处理，请返回false
     */
    @Override
    public boolean onAutoLoginFailed(ThreeNetWorker netWorker, ThreeNetTask netTask, int type, BaseResult baseResult) {
        // Handles only type 0 with code 102 or 106, finishing all activities and starting
        // LoginActivity from this fragment; every other combination returns false.
        switch (type) {
            case 0:
                switch (baseResult.getError_code()) {
                    case 102:
                    case 106:
                        TBaseActivityManager.finishAll();
                        Intent it = new Intent(getActivity(), LoginActivity.class);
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
        BaseSharedPreferencesUtil.save(getActivity(), "city_name", name);
    }

    public String getCityName() {
        return BaseSharedPreferencesUtil.get(getActivity(), "city_name");
    }

    /**
     * 保存城市id
     */
    public void saveCityId(String id) {
        BaseSharedPreferencesUtil.save(getActivity(), "city_id", id);
    }

    public String getCityId() {
        return BaseSharedPreferencesUtil.get(getActivity(), "city_id");
    }

    /**
     * 保存区县名称
     */
    public void saveDistrictName(String name) {
        BaseSharedPreferencesUtil.save(getActivity(), "district_name", name);
    }

    public String getDistrictName() {
        return BaseSharedPreferencesUtil.get(getActivity(), "district_name");
    }


    /**
     * 显示弹窗
     */
    @Override
    public void showTextDialog(String string) {
        // One dialog per fragment, built on the host activity that was current when the dialog was
        // first created.
        if (dialog == null) dialog = new TextDialog(getActivity());
        dialog.setText(string);
        dialog.show();
    }

    @Override
    public void showTextDialog(int resourceId) {
        if (dialog == null) dialog = new TextDialog(getActivity());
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
