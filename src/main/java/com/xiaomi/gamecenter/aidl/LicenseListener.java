package com.xiaomi.gamecenter.aidl;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * The answer of the license service to one check.
 */
public interface LicenseListener extends IInterface {
    String DESCRIPTOR = "com.xiaomi.gamecenter.aidl.LicenseListener";
    /**
     * Any other code still reaches onResult; the check treats it as a failed check.
     */
    int LICENSED = 0;
    int NOT_PURCHASED = 1;

    void onResult(int code) throws RemoteException;
}
