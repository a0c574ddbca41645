/*
 * Static access point that sends every call to one current AgentHost. That host is a NullAgent at
 * first and is replaced through setDelegate. The lock guards only the read and write of the
 * reference; the forwarded call runs outside it, so each call goes to whichever host was current
 * when it was made.
 */
package com.pridelix.appspeed.agent;

import android.content.Context;

import com.pridelix.appspeed.config.AppInfo;
import com.pridelix.appspeed.config.DeviceInfo;
import com.pridelix.appspeed.config.NetworkType;
import com.pridelix.appspeed.core.WsException;
import com.pridelix.appspeed.core2.StoredData;

public class AgentLocator {

    private static final Object LOCK = new Object();

    private static AgentHost delegate;
    private static NullAgent nullAgent = new NullAgent();

    static {
        delegate = nullAgent;
    }

    public static void setDelegate(AgentHost delegate) {
        synchronized (LOCK) {
            // The parameter shadows the static field, so this tests the argument. Passing null
            // restores the NullAgent, which keeps getDelegate from ever returning null.
            if (delegate == null) {
                AgentLocator.delegate = nullAgent;
            } else {
                AgentLocator.delegate = delegate;
            }
        }
    }

    public static NetworkType getNetworkInfo() {
        return getDelegate().getNetworkInfo();
    }

    public static StoredData getSettings() {
        return getDelegate().getSettings();
    }

    public static CoreService getCoreService() {
        return getDelegate().getCoreService();
    }

    private static AgentHost getDelegate() {
        synchronized (LOCK) {
            return delegate;
        }
    }

    public static AppInfo getAppInfo() {
        return getDelegate().getAppInfo();
    }

    public static DeviceInfo getDeviceInfo() {
        return getDelegate().getDeviceInfo();
    }

    public static Context getContext() {
        return getDelegate().getContext();
    }

    public static void start() throws WsException {
        getDelegate().start();
    }
}
