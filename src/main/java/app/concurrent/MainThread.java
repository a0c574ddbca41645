/*
 * Runs work on the main thread through one Handler bound to the main Looper: runOnMain runs at
 * once when already on that thread and posts otherwise, while post and postDelayed always queue.
 * Null runnables are skipped.
 */
package app.concurrent;

import android.os.Handler;
import android.os.Looper;

public class MainThread {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    static Handler getHandler() {
        return handler;
    }

    public static final void runOnMain(Runnable runnable) {
        final Runnable task = runnable;
        final Runnable r = new Runnable() {
            @Override
            public void run() {
                // Only Exception is caught here, so an Error from the task still propagates,
                // unlike postDelayed which catches Throwable.
                try {
                    if (task != null) {
                        task.run();
                    }
                } catch (Exception e) {
                    // ignored
                }
            }
        };

        // Running inline keeps order with the caller's own code; posting from the main thread
        // would defer the task to a later loop turn.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            getHandler().post(r);
        }
    }

    public static final void postDelayed(Runnable runnable, long delayMillis) {
        final Runnable task = runnable;
        final Runnable r = new Runnable() {
            @Override
            public void run() {
                try {
                    if (task != null) {
                        task.run();
                    }
                } catch (Throwable e) {
                    // ignored
                }
            }
        };

        getHandler().postDelayed(r, delayMillis);
    }

    public static final void post(Runnable runnable) {
        // Even on the main thread this defers the task, unlike runOnMain.
        postDelayed(runnable, 0);
    }

    public static final void runOnMainDelayed(Runnable runnable, long delayMillis) {
        // A zero or negative delay, e.g. 0 or -5, takes the runOnMain path and may run inline.
        if (delayMillis <= 0) {
            runOnMain(runnable);
        } else {
            postDelayed(runnable, delayMillis);
        }
    }
}
