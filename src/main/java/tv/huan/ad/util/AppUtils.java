package tv.huan.ad.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.DisplayMetrics;

/**
 * Device and display values for ad requests and ad layouts.
 */
public class AppUtils {

    /** getWindowInfo key for the screen width in pixels. */
    public static final int WINDOW_WIDTH = 1010;
    /** getWindowInfo key for the screen height in pixels. */
    public static final int WINDOW_HEIGHT = 1020;

    public static int dip2px(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static float px2dip(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * The screen width (WINDOW_WIDTH) or height (WINDOW_HEIGHT) in pixels; 0 for any other key.
     */
    public static float getWindowInfo(Context context, int key) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        if (key == WINDOW_WIDTH) {
            return dm.widthPixels;
        } else if (key == WINDOW_HEIGHT) {
            return dm.heightPixels;
        }
        return 0;
    }

    /**
     * The Wi-Fi MAC address, or null when Wi-Fi reports none.
     */
    public static String getMacAddress(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        return info == null ? null : info.getMacAddress();
    }
}
