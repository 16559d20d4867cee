/*
 * Checks runtime permissions against the application context and reports whether any of the given
 * permissions is denied.
 */
package cn.syraren.jg;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * 权限检测器
 */

public class PermissionsChecker {
    //上下文
    private Context mContext;

    /**
     * 构造
     */
    public PermissionsChecker(Context context) {
        // Keeps the application context instead of the one passed in, so a checker does not hold
        // on to an activity.
        mContext = context.getApplicationContext();
    }

    /**
     * 判断权限是否否决
     *
     * @param permissions 权限的集合
     * @return 判断结果
     */
    public boolean judgePermissions(String... permissions) {
        // Stops at the first denied permission; with no arguments the loop is skipped and false is
        // returned.
        boolean isDenied = false;
        for (String permission : permissions) {
            if (deniedPermission(permission)) {
                isDenied = true;
                break;
            }
        }
        return isDenied;
    }


    private boolean deniedPermission(String permission) {
        return ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_DENIED;
    }

}
