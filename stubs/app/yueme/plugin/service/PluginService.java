package app.yueme.plugin.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the Yueme plugin service (another app's AIDL, bound by YuemePaymentChannel):
 * Authentication signs the box in for an SP, ValueAddedOrder orders a value-added product; both
 * take and give JSON with RESULT 0 for success. Here nobody is signed in: Authentication answers
 * RESULT 1, so no order is ever placed, and ValueAddedOrder answers RESULT 1 as unpaid.
 */
public interface PluginService extends IInterface {

    String Authentication(String request) throws RemoteException;

    String ValueAddedOrder(String request) throws RemoteException;

    abstract class Stub extends Binder implements PluginService {
        private static final String DESCRIPTOR = "app.yueme.plugin.service.PluginService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static PluginService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // A remote binder gives null here; generated AIDL code wraps it in a proxy.
            return local instanceof PluginService ? (PluginService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    class NotSignedIn extends Stub {
        @Override
        public String Authentication(String request) {
            return "{\"RESULT\":1,\"MESSAGE\":\"未登录\",\"CLIENTID\":\"\",\"USERTOKEN\":\"\"}";
        }

        @Override
        public String ValueAddedOrder(String request) {
            return "{\"RESULT\":1,\"MESSAGE\":\"未支付\",\"TRANSACTIONID\":\"\"}";
        }
    }
}
