/*
 * Sends each LogSink call straight to android.util.Log at the matching level, with tag, message
 * and throwable unchanged. logWithThread is the exception: it does not use Log at all but hands a
 * thread-tagged line to the LogRecorder singleton.
 */
package com.dalsaria.euthenia.util.log;

import android.os.Process;
import android.util.Log;

import com.dalsaria.euthenia.core.record.LogRecorder;

public class AndroidLogger implements LogSink {

    @Override
    public void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    @Override
    public void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    @Override
    public void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    @Override
    public void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    @Override
    public void verbose(String tag, String msg) {
        Log.v(tag, msg);
    }

    @Override
    public void wtf(String tag, String msg) {
        Log.wtf(tag, msg);
    }

    @Override
    public void info(String tag, String msg, Throwable throwable) {
        Log.i(tag, msg, throwable);
    }

    @Override
    public void debug(String tag, String msg, Throwable throwable) {
        Log.d(tag, msg, throwable);
    }

    @Override
    public void error(String tag, String msg, Throwable throwable) {
        Log.e(tag, msg, throwable);
    }

    @Override
    public void warn(String tag, String msg, Throwable throwable) {
        Log.w(tag, msg, throwable);

    }

    @Override
    public void verbose(String tag, String msg, Throwable throwable) {
        Log.v(tag, msg, throwable);
    }

    @Override
    public void wtf(String tag, String msg, Throwable throwable) {
        Log.wtf(tag, msg, throwable);
    }

    @Override
    public void warn(String tag, Throwable throwable) {
        Log.w(tag, throwable);
    }

    @Override
    public void wtf(String tag, Throwable throwable) {
        Log.wtf(tag, throwable);
    }

    @Override
    public void logWithThread(String msg) {
        // Process.myTid gives the calling thread's kernel id, so a call from thread 1234 with
        // "start" records "Thread : 1234-----start".
        LogRecorder.getInstance().record("Thread : " + Process.myTid() + "-----" + msg);
    }

}
