/*
 * Reads a hardware address from a fixed list of network interfaces and formats it as text.
 */
package com.pridelix.wspay.model.util;

import java.net.NetworkInterface;

/**
 * 设备标识：有线网卡 (eth0) 的 MAC，没有时取无线网卡 (wlan0)
 */
public class DeviceIdHelper {

    /** MAC as "aa:bb:cc:dd:ee:ff", or "" when neither interface has one. */
    public static String getMac() {
        // eth0 is tried first; wlan0 is used only when eth0 is absent, has no address or throws.
        for (String name : new String[]{"eth0", "wlan0"}) {
            try {
                NetworkInterface nif = NetworkInterface.getByName(name);
                // A missing interface gives null here rather than throwing, and that name is
                // skipped.
                byte[] mac = nif == null ? null : nif.getHardwareAddress();
                if (mac != null && mac.length > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (byte b : mac) {
                        if (sb.length() > 0) {
                            sb.append(':');
                        }
                        sb.append(String.format("%02x", b & 0xff));
                    }
                    return sb.toString();
                }
            } catch (Exception e) {
                // Errors are logged and the next name is tried; when all fail the result is "".
                Logger2.error("DeviceIdHelper", e.toString());
            }
        }
        return "";
    }

    /** The MAC without separators. */
    public static String getDeviceId() {
        // "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff"; without an address this is "".
        return getMac().replace(":", "");
    }
}
