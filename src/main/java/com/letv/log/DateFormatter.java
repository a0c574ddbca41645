/*
 * Formats the current moment with a given pattern in the default locale, using a new formatter on
 * each call.
 */
package com.letv.log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateFormatter
{
    public static String format(String pattern)
    {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }
}
