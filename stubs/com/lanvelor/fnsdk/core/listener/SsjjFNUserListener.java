/* Stand-in for the SDK core's listener of the same name. */
package com.lanvelor.fnsdk.core.listener;

import com.lanvelor.fnsdk.core.entity.SsjjFNUser;

public interface SsjjFNUserListener {
    void onLoginSucceed(SsjjFNUser user);
    void onLoginCancel();
    void onLoginFailed(String msg);
}
