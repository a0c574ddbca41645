/*
 * Binder contract for one remote call, registerCallback, which hands this process's callback
 * object to the service. The client uses Proxy, which writes the interface token and the
 * callback's binder into a parcel and transacts. The service side subclasses Stub, whose
 * onTransact checks the token, turns the binder back into a callback and calls the implementation.
 * asInterface picks between an object found locally under the descriptor and a new Proxy.
 */
package com.pridelix.wspay.model.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IChildrenLockInfo extends IInterface {

    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends Binder implements IChildrenLockInfo {
        private static final java.lang.String DESCRIPTOR = "com.pridelix.wspay.model.aidl.IChildrenLockInfo";

        /**
         * Cast an IBinder object into an com.pridelix.wspay.model.aidl.IChildrenLockInfo interface,
         * generating a proxy if needed.
         */
        public static IChildrenLockInfo asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // Finds an object only if one was attached under this descriptor in this process;
            // otherwise the binder is wrapped in a Proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IChildrenLockInfo))) {
                return ((IChildrenLockInfo) iin);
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
                case TRANSACTION_registerCallback: {
                    // Throws a SecurityException unless the parcel starts with this descriptor,
                    // which Proxy writes first.
                    data.enforceInterface(DESCRIPTOR);
                    registerCallback(IChildrenLockInfoCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IChildrenLockInfo {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void registerCallback(IChildrenLockInfoCallback cb) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback travels as a null binder, and the Stub's asInterface turns
                    // it back into null.
                    _data.writeStrongBinder((((cb != null)) ? (cb.asBinder()) : (null)));
                    remote.transact(Stub.TRANSACTION_registerCallback, _data, _reply, 0);
                    // Rethrows here any exception the service wrote into the reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        static final int TRANSACTION_registerCallback = (IBinder.FIRST_CALL_TRANSACTION + 0);
    }

    public void registerCallback(IChildrenLockInfoCallback cb) throws RemoteException;
}
