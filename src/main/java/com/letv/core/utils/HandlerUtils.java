/*
 * Gives shared access to a handler on the main looper and to one on a single background thread
 * started once at class load, so work posted there runs in order.
 */
package com.letv.core.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * 获取主线程的Handler, 并提供工作线程
 */
public final class HandlerUtils {

    // 主线程Handler
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static final HandlerThread workerThread = new HandlerThread("HandlerUtils");
    private static Handler workerHandler = null;

    static {
        // The thread must be started first; getLooper needs a live thread to hand back its looper.
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
    }

    public static Handler getUiThreadHandler() {
        return mainHandler;
    }

    public static Handler getWorkingThreadHandler() {
        return workerHandler;
    }

}
