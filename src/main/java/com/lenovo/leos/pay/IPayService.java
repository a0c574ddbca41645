/*
 * Binder plumbing for starting a payment. Proxy sends the parameter string and the observer's
 * binder under one transaction code, and Stub reads them back in the same order and calls pay on
 * the local implementation. The call itself returns nothing, so the outcome comes back only
 * through IPayObserver.
 */
package com.lenovo.leos.pay;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * AIDL interface of the pay engine's pay service (another app, bound by ServiceConnectionUtil and
 * LepayServiceConnectionUtil): pay(params, observer) starts a payment whose result comes back
 * through the observer.
 */
public interface IPayService extends IInterface {

    void pay(String paramString, IPayObserver observer) throws RemoteException;

    abstract class Stub extends Binder implements IPayService {
        private static final String DESCRIPTOR = "com.lenovo.leos.pay.IPayService";
        /**
         * This is the single transaction code; both Stub and Proxy must use it.
         */
        static final int TRANSACTION_pay = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPayService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            // A same-process binder is used directly; any other binder is wrapped in a Proxy that
            // parcels each call.
            return local instanceof IPayService ? (IPayService) local : new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_pay) {
                // Throws SecurityException if the Parcel carries a different interface token.
                data.enforceInterface(DESCRIPTOR);
                // The observer binder is turned back into an IPayObserver. A null binder stays
                // null, so pay must handle a missing observer.
                pay(data.readString(), IPayObserver.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            }
            // Any other code goes to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IPayService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void pay(String paramString, IPayObserver observer) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(paramString);
                    // The observer's binder is written after the string, the same order onTransact
                    // reads them. A null observer is sent as null.
                    data.writeStrongBinder(observer == null ? null : observer.asBinder());
                    // Flags 0 waits for pay to return on the other side, but the payment result
                    // arrives later through the observer.
                    remote.transact(TRANSACTION_pay, data, reply, 0);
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
