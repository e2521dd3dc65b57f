package com.xiaomi.gamecenter.sdk.newlicense;

/**
 * Shows the check-failed dialog (type 2) after the service threw; posted to the UI thread.
 */
final class RemoteErrorHandler
        implements Runnable {
    private final LicenseCheckTask task;

    RemoteErrorHandler(LicenseCheckTask task) {
        this.task = task;
    }

    /**
     * Builds and shows a dialog, so it must be posted to the UI thread.
     */
    @Override
    public final void run() {
        License license = this.task.license;
        // Type 2 is the same check-failed dialog as for an unrecognised service answer.
        license.dialog = license.createDialog(license.activity, 2, license.callback);
        license.showDialog();
    }
}
