/*
 * Interface an application implements to describe itself to AppManager: app key, version, debug
 * and test flags, platform and application context.
 */
package com.talrizo.core.app;

import android.content.Context;

public interface AppConfig {
    String[] PLATFORMS = new String[]{"android", "androidTV", "androidTV_MI", "MI_LIGHT"};

    String getAppKey();
    String getVersionName();
    boolean isDebugMode();
    boolean isTestEnv();
    String getPlatform();
    Context getApplicationContext();
    boolean isLocationIgnored();

    @Deprecated
    boolean userServerToAuth();
}
