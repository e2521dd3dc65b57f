/*
 * Carries the license check request across a binder. The service subclasses the stub and
 * implements check, and a client calls check on whatever asInterface returns. Proxy.check writes
 * the interface token, the request string and the listener's binder, then blocks on transact until
 * the service side has run check and written a no-exception reply. The listener travels as a
 * strong binder and is turned back into a LicenseListener, so the service can answer later through
 * that listener's one-way call.
 */
package com.xiaomi.gamecenter.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The binder side of LicenseService: the service extends it, clients get it through asInterface.
 */
public abstract class LicenseServiceStub extends Binder implements LicenseService {
    static final int TRANSACTION_check = IBinder.FIRST_CALL_TRANSACTION;

    public LicenseServiceStub() {
        attachInterface(this, DESCRIPTOR);
    }

    /**
     * The local object when the binder lives in this process, else a proxy that transacts.
     */
    public static LicenseService asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        if (local instanceof LicenseService) {
            return (LicenseService) local;
        }
        return new Proxy(binder);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != TRANSACTION_check) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        // Reads in the order Proxy.check wrote: the string first, then the binder; a null binder
        // yields a null listener.
        check(data.readString(), LicenseListenerStub.asInterface(data.readStrongBinder()));
        // Without this, reply.readException in the proxy would not find the success marker it
        // expects.
        reply.writeNoException();
        return true;
    }

    private static final class Proxy implements LicenseService {
        private final IBinder remote;

        Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        @Override
        public void check(String request, LicenseListener listener) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeString(request);
                data.writeStrongBinder(listener == null ? null : listener.asBinder());
                // Flags 0 make this a blocking call; a transport failure, or an exception the
                // service wrote into the reply, surfaces to the caller as an exception.
                remote.transact(TRANSACTION_check, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }
    }
}
