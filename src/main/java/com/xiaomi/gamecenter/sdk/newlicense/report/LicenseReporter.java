package com.xiaomi.gamecenter.sdk.newlicense.report;

import android.content.Context;
import android.util.Log;

/**
 * Writes license events (1 created, 2 no game center, 3 too old, 4 disabled, 5 not bound) with the
 * app's package name to Android's log.
 */
public class LicenseReporter {
    public static final String TAG = "License";
    private final String packageName;

    public LicenseReporter(Context context) {
        // Only the package name is read here; the context itself is not kept.
        this.packageName = context.getPackageName();
    }

    public void report(int event) {
        Log.i(TAG, "report event=" + event + " package=" + packageName);
    }

    public static void log(String msg) {
        // Debug level, unlike report's info level; both use the same tag.
        Log.d(TAG, msg);
    }
}
