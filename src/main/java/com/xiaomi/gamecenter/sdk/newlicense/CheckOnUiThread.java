package com.xiaomi.gamecenter.sdk.newlicense;

import android.app.Activity;

/**
 * Runs the license preconditions, without the dual-open test, on the UI thread; binding still runs
 * off it. The activity is the one the license holds.
 */
final class CheckOnUiThread
        implements Runnable {
    private License license;

    /**
     * The activity is not kept, because the license already holds the same one.
     */
    CheckOnUiThread(License license, Activity activity) {
        this.license = license;
    }

    @Override
    public final void run() {
        this.license.checkService();
    }
}
