/*
 * Runs a license check against the game center service, showing a dialog or ending the app when a
 * check fails. checkLicense either hands off to CheckOnUiThread or, after a dual-open test, calls
 * checkService, which submits LicenseActivityLauncher to bind the service. Once the service is
 * bound, LicenseServiceConnection calls startCheck, which posts LicenseCheckTask to this
 * instance's own background thread. The service, dialog and checking flag are shared by the UI,
 * executor, binder and background threads. release or destroy must be called to unbind and stop
 * that thread.
 */
package com.xiaomi.gamecenter.sdk.newlicense;

import android.app.Activity;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.HandlerThread;
import android.widget.Toast;

import com.xiaomi.gamecenter.aidl.LicenseService;
import com.xiaomi.gamecenter.sdk.newlicense.check.LicenseChecker;
import com.xiaomi.gamecenter.sdk.newlicense.config.LicenseConfig;
import com.xiaomi.gamecenter.sdk.newlicense.dialog.LicenseDialog;
import com.xiaomi.gamecenter.sdk.newlicense.report.LicenseReporter;

public class License {

    public static final String SERVICE_PACKAGE_NAME = "com.xiaomi.gamecenter";
    ServiceConnection serviceConnection;
    Activity activity;
    LicenseService licenseService;
    LicenseDialog dialog;
    /**
     * Set before a check is posted and cleared when it ends or the service drops;
     * LicenseActivityLauncher reads it on another thread to avoid a second check.
     */
    volatile boolean checking;
    private Handler handler;
    LicenseCallBack callback;
    LicenseReporter reporter;
    private boolean dualOpenCheck;

    /**
     * configFlag goes into a static on LicenseConfig, so the most recently built instance sets it
     * for all of them.
     */
    public License(Activity activity, boolean configFlag, boolean dualOpenCheck, LicenseCallBack licenseCallBack) {
        this.dualOpenCheck = false;
        this.serviceConnection = new LicenseServiceConnection(this);
        this.activity = activity;
        this.callback = licenseCallBack;
        this.dualOpenCheck = dualOpenCheck;
        LicenseConfig.configFlag = configFlag;
        HandlerThread handlerThread = new HandlerThread("background");
        handlerThread.start();
        this.handler = new Handler(handlerThread.getLooper());
        this.reporter = new LicenseReporter(activity.getApplicationContext());
        this.reporter.report(1);
    }

    public synchronized void checkLicense() {
        if (this.callback == null || this.reporter == null || this.activity == null) {
            throw new IllegalStateException("Get License instance error");
        }

        if (!this.dualOpenCheck) {
            this.activity.runOnUiThread(new CheckOnUiThread(this, this.activity));
            return;
        }
        if (LicenseChecker.isDualOpen(this.activity.getApplicationContext())) {
            Toast.makeText(this.activity, "本游戏暂不支持双开~", 0).show();
            this.callback.onFinishApp(5000);
        } else {
            checkService();
        }
    }

    /**
     * The preconditions after the dual-open test, shared with CheckOnUiThread.
     */
    final synchronized void checkService() {
        // The tests run in order and the first failure wins. Service problems show dialog type 0
        // and report codes 2, 3 or 4, while a missing account shows type 3 and reports nothing.
        if (!LicenseChecker.isServiceInstalled(this.activity.getApplicationContext())) {
            this.dialog = createDialog(this.activity, 0, this.callback);
            showDialog();
            this.reporter.report(2);
        } else if (!LicenseChecker.isServiceVersionSupported(this.activity.getApplicationContext())) {
            this.dialog = createDialog(this.activity, 0, this.callback);
            showDialog();
            this.reporter.report(3);
        } else if (!LicenseChecker.isServiceEnabled(this.activity.getApplicationContext())) {
            this.dialog = createDialog(this.activity, 0, this.callback);
            showDialog();
            this.reporter.report(4);
        } else if (!LicenseChecker.isAccountReady(this.activity.getApplicationContext())) {
            this.dialog = createDialog(this.activity, 3, this.callback);
            showDialog();
        } else {

            // The launcher may sleep while the game center app starts, so it runs on the executor
            // to keep the UI thread free.
            LicenseChecker.executor().submit(new LicenseActivityLauncher(this));
        }
    }

    public synchronized void destroy() {
        unbindAndDismiss();
        this.handler.getLooper().quit();
    }

    /**
     * Dismisses any dialog still showing so that at most one is on screen; the caller stores the
     * new one.
     */
    final LicenseDialog createDialog(Context context, int i, LicenseCallBack callback) {
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        this.dialog = null;
        return new LicenseDialog(context, i, callback);
    }

    final synchronized void startCheck() {
        LicenseReporter.log("checking");
        this.checking = true;
        this.handler.post(new LicenseCheckTask(this));
    }

    /**
     * Android refuses to show a dialog for a finishing activity, so the dialog is skipped in that
     * case.
     */
    final void showDialog() {
        if (!this.activity.isFinishing()) {
            this.dialog.show();
        }
    }

    final synchronized void release() {
        unbindAndDismiss();
        this.handler.getLooper().quit();
    }

    /**
     * licenseService is non-null only after onServiceConnected. Unbinding a connection that is
     * already unbound throws IllegalArgumentException, which is only logged.
     */
    private void unbindAndDismiss() {
        this.checking = false;
        if (this.licenseService != null) {
            try {
                this.activity.unbindService(this.serviceConnection);
            } catch (IllegalArgumentException e) {
                LicenseReporter.log("Unable to unbind from licensing service (already unbound)");
            }
            this.licenseService = null;
        }

        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        this.dialog = null;
    }
}
