/* Stand-in for the SDK core's splash screen: only logs that the splash was asked for. */
package com.lanvelor.fnsdk.core;

import android.app.Activity;

public class SsjjFNSplashManager {
    public static void showSplash(Activity activity) {
        LogUtil.i("showSplash " + activity.getLocalClassName());
    }
}
