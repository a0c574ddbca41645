/*
 * Writes messages to the Android log, filtered by one process-wide minimum level. The static
 * debug, info, warn and error calls filter by that level and print directly. The instance calls
 * logDebug, logInfo and logError also check the per-instance enabled flag and write a banner once
 * before the first instance message. logInfo and logError then forward the message to the feedback
 * log on a background thread. setLogLevel changes the shared level, but a value in the system
 * property takes precedence over its argument.
 */
package com.letv.core.log;

import android.os.SystemProperties;
import android.text.TextUtils;
import android.util.Log;

import com.letv.component.feedback.utils.FeedbackLog;
import com.letv.core.config.AppConfig;
import com.letv.core.utils.ContextProvider;
import com.letv.core.utils.ThreadUtils;

/**
 * Logging utility.
 */
public class LetvLogger implements LogConstants {

    /**
     * Messages with a priority below this Android level are dropped by every logging path.
     */
    private static int logLevel = AppConfig.DEFAULT_LOG_LEVEL;
    private static String logPrefix = "";
    /**
     * Set once the banner has been written, so later instance messages skip it.
     */
    private static boolean errorReported = false;
    private String tag = "ACME";
    private boolean enabled = true;

    @Deprecated
    public LetvLogger() {
        //default constructor
    }

    public LetvLogger(String tag) {
        this.tag = tag;
    }

    private String getTag() {
        return tag == null ? "ACME_SUPER_TV" : tag;
    }

    public static void setLogLevel(int level) {
        String prop;
        int newLevel;
        prop = SystemProperties.get("debug.tvclient.loglevel", null);
        newLevel = level;
        if (!TextUtils.isEmpty(prop)) {
            // The first letter of the property picks the level: its index in "VDIWE" plus
            // Log.VERBOSE (2). So "debug" gives 1 + 2 = Log.DEBUG (3).
            newLevel = "VDIWE".indexOf(Character.toUpperCase(prop.charAt(0)));
            if (newLevel == -1) {
                // An unrecognized letter leaves the current level unchanged and ignores the
                // argument.
                return;
            }
            newLevel += Log.VERBOSE;
        }
        logLevel = newLevel;
    }

    private void logMessage(final int level, final String message) {
        if (!errorReported) {
            Log.e("ACME_SUPER_TV", logBanner);
            errorReported = true;
        }

        printLog(level, getTag(), message);
    }

    private static void printLog(final int level, String tag, String message) {
        if (tag == null) {
            tag = "";
        }
        if (message == null) {
            message = "";
        }
        // Levels outside VERBOSE to ERROR, such as ASSERT, print nothing.
        switch (level) {
            case Log.VERBOSE:
                Log.v(tag, logPrefix + message);
                break;
            case Log.DEBUG:
                Log.d(tag, logPrefix + message);
                break;
            case Log.INFO:
                Log.i(tag, logPrefix + message);
                break;
            case Log.WARN:
                Log.w(tag, logPrefix + message);
                break;
            case Log.ERROR:
                Log.e(tag, logPrefix + message);
                break;
        }
    }

    public static void debug(final String tag, final String message) {
        logIfEnabled(Log.DEBUG, tag, message);
    }

    private static void logIfEnabled(final int level, final String tag, final String message) {
        if (level >= logLevel) {
            printLog(level, tag, message);
        }
    }

    public static void info(final String tag, final String message) {
        logIfEnabled(Log.INFO, tag, message);
    }

    public static void warn(final String tag, final String message) {
        logIfEnabled(Log.WARN, tag, message);
    }
    
    private void printFeedbackLog(final String message) {
        // Runs off the calling thread. A failure is reported through the static error path, which
        // does not forward to the feedback log again, so the failure cannot repeat itself.
        ThreadUtils.startRunInSingleThread(new Runnable() {
            @Override
            public void run() {

                try {
                    FeedbackLog.i(ContextProvider.getApplicationContext(), message);
                } catch (Exception e) {
                    LetvLogger.error("Logger", "printFeedbackLog error");
                    e.printStackTrace();
                }
            }
        });
    }

    public static void error(final String tag, final String message) {
        logIfEnabled(Log.ERROR, tag, message);
    }

    public void logError(final String message) {
        if (!enabled) {
            return;
        }
        if (logLevel <= Log.ERROR) {
            logMessage(Log.ERROR, message);
            printFeedbackLog(message);
        }
    }

    public void logInfo(final String message) {
        if (!enabled) {
            return;
        }
        if (logLevel <= Log.INFO) {
            logMessage(Log.INFO, message);
            printFeedbackLog(message);
        }
    }

    public void logDebug(final String message) {
        if (!enabled) {
            return;
        }
        if (logLevel <= Log.DEBUG) {
            logMessage(Log.DEBUG, message);
        }
    }
}
