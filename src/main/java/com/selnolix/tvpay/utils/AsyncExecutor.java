/*
 * Background task runner. execute runs a Worker's doInBackground on a cached pool thread, then
 * posts the result to the main looper for onPostExecute. Each instance owns one pool; shutdownNow
 * interrupts running work and makes later execute calls fail.
 */
package com.selnolix.tvpay.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs each worker's doInBackground on a pool thread and its onPostExecute on the main thread.
 */
public class AsyncExecutor {
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public abstract static class Worker<T> {
        protected abstract T doInBackground();

        protected void onPostExecute(T result) {
        }
    }

    public <T> void execute(final Worker<T> worker) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // If doInBackground throws, nothing is posted and onPostExecute never runs for
                // that worker.
                final T result = worker.doInBackground();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        worker.onPostExecute(result);
                    }
                });
            }
        });
    }

    /**
     * Results already posted to the main handler before the shutdown are still delivered, since
     * queued posts are not removed.
     */
    public void shutdownNow() {
        executor.shutdownNow();
    }
}
