/*
 * Binder plumbing for the four Lepay calls. Each call carries the same arguments: a business name,
 * a parameter string and an observer binder. Proxy packs these into a Parcel under a per-method
 * transaction code, and Stub.onTransact unpacks them and dispatches on that code. Nothing is
 * returned through the reply, so results come back only through the observer.
 */
package com.lenovo.leos.pay;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * AIDL interface of the pay engine's Lepay service (another app, bound by
 * LepayServiceConnectionUtil). Each call names its business, passes the parameter string and
 * answers later through the observer.
 */
public interface ILepayService extends IInterface {

    void payment(String businessName, String paramString, ILepayRPCObserver observer) throws RemoteException;

    void getBalance(String businessName, String paramString, ILepayRPCObserver observer) throws RemoteException;

    void reCharge(String businessName, String paramString, ILepayRPCObserver observer) throws RemoteException;

    void queryOrderInfo(String businessName, String paramString, ILepayRPCObserver observer) throws RemoteException;

    abstract class Stub extends Binder implements ILepayService {
        private static final String DESCRIPTOR = "com.lenovo.leos.pay.ILepayService";
        /**
         * The four codes are consecutive, starting at FIRST_CALL_TRANSACTION. onTransact's range
         * check depends on this, so a new method needs the next free code and a wider check.
         */
        static final int TRANSACTION_payment = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_getBalance = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_reCharge = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_queryOrderInfo = IBinder.FIRST_CALL_TRANSACTION + 3;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ILepayService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof ILepayService ? (ILepayService) local : new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only codes from payment to queryOrderInfo are handled here; any other code goes to
            // Binder's default handling.
            if (code < TRANSACTION_payment || code > TRANSACTION_queryOrderInfo) {
                return super.onTransact(code, data, reply, flags);
            }
            // Throws SecurityException if the caller wrote a different interface token.
            data.enforceInterface(DESCRIPTOR);
            String businessName = data.readString();
            String paramString = data.readString();
            // If the caller sent no observer, readStrongBinder yields null and asInterface passes
            // that null on to the method.
            ILepayRPCObserver observer = ILepayRPCObserver.Stub.asInterface(data.readStrongBinder());
            // The arguments are unpacked once above; this chain only picks the method.
            if (code == TRANSACTION_payment) {
                payment(businessName, paramString, observer);
            } else if (code == TRANSACTION_getBalance) {
                getBalance(businessName, paramString, observer);
            } else if (code == TRANSACTION_reCharge) {
                reCharge(businessName, paramString, observer);
            } else {
                // Once the range check has passed, the only code left is queryOrderInfo.
                queryOrderInfo(businessName, paramString, observer);
            }
            // Marks the reply as error-free so that Proxy's readException returns normally.
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements ILepayService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Shared by all four methods. It writes businessName, paramString and then the
             * observer binder, the same order in which onTransact reads them.
             */
            private void call(int code, String businessName, String paramString, ILepayRPCObserver observer) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(businessName);
                    data.writeString(paramString);
                    // A null observer is sent as a null binder.
                    data.writeStrongBinder(observer == null ? null : observer.asBinder());
                    // Flags 0 makes the call wait for the remote method to return, but the result
                    // itself arrives later through the observer.
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    // Both Parcels are given back to the pool even when transact throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Each of the four methods differs from the others only in the code it passes to call.
             */
            @Override
            public void payment(String businessName, String paramString, ILepayRPCObserver observer) throws RemoteException {
                call(TRANSACTION_payment, businessName, paramString, observer);
            }

            @Override
            public void getBalance(String businessName, String paramString, ILepayRPCObserver observer) throws RemoteException {
                call(TRANSACTION_getBalance, businessName, paramString, observer);
            }

            @Override
            public void reCharge(String businessName, String paramString, ILepayRPCObserver observer) throws RemoteException {
                call(TRANSACTION_reCharge, businessName, paramString, observer);
            }

            @Override
            public void queryOrderInfo(String businessName, String paramString, ILepayRPCObserver observer) throws RemoteException {
                call(TRANSACTION_queryOrderInfo, businessName, paramString, observer);
            }
        }
    }
}
