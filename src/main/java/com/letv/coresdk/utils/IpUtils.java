package com.letv.coresdk.utils;

import android.net.Uri;

import java.util.regex.Pattern;

public final class IpUtils {

    private static final Pattern IPV4 = Pattern.compile("\\d{1,3}(\\.\\d{1,3}){3}");

    /**
     * True when the URL names its host by an IPv4 address rather than a domain.
     */
    public static boolean isWithIpDomain(String url) {
        if (url == null) {
            return false;
        }
        // A URL without a scheme may have no host and then counts as not an IP.
        String host = Uri.parse(url).getHost();
        return host != null && IPV4.matcher(host).matches();
    }
}
