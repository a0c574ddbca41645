/*
 * Reads hardware identifiers: the MAC of the wired eth0 interface as the device id, and the Wi-Fi
 * MAC reported by the system. Both return null rather than throwing when the value is unavailable.
 */
package com.selnolix.tvpay.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.NetworkInterface;

public class CommonUtil {

    /**
     * The wired (eth0) MAC without separators, or null when the interface is absent.
     */
    public static String getDeviceId(Context context) {
        try {
            NetworkInterface eth = NetworkInterface.getByName("eth0");
            byte[] mac = eth == null ? null : eth.getHardwareAddress();
            if (mac == null) {
                return null;
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : mac) {
                // Each byte is masked to 0..255 and printed as two lower-case hex digits, e.g.
                // bytes 0x0A, 0xFF give "0aff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    public static String getWifiMac(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        // The system's text is returned as it is, separators included, unlike the joined form of
        // getDeviceId.
        return info == null ? null : info.getMacAddress();
    }
}
