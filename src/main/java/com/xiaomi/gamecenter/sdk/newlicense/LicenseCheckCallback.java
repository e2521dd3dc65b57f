package com.xiaomi.gamecenter.sdk.newlicense;

import com.xiaomi.gamecenter.aidl.LicenseListener;
import com.xiaomi.gamecenter.aidl.LicenseListenerStub;
import com.xiaomi.gamecenter.sdk.newlicense.report.LicenseReporter;

/**
 * Receives the service's answer on a binder thread and acts on it on the UI thread: licensed goes
 * to the callback, not purchased shows dialog type 1, any other answer dialog type 2.
 */
final class LicenseCheckCallback extends LicenseListenerStub {
    private final LicenseCheckTask task;

    LicenseCheckCallback(LicenseCheckTask task) {
        this.task = task;
    }

    @Override
    public void onResult(final int code) {
        LicenseReporter.log("license result " + code);
        final License license = this.task.license;
        // This runs on a binder thread, so the dialog and the game's callback are posted to the UI
        // thread.
        license.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (code == LicenseListener.LICENSED) {
                    license.callback.onLicensed();
                    return;
                }
                // Example: 1 gives type 1, 0 never gets here, and 7 or -1 gives type 2.
                int type = code == LicenseListener.NOT_PURCHASED ? 1 : 2;
                license.dialog = license.createDialog(license.activity, type, license.callback);
                license.showDialog();
            }
        });
    }
}
