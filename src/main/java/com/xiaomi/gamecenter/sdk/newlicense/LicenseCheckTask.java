/*
 * Runs on License's background thread: builds a request from the activity and sends it through the
 * bound service, passing a LicenseCheckCallback. checking is cleared once the call returns. A
 * RemoteException releases the License and hands the error to RemoteErrorHandler on the UI thread.
 */
package com.xiaomi.gamecenter.sdk.newlicense;

import android.os.RemoteException;

import com.xiaomi.gamecenter.sdk.newlicense.check.LicenseChecker;
import com.xiaomi.gamecenter.sdk.newlicense.report.LicenseReporter;

final class LicenseCheckTask
        implements Runnable {
    final License license;

    LicenseCheckTask(License license) {
        this.license = license;
    }

    @Override
    public final void run() {
        String str = LicenseChecker.buildCheckRequest(this.license.activity);
        try {
            this.license.licenseService.check(str, new LicenseCheckCallback(this));
            this.license.checking = false;
            return;
        } catch (RemoteException e1) {
            this.license.checking = false;
            LicenseReporter.log("RemoteException when checking license. " + e1);
            this.license.release();
            if (this.license.activity != null) {
                this.license.activity.runOnUiThread(new RemoteErrorHandler(this));
            }
        }
    }
}
