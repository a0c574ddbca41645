/*
 * Binder contract through which a service delivers an optional DeviceInfoParcelable back to this
 * process. A client subclasses Stub, which attaches itself under its descriptor and decodes the
 * onDeviceInfo transaction. A Proxy, returned by asInterface for binders from another process,
 * encodes the call. Both sides use the same layout: interface token, a presence int, then the
 * parcelable's own fields.
 */
package com.pridelix.wspay.model.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDeviceInfoCallback extends IInterface {
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends Binder implements IDeviceInfoCallback {
        private static final java.lang.String DESCRIPTOR = "com.pridelix.wspay.model.aidl.IDeviceInfoCallback";

        /** Construct the stub at attach it to the interface. */
        public Stub() {
            // Without this attachment, asInterface would wrap even a same-process stub in a Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.pridelix.wspay.model.aidl.IDeviceInfoCallback interface,
         * generating a proxy if needed.
         */
        public static IDeviceInfoCallback asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IDeviceInfoCallback))) {
                return ((IDeviceInfoCallback) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            // The stub is its own binder, which is what writeStrongBinder sends across when a
            // caller passes this callback.
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onDeviceInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    DeviceInfoParcelable _arg0;
                    // A nonzero presence value, such as 1, means a DeviceInfoParcelable follows; 0
                    // delivers null to onDeviceInfo.
                    if ((0 != data.readInt())) {
                        _arg0 = DeviceInfoParcelable.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.onDeviceInfo(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IDeviceInfoCallback {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            // 返回设备信息回调
            @Override
            public void onDeviceInfo(DeviceInfoParcelable info) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writing 1 and then the fields keeps the layout the Stub reads; a null info
                    // is sent as the single int 0.
                    if ((info != null)) {
                        _data.writeInt(1);
                        info.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // A two-way transact: the caller blocks until the receiving stub's
                    // onDeviceInfo finishes.
                    remote.transact(Stub.TRANSACTION_onDeviceInfo, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Must equal the code the Proxy sends; both use FIRST_CALL_TRANSACTION for the only call.
         */
        static final int TRANSACTION_onDeviceInfo = (IBinder.FIRST_CALL_TRANSACTION + 0);
    }

    // 返回设备信息回调
    public void onDeviceInfo(DeviceInfoParcelable info) throws RemoteException;
}
