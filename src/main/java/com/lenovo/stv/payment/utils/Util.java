package com.lenovo.stv.payment.utils;

import java.util.regex.Pattern;

public class Util {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * True for a mainland mobile number: 11 digits starting with 13 to 19.
     */
    public static boolean isMobileNO(String number) {
        // Null gives false; a leading 12 or a +86 prefix does not match.
        return number != null && MOBILE.matcher(number).matches();
    }
}
