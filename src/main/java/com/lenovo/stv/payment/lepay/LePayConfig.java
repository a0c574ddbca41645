package com.lenovo.stv.payment.lepay;

/**
 * The merchant's settings at the Lenovo pay gateway: partner id, MD5 signing key, service name
 * and charset.
 */
public class LePayConfig {
    /**
     * Read on every buildRequestUrl call, so changes apply to the next request; key is appended to
     * the signed text and never put in the URL.
     */
    public static String partner = "YOUR_LEPAY_PARTNER_ID";
    public static String key = "YOUR_LEPAY_MD5_KEY";
    public static String service = "lepay.qrcode.pay";
    public static String _input_charset = "utf-8";
    public static String sign_type = "MD5";
}
