/*
 * Network helpers that detect a JVM-level proxy setting and find a device MAC address. The address
 * lookup tries the eth0 sysfs file, then wlan0, then WifiManager, and finally returns "unknown".
 */
package com.pridelix.appspeed.core.util;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

public class NetworkUtil {

    /**
     * True when either http.proxyHost or https.proxyHost is a non-empty system property; the port
     * properties are not consulted.
     */
    public static boolean hasSystemProxy() {
        if (!TextUtils.isEmpty(System.getProperty("http.proxyHost"))) {
            return true;
        }

        return !TextUtils.isEmpty(System.getProperty("https.proxyHost"));
    }


    public static String getMacAddress(Context context) {
        // 尝试从有线网络接口读取 MAC 地址
        String macAddress = FileUtils.readFileToString("/sys/class/net/eth0/address");
        // A null result means the file could not be read; the content is returned as read, with no
        // trimming here.
        if (macAddress != null) {
            return macAddress;
        }

        // 尝试从无线网络接口读取 MAC 地址
        macAddress = FileUtils.readFileToString("/sys/class/net/wlan0/address");
        if (macAddress != null) {
            return macAddress;
        }

        // 如果上述方法失败，使用 WifiManager 获取 MAC 地址
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        // When Wi-Fi is off it is switched on only for this read and then switched off again, so
        // the radio state changes briefly.
        if (wifiManager.isWifiEnabled()) {
            macAddress = wifiManager.getConnectionInfo().getMacAddress();
        } else {
            wifiManager.setWifiEnabled(true);
            macAddress = wifiManager.getConnectionInfo().getMacAddress();
            wifiManager.setWifiEnabled(false);
        }

        if (macAddress != null) {
            return macAddress;
        }

        // 返回默认值
        return "unknown";
    }

}
