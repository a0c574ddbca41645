/*
 * Small static helpers. They format a timestamp as a time of day, split a delimited string into a
 * list or a set, trim a string that may be null, and sleep for a random whole number of seconds.
 */
package com.pridelix.appspeed.core.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Set;

public class CommonUtils {

    private static final Random random = new Random();

    public static String formatTime(long time) {
        Date date = new Date(time);
        // A new formatter is built on each call because SimpleDateFormat must not be shared
        // between threads. It uses the default time zone and drops the date, so the output looks
        // like "14:05:09".
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
        return sdf.format(date);
    }

    public static List<String> split(String raw, String sp) {
        List<String> result = new ArrayList<String>();
        if (!TextUtils.isEmpty(raw)) {
            // sp is a regular expression, so separators such as "." or "|" must be escaped. When
            // raw is empty the result is a mutable empty ArrayList. Otherwise it is a fixed-size
            // list backed by the array, and add or remove throw UnsupportedOperationException.
            String[] spl = raw.split(sp);
            result = Arrays.asList(spl);
        }
        return result;
    }

    public static Set<String> splitToSet(String raw, String sp) {
        Set<String> result = new HashSet<String>();
        if (!TextUtils.isEmpty(raw)) {
            String[] spl = raw.split(sp);
            // Pieces that repeat collapse into one entry, and their order is not kept.
            result = new HashSet<String>(Arrays.asList(spl));
        }
        return result;
    }

    public static String trimOrNull(String target) {
        return (target != null ? target.trim() : null);
    }

    public static void sleepRandom(int interval) throws InterruptedException {
        if (interval > 0) {
            // nextInt(interval) gives 0 to interval-1 seconds, and 1 ms is added. With interval 5
            // the sleep lasts from 1 ms to 4001 ms.
            Thread.sleep(random.nextInt(interval) * 1000 + 1);
        }
    }
}
