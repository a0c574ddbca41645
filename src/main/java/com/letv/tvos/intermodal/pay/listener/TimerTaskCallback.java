package com.letv.tvos.intermodal.pay.listener;

/**
 * TimerManager's ticks: one a poll, and the stop when the QR code has expired.
 */
public interface TimerTaskCallback {

    /**
     * Called on each poll; onStopTimerTask comes once, after the last one.
     */
    void onStartTimerTask();

    void onStopTimerTask();
}
