/*
 * Subclass of Apache Commons Net SubnetUtils that only passes the CIDR text to its constructor.
 */
package com.pridelix.appspeed.core.util;

import org.apache.commons.net.util.SubnetUtils;

/**
 * CIDR 网段 ("a.b.c.d/n")；getInfo().getNetworkAddress() 给出网络地址。
 * 非法输入抛出 IllegalArgumentException。
 */
public class NetworkAddress extends SubnetUtils {

    public NetworkAddress(String cidrNotation) {
        super(cidrNotation);
    }
}
