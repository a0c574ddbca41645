/*
 * Static helpers that read the host app's package name and check whether the app is in the
 * foreground.
 */
package com.pridelix.appspeed.core.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * 宿主应用的包信息
 */
public class AppPackageUtil {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * True when this app's process is among the running processes with foreground importance.
     */
    public static boolean isAppForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Without the activity service, or without a process list, the app counts as not in the
        // foreground.
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        String packageName = getPackageName(context);
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            // Only a process named exactly like the package matches, so the app's other processes
            // are never checked; the first match decides the result.
            if (packageName.equals(info.processName)) {
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
