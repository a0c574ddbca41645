/*
 * Static helpers that log fixed event ids through EventTracker; one of them also tracks the app
 * version across launches.
 */
package com.velratix.talrizo.tv.app;

import app.cache.SimpleCache;
import com.talrizo.core.app.AppManager;
import com.talrizo.core.util.EventTracker;

/**
 * 常用的统计事件
 */
public class StatsReporter {

    public static void reportEvent1100One() {
        EventTracker.logEventSimple("2__1100_1");
    }

    public static void reportEvent1100Two() {
        EventTracker.logEventSimple("2__1100_2");
    }

    /**
     * 版本变化
     */
    public static void reportVersionChange() {
        String currentVersion = AppManager.getInstance().getVersionName();
        String lastVersion = SimpleCache.getInstance().getString("KEYSC_S_APP_VERSION_NAME");
        // Logs once per version change: the stored name is null on first run, so a fresh install
        // also logs, and storing the current name keeps later calls silent until the version
        // differs; a null current version logs nothing.
        if(currentVersion != null && !currentVersion.equals(lastVersion)) {
            EventTracker.logEventSimple("0__2100_14");
            SimpleCache.getInstance().putString("KEYSC_S_APP_VERSION_NAME", currentVersion);
        }
    }

    public static void reportEvent1100Zero() {
        EventTracker.logEventSimple("2__1100_0");
    }
}
