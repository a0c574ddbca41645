package com.letv.tvos.paysdk;

public final class AppConfig {
    public static boolean a = false;
    public static boolean b = false;

    public static boolean h;

    public static String c = "/letvPay/";

    public static String d = "channelCode";

    public static String e = "typeCode";

    /**
     * 1000 * 60 * 5 = 300000 ms, i.e. five minutes.
     */
    public static long f = 1000 * 60 * 5;
    public static String g;
}
