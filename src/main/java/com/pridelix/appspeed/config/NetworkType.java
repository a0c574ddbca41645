/*
 * Classifies the device's current connection into a name such as WIFI, ETHERNET, LTE, 3G, GPRS,
 * EDGE, CDMA or Unknown. detect is the only way to get an instance: it asks ConnectivityManager
 * for the active network and, for mobile data, asks TelephonyManager for the radio technology.
 * getTypeCode and getSimpleName work only from that stored name, turning it into a numeric code
 * and a coarser label.
 */
package com.pridelix.appspeed.config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.pridelix.appspeed.core.util.AppEnvUtil;

/**
 * 网络类型
 */
public class NetworkType {
    private String mName = "Unknown";

    private NetworkType(final String name) {
        this.mName = name;
    }

    public static NetworkType detect(final Context context) {
        ConnectivityManager cm = AppEnvUtil.getConnectivityManager(context);
        NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
        // No active network, or one that is not connected, is reported as "Unknown" without
        // looking at its type.
        if (activeNetInfo == null || !activeNetInfo.isConnected()) {
            return new NetworkType("Unknown");
        }
        int netType = activeNetInfo.getType();
        String name;
        switch (netType) {
            case ConnectivityManager.TYPE_ETHERNET:
                return new NetworkType("ETHERNET");
            case ConnectivityManager.TYPE_MOBILE:
                // Mobile subtypes not listed in the inner switch keep this "Unknown" name.
                name = "Unknown";
                int subType = AppEnvUtil.getTelephonyManager(context).getNetworkType();
                switch (subType) {
                    // 1xRTT and CDMA both map to "CDMA". All EVDO revisions, the HSPA family and
                    // UMTS map to "3G" further down.
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                        name = "CDMA";
                        break;
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                        name = "EDGE";
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                        name = "3G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                        name = "GPRS";
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        name = "LTE";
                        break;
                    default:
                }
                // Returns from inside the outer case, so control never falls through into the WIFI
                // case.
                return new NetworkType(name);
            case ConnectivityManager.TYPE_WIFI:
                return new NetworkType("WIFI");
            default:
        }
        return new NetworkType("Unknown");
    }

    /**
     * Codes are 1 for WIFI, 2 for GPRS, EDGE and CDMA, 3 for 3G and 4 for LTE. ETHERNET and
     * Unknown both give 0.
     */
    public int getTypeCode() {
        if (mName.equals("WIFI")) {
            return 1;
        }
        if (mName.equals("GPRS") || mName.equals("EDGE") || mName.equals("CDMA")) {
            return 2;
        }
        if (mName.equals("3G")) {
            return 3;
        }
        if (mName.equals("LTE")) {
            return 4;
        }
        return 0;
    }

    /**
     * Folds GPRS, EDGE and CDMA into "2G". Every other name is returned unchanged, for example
     * "LTE" stays "LTE" and "ETHERNET" stays "ETHERNET".
     */
    public String getSimpleName() {
        if (mName.equals("GPRS") || mName.equals("EDGE") || mName.equals("CDMA")) {
            return "2G";
        }
        return mName;
    }
}
