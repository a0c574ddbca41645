/*
 * Starts the SDK in one call: it initialises with the given app key and a fixed channel, then
 * starts, and records success in a static flag. Once that flag is set, AppSpeed's init, start,
 * stop and setUserId skip their work.
 */
package com.pridelix.appspeed.core;

import android.content.Context;

public class AppFlow {
    private static boolean started = false;

    protected static boolean isStarted() {
        return started;
    }

    public static synchronized int autoStart(final Context context, final String appKey) throws WsException {
        // 1. initialize appSpeed
        InitParams initParams = new InitParams.Builder().setAppKey(appKey).setChannelId("DEF").build();
        int code = AppSpeed.init(context, initParams);
        // A nonzero init code is returned without starting, and a WsException from init or start
        // leaves the flag false.
        if (code != 0) return code;

        // 2. start appSpeed
        AppSpeed.start();
        started = true;

        return code;
    }
}
