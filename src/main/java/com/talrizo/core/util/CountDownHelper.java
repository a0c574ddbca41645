package com.talrizo.core.util;

import java.util.TimerTask;

/**
 * Counts down from total to 0 by step, one step every interval ms, on TimerHelper's timer. Each
 * step calls the tick listener (on the timer thread) with the time and the count still left.
 * pause keeps the count; resume goes on from it.
 */
public class CountDownHelper {

    public interface TickListener {
        void onTick(TimerTask task, long untilFinished, long remaining);
    }

    private final long total;
    private final long step;
    private final long interval;
    private long remaining;
    private TimerTask task;
    private TickListener tickListener;

    public CountDownHelper(long total, long step, long interval) {
        this.total = total;
        this.step = step;
        this.interval = interval;
        this.remaining = total;
    }

    public void setTickListener(TickListener tickListener) {
        this.tickListener = tickListener;
    }

    public synchronized long getRemaining() {
        return remaining;
    }

    public synchronized void start() {
        // Any running task is cancelled first, so two tasks never count down the same remaining at
        // once.
        pause();
        remaining = total;
        schedule();
    }

    public synchronized void resume() {
        if (task == null && remaining > 0) {
            schedule();
        }
    }

    public synchronized void pause() {
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    public void release() {
        pause();
        tickListener = null;
    }

    private void schedule() {
        task = new TimerTask() {
            @Override
            public void run() {
                long left;
                synchronized (CountDownHelper.this) {
                    // A task cancelled by pause or replaced by start may still run once if the
                    // timer already picked it. This identity check drops that stale tick.
                    if (task != this) {
                        return;
                    }
                    // Clamped at zero, so a total that is not a multiple of step still ends at 0.
                    // For example, total 1000 with step 300 gives 700, 400, 100, 0.
                    remaining = Math.max(0, remaining - step);
                    left = remaining;
                    if (left <= 0) {
                        pause();
                    }
                }
                // The listener is called outside the lock, so other threads can pause or resume
                // while it runs.
                TickListener listener = tickListener;
                if (listener != null) {
                    // Only whole steps count. With left 400, step 300 and interval 1000,
                    // untilFinished is 400 / 300 * 1000 = 1000 ms.
                    listener.onTick(this, left / step * interval, left);
                }
            }
        };
        TimerHelper.scheduleRepeating(task, interval, interval);
    }
}
