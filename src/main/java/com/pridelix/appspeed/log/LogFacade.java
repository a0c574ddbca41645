/*
 * Static entry points that forward logging, clearing, trimming and querying to the shared
 * LogHelper instance, skipping the call or returning an empty list when getInstance returns null;
 * only info also writes to Android's logcat.
 */
package com.pridelix.appspeed.log;

import android.util.Log;

import com.pridelix.appspeed.config.LogReport;

import java.util.ArrayList;
import java.util.List;

public class LogFacade {

    public static void debug(String tag, String msg) {
    }

    public static void error(String tag, String msg) {
    }

    public static void warn(String tag, String msg) {
    }

    /**
     * Sends the message to both logcat and the LogHelper store under the same prefixed tag.
     */
    public static void info(String tag, String msg) {
        Log.i(tag(tag), msg);
        LogHelper logHelper = LogHelper.getInstance();
        if (logHelper != null) logHelper.logInfo(tag(tag), msg);
    }

    public static void log(LogLevel level, String src, String content) {
        LogHelper logHelper = LogHelper.getInstance();
        if (logHelper != null) logHelper.log(level, src, content);
    }

    public static void clearLogs() {
        LogHelper logHelper = LogHelper.getInstance();
        if (logHelper != null) logHelper.clearLogs();
    }

    public static void trimLogs() {
        LogHelper logHelper = LogHelper.getInstance();
        if (logHelper != null) {
            int size = logHelper.getLogCount();
            // Caps the stored count at 1000 by asking LogHelper to trim the excess, so 1250
            // entries trims 250.
            if (size > 1000) logHelper.trimLogs(size - 1000);
        }
    }

    /**
     * Turns "Net" into "MAA.Net"; log() passes its source through without this prefix.
     */
    private static String tag(String tag) {
        return "MAA." + tag;
    }

    public static List<LogReport.LogEntry> queryLogs(LogLevel level) {
        LogHelper logHelper = LogHelper.getInstance();
        // Without a LogHelper, a new empty list is returned instead of null.
        return logHelper != null ? logHelper.queryLogs(level) : new ArrayList<LogReport.LogEntry>();
    }

    public static void logException(Exception ex, String logTag) {
    }
}
