/*
 * Binds the game center license service from an executor thread, or starts a check directly if the
 * service is already bound. If the bind fails, it launches the game center app, waits, and retries
 * once. A second failure releases the License and ends the app on the UI thread.
 */
package com.xiaomi.gamecenter.sdk.newlicense;

import android.content.ComponentName;
import android.content.Intent;
import android.widget.Toast;

final class LicenseActivityLauncher
        implements Runnable {
    private License license;

    LicenseActivityLauncher(License license) {
        this.license = license;
    }

    @Override
    public final void run() {
        if (this.license.licenseService == null) {
            Intent bindIntent = new Intent();
            bindIntent.setAction("com.xiaomi.gamecenter.payment.service.payment_check");
            bindIntent.setPackage("com.xiaomi.gamecenter");
            // Flag 1 is Context.BIND_AUTO_CREATE. When binding succeeds nothing more happens here;
            // LicenseServiceConnection starts the check once the connection arrives.
            if ((this.license.activity == null) || (!this.license.activity.bindService(bindIntent, this.license.serviceConnection, 1))) {
                // Start the game center app so its service can be bound, then try binding once more
                Intent startIntent = new Intent();
                ComponentName componentName = new ComponentName("com.xiaomi.gamecenter", "com.xiaomi.gamecenter.EmptyActivityForPaySdk");
                try {
                    startIntent.setComponent(componentName);
                    this.license.activity.startActivity(startIntent);
                    // The 500 ms sleep gives the started app time to come up before the retry
                    // bind. An exception from the first component falls back to the main tab
                    // activity.
                    Thread.sleep(500L);
                } catch (Exception e) {
                    e.printStackTrace();
                    ComponentName name2 = new ComponentName("com.xiaomi.gamecenter", "com.xiaomi.gamecenter.ui.MainTabActivity");
                    try {
                        startIntent.setComponent(name2);
                        this.license.activity.startActivity(startIntent);
                        Thread.sleep(500L);
                    } catch (Exception ei) {
                        ei.printStackTrace();
                    }

                }
                if ((this.license.activity != null) && (!this.license.activity.bindService(bindIntent, this.license.serviceConnection, 1))) {
                    // release runs first so the connection and any dialog are torn down before the
                    // app is told to finish.
                    this.license.release();
                    this.license.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            finishApp();
                        }
                    });
                    return;
                }
            }
        } else if (!this.license.checking) {
            // The service is already bound, so a check starts only if none is in flight.
            this.license.startCheck();
        }
    }

    /**
     * Runs on the UI thread: a toast needs a looper, which the executor's thread has not.
     */
    private void finishApp() {
        Toast.makeText(this.license.activity, "未连接到游戏中心服务，请重启游戏重新验证", 0).show();
        this.license.callback.onFinishApp(4000);
        this.license.reporter.report(5);
    }
}
