/*
 * Binder contract for requesting device information: getDeviceInfo sends a callback binder to the
 * service, and the reply carries no data, so results can only come back through that callback.
 * Proxy packs the token and the callback's binder and transacts. Stub's onTransact verifies the
 * token, rebuilds the callback with IDeviceInfoCallback.Stub.asInterface and calls the
 * implementation.
 */
package com.pridelix.wspay.model.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDeviceInfo extends IInterface {
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends Binder implements IDeviceInfo {
        private static final java.lang.String DESCRIPTOR = "com.pridelix.wspay.model.aidl.IDeviceInfo";

        /**
         * Cast an IBinder object into an com.pridelix.wspay.model.aidl.IDeviceInfo interface, generating
         * a proxy if needed.
         */
        public static IDeviceInfo asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // Returns an in-process object attached under this descriptor when there is one,
            // avoiding a parcel round trip.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IDeviceInfo))) {
                return ((IDeviceInfo) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_getDeviceInfo: {
                    // A mismatched interface token raises a SecurityException before the callback
                    // binder is read.
                    data.enforceInterface(DESCRIPTOR);
                    // A null callback binder becomes a null argument to getDeviceInfo.
                    getDeviceInfo(IDeviceInfoCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IDeviceInfo {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void getDeviceInfo(IDeviceInfoCallback cb) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder((((cb != null)) ? (cb.asBinder()) : (null)));
                    remote.transact(Stub.TRANSACTION_getDeviceInfo, _data, _reply, 0);
                    // Any exception recorded by the service is rethrown here after transact
                    // returns.
                    _reply.readException();
                } finally {
                    // Pooled parcels are recycled in finally, so they go back even when transact
                    // fails.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Shares the first call code with other interfaces; codes only need to be unique within
         * one descriptor.
         */
        static final int TRANSACTION_getDeviceInfo = (IBinder.FIRST_CALL_TRANSACTION + 0);
    }

    public void getDeviceInfo(IDeviceInfoCallback cb) throws RemoteException;
}
