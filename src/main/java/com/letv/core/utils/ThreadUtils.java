package com.letv.core.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One background thread for the SDK's short jobs, so they run in the order they are given.
 */
public final class ThreadUtils {

    /**
     * The thread is never shut down and lives for the rest of the process.
     */
    private static final ExecutorService singleThread = Executors.newSingleThreadExecutor();

    public static void startRunInSingleThread(Runnable runnable) {
        // Jobs wait behind each other, so a slow job delays every later one.
        singleThread.execute(runnable);
    }
}
