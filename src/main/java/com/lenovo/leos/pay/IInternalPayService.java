package com.lenovo.leos.pay;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * AIDL interface of the pay engine's order service (another app), which ServiceConnectionUtil
 * binds beside IPayService; the orders themselves are made in-process by InternalPayService.
 */
public interface IInternalPayService extends IInterface {

    abstract class Stub extends Binder implements IInternalPayService {
        private static final String DESCRIPTOR = "com.lenovo.leos.pay.IInternalPayService";

        public Stub() {
            // Registers this object so that, within the same process, asInterface returns it
            // itself.
            attachInterface(this, DESCRIPTOR);
        }

        public static IInternalPayService asInterface(final IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IInternalPayService) {
                return (IInternalPayService) local;
            }
            // A remote binder is only wrapped. The interface declares no calls, so nothing is ever
            // sent over it.
            return new IInternalPayService() {
                @Override
                public IBinder asBinder() {
                    return obj;
                }
            };
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
