package com.xiaomi.gamecenter.aidl;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * The game center's license service, as AIDL would write it in Java: check sends the request and
 * the answer comes back through the listener.
 */
public interface LicenseService extends IInterface {
    String DESCRIPTOR = "com.xiaomi.gamecenter.aidl.LicenseService";

    /**
     * The verdict comes later through listener, not as a return value; a null listener travels as
     * a null binder.
     */
    void check(String request, LicenseListener listener) throws RemoteException;
}
