/*
 * Stand-in for the SDK core's event log and order service (its server is not to be had): every event
 * goes to Android's log under the tag "SsjjFNLogManager", and order ids are made here from the product.
 */
package com.lanvelor.fnsdk.core;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.listener.SsjjFNOrderListener;

public class SsjjFNLogManager {
    public static final String TAG = "SsjjFNLogManager";
    private static final SsjjFNLogManager INSTANCE = new SsjjFNLogManager();
    private int orderCount;

    public static SsjjFNLogManager getInstance() {
        return INSTANCE;
    }

    private void log(String event) {
        Log.i(TAG, event);
    }

    public void logAppOpen(Context context) {
        log("appOpen " + context.getPackageName());
    }

    public void logBeforeLogin() {
        log("beforeLogin");
    }

    public void logLoginFinish(String uid) {
        log("loginFinish uid=" + uid);
    }

    public void logSelectServer(String roleId, String uid, String roleName, String roleLevel) {
        log("selectServer roleId=" + roleId + " uid=" + uid + " roleName=" + roleName + " roleLevel=" + roleLevel);
    }

    public void logCreateRole(String roleId, String uid, String roleName) {
        log("createRole roleId=" + roleId + " uid=" + uid + " roleName=" + roleName);
    }

    public void logRoleLevel(String roleId, String uid, String roleLevel) {
        log("roleLevel roleId=" + roleId + " uid=" + uid + " roleLevel=" + roleLevel);
    }

    /** The order id joins the server id, the product id and a running count; no product id, no order. */
    public void getOrderId(SsjjFNProduct product, String ext, SsjjFNOrderListener listener) {
        log("getOrderId productId=" + product.productId + " ext=" + ext);
        if (product.productId == null || product.productId.isEmpty()) {
            listener.onException(new SsjjFNException("no product id"));
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("orderId", product.serverId + product.productId + (++orderCount));
        listener.onCompleted(bundle);
    }
}
