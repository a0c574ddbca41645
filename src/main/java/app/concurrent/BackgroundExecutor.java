/*
 * Two static executors run background work: runSerial runs tasks one at a time in submission order
 * on a single thread, and runScheduled runs them immediately on a three-thread pool, up to three
 * at once.
 */
package app.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackgroundExecutor {
    private static final ExecutorService serialExecutor = Executors.newSingleThreadExecutor();
    private static final ExecutorService scheduledExecutor = Executors.newScheduledThreadPool(3);

    public static final void runSerial(final Runnable task) {
        serialExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Throwables are dropped so later queued tasks still run.
                try {
                    task.run();
                } catch (Throwable e) {
                    // ignored
                }
            }
        });
    }

    public static final void runScheduled(final Runnable task) {
        scheduledExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } catch (Throwable e) {
                    // ignored
                }
            }
        });
    }
}
