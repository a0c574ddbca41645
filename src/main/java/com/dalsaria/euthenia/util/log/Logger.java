/*
 * Static logging front end that forwards each call to one replaceable LogSink, which is an
 * AndroidLogger until setDelegate swaps it. Because enabled starts false, every level except error
 * is dropped until setEnabled(true) is called. Error calls always reach the sink, and both the
 * sink and the flag are plain static fields read on every call.
 */
package com.dalsaria.euthenia.util.log;

public final class Logger {

    private static final boolean DEBUG = false;

    private static boolean enabled;

    private static LogSink delegate = new AndroidLogger();

    private Logger() {
    }

    public static void setDelegate(LogSink logSink) {
        // The sink is a single static field, so the swap affects all later calls from every class.
        delegate = logSink;
    }

    public static void debug(String tag, String msg) {
        if (enabled) {
            delegate.debug(tag, msg);
        }
    }

    /**
     * This overload and the other error overloads skip the enabled check, so errors are still
     * logged while logging is switched off.
     */
    public static void error(String tag, String msg) {
        delegate.error(tag, msg);
    }

    public static void warn(String tag, String msg) {
        if (enabled) {
            delegate.warn(tag, msg);
        }
    }

    public static void verbose(String tag, String msg) {
        if (enabled) {
            delegate.verbose(tag, msg);
        }
    }

    public static void wtf(String tag, String msg) {
        if (enabled) {
            delegate.wtf(tag, msg);
        }
    }

    public static void setEnabled(boolean enabled) {
        Logger.enabled = enabled;
    }

    public static void error(String tag, String msg, Throwable tr) {
        delegate.error(tag, msg, tr);
    }

    public static void info(String tag, String msg) {
        if (enabled) {
            delegate.info(tag, msg);
        }
    }

    public static void debug(String tag, String msg, Throwable tr) {
        if (enabled) {
            delegate.debug(tag, msg, tr);
        }
    }

    public static void wtf(String tag, Throwable tr) {
        if (enabled) {
            delegate.wtf(tag, tr);
        }
    }

    public static void warn(String tag, String msg, Throwable tr) {
        if (enabled) {
            delegate.warn(tag, msg, tr);
        }
    }

    public static void verbose(String tag, String msg, Throwable tr) {
        if (enabled) {
            delegate.verbose(tag, msg, tr);
        }
    }

    public static void wtf(String tag, String msg, Throwable tr) {
        if (enabled) {
            delegate.wtf(tag, msg, tr);
        }
    }

    public static void info(String tag, String msg, Throwable tr) {
        if (enabled) {
            delegate.info(tag, msg, tr);
        }
    }

    public static void warn(String tag, Throwable tr) {
        if (enabled) {
            delegate.warn(tag, tr);
        }
    }

    public static void error(String tag, Throwable tr) {
        // Routes through the three-argument error with an empty message, so the sink gets the
        // throwable with "" as its text.
        error(tag, "", tr);
    }

}
