/*
 * Carries one license answer across a binder. The client subclasses the stub and implements
 * onResult. asInterface gives the receiving side either that same object, when it is in-process,
 * or a Proxy. Proxy.onResult and onTransact must agree on the transaction number, the interface
 * token and a single int, written and read in that order.
 */
package com.xiaomi.gamecenter.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The binder side of LicenseListener: the client extends it, the service gets it through
 * asInterface. The answer is one-way.
 */
public abstract class LicenseListenerStub extends Binder implements LicenseListener {
    /**
     * This is the interface's only method, so it takes the first user transaction code; onTransact
     * passes any other code to Binder's default handling.
     */
    static final int TRANSACTION_onResult = IBinder.FIRST_CALL_TRANSACTION;

    public LicenseListenerStub() {
        attachInterface(this, DESCRIPTOR);
    }

    public static LicenseListener asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        if (local instanceof LicenseListener) {
            return (LicenseListener) local;
        }
        // The binder belongs to another process, so it is wrapped and onResult becomes a transact
        // call.
        return new Proxy(binder);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != TRANSACTION_onResult) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        onResult(data.readInt());
        return true;
    }

    private static final class Proxy implements LicenseListener {
        private final IBinder remote;

        Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        @Override
        public void onResult(int code) throws RemoteException {
            Parcel data = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeInt(code);
                // FLAG_ONEWAY with a null reply parcel means transact returns without waiting for
                // the client's onResult to run, and nothing it throws comes back here.
                remote.transact(TRANSACTION_onResult, data, null, IBinder.FLAG_ONEWAY);
            } finally {
                // Recycling in finally returns the pooled parcel even when transact throws.
                data.recycle();
            }
        }
    }
}
