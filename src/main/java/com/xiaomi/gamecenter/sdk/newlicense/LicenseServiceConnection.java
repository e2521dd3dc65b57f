/*
 * Links binding to checking: on connect it stores the binder's interface on License and starts a
 * check. On disconnect it clears the service and the checking flag, so the next
 * LicenseActivityLauncher run binds again.
 */
package com.xiaomi.gamecenter.sdk.newlicense;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.xiaomi.gamecenter.aidl.LicenseServiceStub;

final class LicenseServiceConnection
        implements ServiceConnection {
    private License license;

    LicenseServiceConnection(License license) {
        this.license = license;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        this.license.licenseService = LicenseServiceStub.asInterface(binder);
        this.license.startCheck();
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        this.license.licenseService = null;
        this.license.checking = false;
    }
}
