/* Stand-in for the SDK core's listener of the same name. */
package com.lanvelor.fnsdk.core.listener;

public interface SsjjFNInitListener {
    void onSucceed();
}
