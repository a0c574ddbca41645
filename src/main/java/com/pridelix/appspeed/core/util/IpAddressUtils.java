package com.pridelix.appspeed.core.util;

/**
 * IPv4 地址与 int 的转换，int 为网络字节序（高位在前）
 */
public class IpAddressUtils {

    public static String intToIp(int ip) {
        return ((ip >>> 24) & 0xff) + "." + ((ip >>> 16) & 0xff) + "." + ((ip >>> 8) & 0xff) + "." + (ip & 0xff);
    }
}
