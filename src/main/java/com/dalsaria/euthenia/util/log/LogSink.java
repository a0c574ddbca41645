/*
 * Defines the output that a logging front end writes to. It has six levels, each with a plain form
 * and a form that takes a Throwable. Warn and wtf also have a form with a Throwable and no
 * message, and one method logs a message with no tag.
 */
package com.dalsaria.euthenia.util.log;

/**
 * Where Logger writes: one method per level, with and without a Throwable.
 */
public interface LogSink {

    void info(String tag, String msg);

    void debug(String tag, String msg);

    void error(String tag, String msg);

    void warn(String tag, String msg);

    void verbose(String tag, String msg);

    void wtf(String tag, String msg);

    void info(String tag, String msg, Throwable throwable);

    void debug(String tag, String msg, Throwable throwable);

    void error(String tag, String msg, Throwable throwable);

    void warn(String tag, String msg, Throwable throwable);

    void verbose(String tag, String msg, Throwable throwable);

    void wtf(String tag, String msg, Throwable throwable);

    /**
     * Only warn and wtf have a form that takes a Throwable without a message.
     */
    void warn(String tag, Throwable throwable);

    void wtf(String tag, Throwable throwable);

    /**
     * This is the only method here that takes no tag.
     */
    void logWithThread(String msg);
}
