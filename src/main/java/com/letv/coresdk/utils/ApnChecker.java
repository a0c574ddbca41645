/*
 * Reads the HTTP proxy from JVM system properties, for connections that must honour it.
 */
package com.letv.coresdk.utils;

import android.content.Context;

import java.net.InetSocketAddress;
import java.net.Proxy;

public final class ApnChecker {

    /**
     * The system HTTP proxy (http.proxyHost / http.proxyPort), or null to connect directly.
     */
    public static Proxy getProxy(Context context) {
        String host = System.getProperty("http.proxyHost");
        // An unset or empty host means connecting directly.
        if (host == null || host.length() == 0) {
            return null;
        }
        // The port defaults to 80 when unset, and a non-numeric port throws NumberFormatException.
        int port = Integer.parseInt(System.getProperty("http.proxyPort", "80"));
        // The host is left unresolved, to be looked up when the connection is made.
        return new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved(host, port));
    }
}
