/*
 * Stand-in for the game center's license service (the game center app is not to be had): it answers
 * every check "not purchased". It is a license server stand-in, so it always refuses.
 */
package com.xiaomi.gamecenter;

import android.util.Log;

import com.xiaomi.gamecenter.aidl.LicenseListener;
import com.xiaomi.gamecenter.aidl.LicenseServiceStub;

import android.os.RemoteException;

public class GameCenterLicenseService extends LicenseServiceStub {
    @Override
    public void check(String request, LicenseListener listener) throws RemoteException {
        Log.i("GameCenterLicenseService", "check " + request + " -> not purchased");
        listener.onResult(LicenseListener.NOT_PURCHASED);
    }
}
