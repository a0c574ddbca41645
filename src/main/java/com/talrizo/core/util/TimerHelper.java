/*
 * Keeps one shared java.util.Timer for delayed and repeating tasks, which run on that timer's
 * background thread. init must run before any scheduling. Before init, and again after cancelAll,
 * schedule and scheduleRepeating drop tasks without error. Every method synchronizes on the class,
 * so init, scheduling and cancelAll never interleave.
 */
package com.talrizo.core.util;

import java.util.Timer;
import java.util.TimerTask;

public class TimerHelper {
    private static Timer timer;
    private static boolean initialized;

    public static synchronized void schedule(TimerTask task, long ms) {
        if (!initialized || timer == null) {
            return;
        }
        try {
            timer.schedule(task, ms);
        }catch (Exception e){
            // Timer.schedule throws if the timer can no longer accept tasks, the delay is
            // negative, or the task was already scheduled. A fresh timer is tried once, and a
            // second failure propagates to the caller.
            timer = new Timer();
            timer.schedule(task, ms);
        }
    }

    public static synchronized void init(){
        if (initialized && timer != null) {
            return;
        }
        cancelAll();

        timer = new Timer();
        initialized = true;
    }

    public static synchronized void scheduleRepeating(TimerTask task, long firstTime, long period) {
        if (!initialized || timer == null) {
            return;
        }
        try {
            timer.schedule(task, firstTime, period);
        }catch (Exception e){
            timer = new Timer();
            timer.schedule(task, firstTime, period);
        }

    }

    public static synchronized void cancelAll(){
        initialized = false;

        if(timer!=null){
            // After cancel this timer rejects new tasks; schedule and scheduleRepeating then
            // return early until init runs again.
            timer.cancel();
            timer.purge();
        }
    }
}
