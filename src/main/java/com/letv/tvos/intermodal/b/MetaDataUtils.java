/*
 * Reads one entry from the application metadata in the app's own manifest. It returns the value
 * through String.valueOf, so numeric or boolean entries come back as text, and it returns null
 * when the key or the metadata is absent.
 */
package com.letv.tvos.intermodal.b;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class MetaDataUtils {
    public static synchronized String getMetaData(Context context, String key) {
        String mMetaData = null;
        try {
            PackageManager packageManage = context.getPackageManager();
            PackageInfo packageInfo = packageManage.getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (packageInfo.applicationInfo.metaData != null) {
                Bundle bundle = packageInfo.applicationInfo.metaData;
                if (bundle != null && bundle.get(key) != null) {
                    mMetaData = String.valueOf(bundle.get(key));
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the stack trace is printed and null is returned.
            e.printStackTrace();
        }
        return mMetaData;
    }
}
