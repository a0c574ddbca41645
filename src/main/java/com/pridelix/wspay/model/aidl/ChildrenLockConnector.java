/*
 * Binds to a children-lock service in a fixed other package, registers a callback over Binder, and
 * forwards each result it receives to a listener. connect stores the listener and asks for the
 * bind. onServiceConnected wraps the binder and registers a callback stub, whose method passes the
 * parcel's first and second strings to the listener and then unbinds. The listener and service
 * fields are shared with the connection callbacks, so connect must run before any result can be
 * delivered.
 */
package com.pridelix.wspay.model.aidl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.pridelix.wspay.model.util.Logger2;

public class ChildrenLockConnector {

    private IChildrenLockInfo service;

    private Context context;
    private ChildrenLockListener listener;

    private ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            service = IChildrenLockInfo.Stub.asInterface(binder);
            try {
                service.registerCallback(new IChildrenLockInfoCallback.Stub() {
                    @Override
                    public void onChildrenLockInfo(ChildrenLockParcelable info) {
                        Logger2.info("ChildrenLockInfo", "ChildrenLockInfo:" + info.toString());
                        if (listener != null) {
                            listener.onChildrenLockInfo(info.getFirst(), info.getSecond());
                        }
                        context.unbindService(connection);
                    }
                });
            } catch (Exception e) {
                // A failed registration is only printed, and the binding is left in place.
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
            // With the listener cleared, a result that still arrives is logged but not forwarded.
            listener = null;
        }
    };

    private static volatile ChildrenLockConnector instance;

    public static ChildrenLockConnector getInstance(Context context) {
        if (instance == null) {
            synchronized (ChildrenLockConnector.class) {
                if (instance == null) {
                    // Stores the application context so the shared instance never keeps an
                    // activity alive.
                    instance = new ChildrenLockConnector(context.getApplicationContext());
                }
            }
        }

        return instance;
    }
    public ChildrenLockConnector(Context context) {
        this.context = context;
    }

    public boolean connect(ChildrenLockListener listener) {
        this.listener = listener;
        Intent intent = new Intent();
        intent.setAction("com.pridelix.wspay.model.aidl.ChildrenLockService");
        intent.setPackage("com.pridelix.appmarket");

        return context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    public interface ChildrenLockListener {
        void onChildrenLockInfo(String status, String appId);
    }
}
