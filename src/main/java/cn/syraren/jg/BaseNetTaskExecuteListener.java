/*
 * Abstract listener base for network tasks that adds the app's auto-login failure handling;
 * subclasses fill in whatever ThreeNetTaskExecuteListener leaves open.
 */
package cn.syraren.jg;

import android.content.Context;
import android.content.Intent;

import base.frame.TBaseActivityManager;

import cn.syraren.jg.activity.LoginActivity;

import com.pelvelor.frameWork.ThreeNetTask;
import com.pelvelor.frameWork.ThreeNetTaskExecuteListener;
import com.pelvelor.frameWork.ThreeNetWorker;
import com.pelvelor.frameWork.result.BaseResult;

public abstract class BaseNetTaskExecuteListener extends ThreeNetTaskExecuteListener {

    public BaseNetTaskExecuteListener(Context context) {
        super(context);
    }

    /**
     * 登陆失败的处理
     * 如果没有特殊处理，请返回false
     */
    @Override
    public boolean onAutoLoginFailed(ThreeNetWorker netWorker, ThreeNetTask netTask, int type, BaseResult baseResult) {
        // Follows the same rule as the base screens: type 0 with code 102 or 106 finishes all
        // activities, starts LoginActivity through mContext and returns true; any other type or
        // code returns false.
        switch (type) {
            case 0:
                switch (baseResult.getError_code()) {
                    case 102:
                    case 106:
                        TBaseActivityManager.finishAll();
                        Intent it = new Intent(mContext, LoginActivity.class);
                        mContext.startActivity(it);
                        return true;
                    default:
                        return false;
                }
            default:
                return false;
        }
    }
}
