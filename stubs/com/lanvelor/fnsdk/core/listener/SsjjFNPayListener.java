/* Stand-in for the SDK core's listener of the same name. */
package com.lanvelor.fnsdk.core.listener;

public interface SsjjFNPayListener {
    void onSucceed();
    void onCancel();
    void onFailed(String msg);
}
