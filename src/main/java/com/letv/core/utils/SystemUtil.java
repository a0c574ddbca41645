package com.letv.core.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Version facts about the running app and system.
 */
public final class SystemUtil {

    /**
     * Empty when the package cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            // Flags 0 asks only for the basic package info; versionName may itself be null.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 0 when the package cannot be read.
     */
    public static int getVersionCode(Context context) {
        try {
            // Returns the int versionCode of the running package.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * This is the API level of the device the app is running on, not the one it was built against.
     */
    public static int getAndroidSDKVersion() {
        return Build.VERSION.SDK_INT;
    }
}
