/* Stand-in for the SDK core's special-API adapter base: the core asks it which APIs it serves and invokes them. */
package com.lanvelor.fnsdk.core;

import android.app.Activity;

public abstract class SsjjFNSpecialAdapter {
    public abstract void init(Activity activity, SsjjFNAdapter fnAdapter);

    public abstract boolean isSurportApi(String api);

    public abstract void invoke(Activity activity, String api, SsjjFNParams paras, SsjjFNListener listener);

    protected static boolean isIn(String value, String... names) {
        return SsjjFNAdapter.isIn(value, names);
    }
}
