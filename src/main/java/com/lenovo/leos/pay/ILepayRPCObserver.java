/*
 * Binder plumbing for the result callback. Stub is the receiving side: it unpacks a getResult
 * transaction and calls the local implementation. Proxy is the sending side: it packs the three
 * strings into a Parcel and sends them to the remote binder. Both sides use DESCRIPTOR as the
 * interface token and must write and read the strings in the same order.
 */
package com.lenovo.leos.pay;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * AIDL callback of ILepayService: the business name of the call, the key of its InvokeContext and
 * the result string.
 */
public interface ILepayRPCObserver extends IInterface {

    void getResult(String businessName, String keyObject, String resultString) throws RemoteException;

    abstract class Stub extends Binder implements ILepayRPCObserver {
        private static final String DESCRIPTOR = "com.lenovo.leos.pay.ILepayRPCObserver";
        /**
         * This is the only transaction code. Stub and Proxy must agree on it across processes.
         */
        static final int TRANSACTION_getResult = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ILepayRPCObserver asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            // A binder from the same process comes back as the object itself, so calls skip
            // parceling; any other binder is wrapped in a Proxy.
            return local instanceof ILepayRPCObserver ? (ILepayRPCObserver) local : new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_getResult) {
                // Throws SecurityException if the Parcel's interface token is not DESCRIPTOR.
                data.enforceInterface(DESCRIPTOR);
                // The strings are read in the order Proxy writes them: businessName, keyObject,
                // resultString.
                getResult(data.readString(), data.readString(), data.readString());
                reply.writeNoException();
                return true;
            }
            // Any other code, including the system's own transactions, goes to Binder's default
            // handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ILepayRPCObserver {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void getResult(String businessName, String keyObject, String resultString) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(businessName);
                    data.writeString(keyObject);
                    data.writeString(resultString);
                    // Flags 0 makes this a blocking call that waits until the other side's
                    // getResult returns.
                    remote.transact(TRANSACTION_getResult, data, reply, 0);
                    // Rethrows, in this process, an exception that the remote side wrote into the
                    // reply.
                    reply.readException();
                } finally {
                    // Both Parcels come from a pool and are given back even when transact throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
