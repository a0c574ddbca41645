/*
 * Formats the current time with the given pattern in the default locale, building a new formatter
 * on each call.
 */
package com.letv.core.log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date time formatter.
 */
public class DateFormatter {

    public static String formatNow(final String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date());
    }
}
