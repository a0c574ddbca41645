/*
 * AgentHost that does nothing, used by AgentLocator before a real agent is set or after
 * setDelegate(null). start has no effect and every getter returns null, so callers reaching the
 * locator in that state get null and must handle it.
 */
package com.pridelix.appspeed.agent;

import android.content.Context;

import com.pridelix.appspeed.config.AppInfo;
import com.pridelix.appspeed.config.DeviceInfo;
import com.pridelix.appspeed.config.NetworkType;
import com.pridelix.appspeed.core.WsException;
import com.pridelix.appspeed.core2.StoredData;

public class NullAgent implements AgentHost {


    @Override
    public void start() throws WsException {

    }

    @Override
    public NetworkType getNetworkInfo() {
        return null;
    }

    @Override
    public StoredData getSettings() {
        return null;
    }

    @Override
    public CoreService getCoreService() {
        return null;
    }

    @Override
    public AppInfo getAppInfo() {
        return null;
    }

    @Override
    public DeviceInfo getDeviceInfo() {
        return null;
    }

    @Override
    public Context getContext() {
        return null;
    }
}
