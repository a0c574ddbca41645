/*
 * Looks up the device brand from a content provider, matching the model and two screen system
 * properties, and keeps any non-null answer in a static cache for later calls.
 */
package com.obrilor.sdk.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.SystemProperties;
import android.util.Log;

import com.obrilor.sdk.api.FunSdkHelper;

public class DeviceBrand {

    private static String cachedBrand;

    /**
     * 获取设备的品牌，结果会被缓存
     */
    public static String getBrand(final Context context) {
    	if (cachedBrand != null) {
    		return cachedBrand;
    	}
        // When the query finds no row, or throws outside debug mode, the brand stays null and is
        // not cached, so the next call queries again.
        String product = Build.MODEL;
        Uri uri = Uri.parse("content://" + "model" + "/device_info");
        Cursor cut = null;
        try {
            String[] projection = {"brand"};
            cut = context.getContentResolver().query(uri, projection, "device_model= ? and panel_model = ? and panel_class = ? ", new String[]{product, SystemProperties.get("ro.product.screen.model"), SystemProperties.get("ro.product.screen.artmodel")}, null);
            if (cut != null) {
                if (cut.moveToFirst()) {
                    int nameColumn = cut.getColumnIndex("brand");
                    cachedBrand = cut.getString(nameColumn);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // In debug mode a failed query returns a fixed brand, which is not stored in the
            // cache.
            if (FunSdkHelper.getInstance().testIsDebug()) {
                Log.i(DeviceBrand.class.getSimpleName(), "testIsDebug() is true, return brand = obrilor.");
                return "obrilor";
            }
        } finally {
            if (cut != null) {
                cut.close();
            }
        }
        return cachedBrand;
    }
}
