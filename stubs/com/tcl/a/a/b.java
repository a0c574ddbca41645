package com.tcl.a.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for TCL's user-center service (another app, bound by TclPaymentChannel; names as the
 * vendor's build gives them): a(callback, appId) and b(callback, appId) register and unregister a
 * callback, b(appId, order, extra, activity) asks to pay an order. No TCL account exists here, so
 * an order is only kept: it stays unpaid and no callback reports a purchase.
 */
public interface b extends IInterface {

    void a(com.tcl.a.a.a callback, String appId) throws RemoteException;

    void b(com.tcl.a.a.a callback, String appId) throws RemoteException;

    void b(String appId, String orderData, String extra, String activityName) throws RemoteException;

    /**
     * The service side; a(binder) gives the service behind a binder from onServiceConnected, or
     * null for none.
     */
    abstract class a extends Binder implements b {
        private static final String DESCRIPTOR = "com.tcl.a.a.b";

        public a() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A binder from another process gives null here. An AIDL-generated asInterface would wrap
         * it in a proxy, so only an in-process service is reached.
         */
        public static b a(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof b ? (b) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    /**
     * The user-center service with nobody signed in. It prints each order it keeps, as it shows
     * no screen of its own.
     */
    class UnpaidService extends a {
        public final List<com.tcl.a.a.a> callbacks = new ArrayList<com.tcl.a.a.a>();
        public final List<String> orders = new ArrayList<String>();

        @Override
        public void a(com.tcl.a.a.a callback, String appId) {
            callbacks.add(callback);
        }

        @Override
        public void b(com.tcl.a.a.a callback, String appId) {
            callbacks.remove(callback);
        }

        @Override
        public void b(String appId, String orderData, String extra, String activityName) {
            orders.add(orderData);
            System.out.println("TCL user centre: order kept, not paid (no TCL account signed in): " + orderData);
        }
    }
}
