/*
 * Contract that AgentLocator forwards every call to: a start step that may throw WsException, plus
 * getters for network type, stored settings, core service, app info, device info and the Android
 * context.
 */
package com.pridelix.appspeed.agent;

import android.content.Context;

import com.pridelix.appspeed.config.AppInfo;
import com.pridelix.appspeed.config.DeviceInfo;
import com.pridelix.appspeed.config.NetworkType;
import com.pridelix.appspeed.core.WsException;
import com.pridelix.appspeed.core2.StoredData;

interface AgentHost {

    void start() throws WsException;

    NetworkType getNetworkInfo();

    StoredData getSettings();

    CoreService getCoreService();

    AppInfo getAppInfo();

    DeviceInfo getDeviceInfo();

    Context getContext();

}
