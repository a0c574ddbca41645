package com.letv.tvos.intermodal.pay.utils;

import com.letv.core.utils.HandlerUtils;
import com.letv.tvos.intermodal.pay.listener.TimerTaskCallback;

/**
 * Polls an order on the UI thread: a tick every 3 seconds, and the stop once the QR code has been
 * shown for 5 minutes. One poll at a time; cancel stops it without the stop call.
 */
public final class TimerManager {

    static final long TICK_MILLIS = 3 * 1000;
    /**
     * Ticks at 3 s through 297 s make 99 polls. The tick that reaches 300 s calls the stop instead
     * and posts nothing more.
     */
    static final long EXPIRY_MILLIS = 5 * 60 * 1000;

    private static final TimerManager instance = new TimerManager();

    private TimerTaskCallback callback;
    private long elapsed;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Read once per tick. With no callback, the loop keeps ticking without calling
            // anything.
            TimerTaskCallback current = callback;
            elapsed += TICK_MILLIS;
            if (elapsed >= EXPIRY_MILLIS) {
                if (current != null) {
                    current.onStopTimerTask();
                }
                return;
            }
            if (current != null) {
                current.onStartTimerTask();
            }
            HandlerUtils.getUiThreadHandler().postDelayed(this, TICK_MILLIS);
        }
    };

    public static TimerManager getInstance() {
        return instance;
    }

    /**
     * Removes only the pending tick: onStopTimerTask is not called, and elapsed keeps its value
     * until the next start.
     */
    public static void cancel() {
        HandlerUtils.getUiThreadHandler().removeCallbacks(instance.tick);
    }

    public void setCallback(TimerTaskCallback callback) {
        this.callback = callback;
    }

    public void start() {
        // Drops any pending tick first, so a restart never leaves two loops posting the same
        // Runnable.
        cancel();
        elapsed = 0;
        HandlerUtils.getUiThreadHandler().postDelayed(tick, TICK_MILLIS);
    }
}
