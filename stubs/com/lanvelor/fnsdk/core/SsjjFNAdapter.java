/* Stand-in for the SDK core's channel adapter base: the calls the core routes to a channel's adapter. */
package com.lanvelor.fnsdk.core;

import android.app.Activity;

import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitDialogListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;

public abstract class SsjjFNAdapter {
    public abstract boolean isSurportFunc(String func);

    public abstract void init(Activity activity, SsjjFNInitListener initListener);

    public abstract void login(Activity activity);

    public abstract void logout(Activity activity);

    public abstract void setUserListener(SsjjFNUserListener listener);

    public abstract void pay(Activity activity, SsjjFNProduct productInfo, SsjjFNPayListener listener);

    public abstract void logLoginFinish(String uid);

    public abstract void logSelectServer(String roleId, String roleName, String roleLevel);

    public abstract void logCreateRole(String serverId, String roleId, String roleName, String roleType);

    public abstract void logRoleLevel(String roleId, String roleLevel);

    public abstract void exit(SsjjFNExitListener listener);

    public abstract void showPlatformExitDialog(SsjjFNExitDialogListener listener);

    public void setOauthData(Activity activity, String data) {
        LogUtil.i("setOauthData " + data);
    }

    public void onDestroy() {
        LogUtil.i("onDestroy");
    }

    protected static boolean isIn(String value, String... names) {
        for (String name : names) {
            if (name.equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }
}
