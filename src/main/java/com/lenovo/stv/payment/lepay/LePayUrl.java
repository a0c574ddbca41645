package com.lenovo.stv.payment.lepay;

import com.lenovo.stv.payment.utils.Constant;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * Builds signed pay gateway requests. Parameters with empty values, and any given sign or
 * sign_type, are left out; the rest, sorted by name and joined as "k=v&k=v", followed by
 * LePayConfig.key, give the lowercase hex MD5 sign. The URL carries the same parameters
 * URL-encoded, then sign and sign_type.
 */
public class LePayUrl {

    public static String buildRequestUrl(Map<String, String> params) {
        TreeMap<String, String> sorted = new TreeMap<String, String>();
        for (Map.Entry<String, String> e : params.entrySet()) {
            String name = e.getKey();
            // Empty or null values and any caller-given sign or sign_type stay out of both the
            // signature and the URL.
            if (e.getValue() != null && e.getValue().length() > 0 && !"sign".equals(name) && !"sign_type".equals(name)) {
                sorted.put(name, e.getValue());
            }
        }
        StringBuilder plain = new StringBuilder();
        StringBuilder query = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : sorted.entrySet()) {
                if (plain.length() > 0) {
                    plain.append('&');
                }
                // The signed text uses raw values; only the URL copy is encoded.
                plain.append(e.getKey()).append('=').append(e.getValue());
                // Every pair ends with '&', so sign follows directly.
                query.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), LePayConfig._input_charset)).append('&');
            }
            // For {b=2, a=1, c=""}: MD5 of "a=1&b=2" plus the key, giving
            // "a=1&b=2&sign=<hex>&sign_type=MD5".
            query.append("sign=").append(md5(plain + LePayConfig.key)).append("&sign_type=").append(LePayConfig.sign_type);
        } catch (Exception e) {
            // Checked charset or digest failures become unchecked here.
            throw new IllegalStateException(e);
        }
        return Constant.ALIPAY_GATEWAY_NEW + "?" + query;
    }

    /**
     * 32 lowercase hex characters: & 0xff keeps each byte positive so %02x gives exactly two
     * digits.
     */
    static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(LePayConfig._input_charset));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
