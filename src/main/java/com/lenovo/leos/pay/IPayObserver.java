/*
 * Binder plumbing for the payment result callback. Stub turns a payResult transaction into a call
 * on the local observer, and Proxy packs the result string into a Parcel for a remote observer.
 * Both use DESCRIPTOR as the interface token and one transaction code, so the two processes must
 * agree on both.
 */
package com.lenovo.leos.pay;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * AIDL callback through which the pay engine reports a payment's result string (an order body or
 * an error code such as "LPW-0002").
 */
public interface IPayObserver extends IInterface {

    void payResult(String result) throws RemoteException;

    abstract class Stub extends Binder implements IPayObserver {
        private static final String DESCRIPTOR = "com.lenovo.leos.pay.IPayObserver";
        /**
         * This is the only code this interface handles.
         */
        static final int TRANSACTION_payResult = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPayObserver asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            // An observer in the same process is called directly, without parceling; any other
            // binder is wrapped in a Proxy.
            return local instanceof IPayObserver ? (IPayObserver) local : new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_payResult) {
                // Throws SecurityException if the interface token does not match.
                data.enforceInterface(DESCRIPTOR);
                // A null string written by the sender arrives here as null.
                payResult(data.readString());
                reply.writeNoException();
                return true;
            }
            // Any other code goes to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IPayObserver {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void payResult(String result) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(result);
                    // Flags 0 blocks until the other side's payResult has returned.
                    remote.transact(TRANSACTION_payResult, data, reply, 0);
                    // Rethrows an exception that the remote side reported in the reply.
                    reply.readException();
                } finally {
                    // Both Parcels are given back to the pool even when transact throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
