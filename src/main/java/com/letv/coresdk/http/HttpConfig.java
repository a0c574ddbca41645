package com.letv.coresdk.http;

/**
 * Logging switches for both HTTP layers: debug gates all HTTP logs, logContent the response
 * bodies.
 */
public final class HttpConfig {

    public static boolean debug = false;

    public static boolean logContent = false;

    /**
     * Only debug changes; logContent has to be set on its own.
     */
    public static void setDebugMode(boolean enable) {
        debug = enable;
    }
}
