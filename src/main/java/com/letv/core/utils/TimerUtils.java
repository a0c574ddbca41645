/*
 * Keeps a software clock in mCurrentTime that one background HandlerThread advances by a fixed
 * step on each TIMING message. The clock is seeded from the value passed to the f.a callback, or
 * from the device clock on failure. Every tick schedules the next one, sends the time as HH:mm:ss
 * to the registered OnStrikeHourListener objects and runs due count-down tasks from
 * mDelayRunnableMap. MSG_SYNCHRONIZ_TIME reloads the clock from f.b() every minute, and
 * CHECK_SERVER_TIME repeats checkServerTime every half hour. All state is static; stopAllTimer
 * ends the thread, and ensureHandler rebuilds it on the next scheduling call.
 */
package com.letv.core.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.letv.core.timer.f;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地时间工具类：
 * 功能：1，如果启动就开始运行，提供本地时间的获取
 * 2，开始本地运行时间的起点是当前时间，然后累加每秒的运行时间记录下来
 * 3，每次计时都通知监听器当前时间
 * 4，定期获取网络时间
 */
public class TimerUtils {

    /**
     * 计时器运行的定时间隔时间
     */
    public static final long TIMER_DELAYER = 1000;
    /**
     * 每半小时检查一次
     */
    public static final long CHECK_TIME_PERIOD = 30 * 60 * 1000;
    /**
     * 同步本地时间和服务器时间
     */
    public static final int DELAY_SYNCHRONIZ_TIME = 60 * 1000;

    /**
     * Message code whose handling replaces mCurrentTime with f.b() and posts itself again
     * DELAY_SYNCHRONIZ_TIME later, so once started the clock is reloaded every 60000 ms.
     */
    public static final int MSG_SYNCHRONIZ_TIME = 1;

    /**
     * 定时检查服务器时间
     */
    protected static final int CHECK_SERVER_TIME = android.R.attr.data;
    /**
     * 计时器运行
     */
    protected static final int TIMING = android.R.attr.action;

    /**
     * 当前时间
     */
    private static long mCurrentTime;
    private static TimeHandler mHandler;
    private static HandlerThread handlerThread;
    /**
     * TimeHandler and CountDownTask are inner classes and need an enclosing instance, which is why
     * ensureHandler builds the handler through this object.
     */
    private static final TimerUtils timerUtils = new TimerUtils();
    /**
     * 记录所有的监听器对象
     */
    private static final List<OnStrikeHourListener> mStrikeHourListeners = new ArrayList<OnStrikeHourListener>();

    public interface OnStrikeHourListener {
        /**
         * 准点结束后通知
         */
        void finishStrikeHour();

        /**
         * 当前准点访问
         */
        void strikingHour(String currentTime);
    }

    public interface TimeUp {
        /**
         * 倒计时结束时通知
         */
        void doTimeUp();
    }

    /**
     * Holds one task per TimeUp, so registering the same TimeUp again replaces its pending task;
     * every access is meant to hold timeUpLockObj.
     */
    private static final Map<TimeUp, CountDownTask> mDelayRunnableMap = new HashMap<TimeUp, CountDownTask>();
    /**
     * Scratch list for invokeCountDown: keys are collected while iterating and removed afterwards,
     * because removing from the HashMap during entrySet iteration would throw
     * ConcurrentModificationException.
     */
    private static final List<TimeUp> removeList = new ArrayList<TimeUp>();
    private static final Calendar mCalendar = Calendar.getInstance();

    /**
     * The handler thread is created once, when the static instance is built; after stopAllTimer
     * nulls mHandler, the next call that schedules timer messages creates them again.
     */
    private TimerUtils() {
        if (mHandler == null) {
            synchronized (TimerUtils.class) {
                if (mHandler == null) {
                    if (handlerThread == null) {
                        handlerThread = new HandlerThread("timer");
                        handlerThread.start();
                    }

                    mHandler = new TimeHandler(handlerThread.getLooper());
                }
            }
        }
    }

    public static TimerUtils getInstance() {
        return timerUtils;
    }

    /**
     * Takes the class lock on every call and recreates the thread and handler after stopAllTimer
     * has cleared them, so callers can use mHandler right after it returns.
     */
    private static void ensureHandler() {
        synchronized (TimerUtils.class) {
            if (mHandler == null) {
                if (handlerThread == null) {
                    handlerThread = new HandlerThread("timer");
                    handlerThread.start();
                }
                mHandler = timerUtils.new TimeHandler(handlerThread.getLooper());
            }
        }
    }

    /**
     * 每项功能的独立锁对象
     */
    private static Object lockObj = new Object();
    private static Object timeUpLockObj = new Object();

    private class TimeHandler extends Handler{

        public TimeHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_SYNCHRONIZ_TIME:
                mCurrentTime = f.b();
                sendSynchronizTimeMsg();
                break;
            case CHECK_SERVER_TIME:
                checkServerTime();
                break;
            case TIMING:
                // The step travels in msg.obj, so every later tick reuses the step given to
                // startTimer; with TIMER_DELAYER the clock gains 1000 ms per message.
                long delay = (Long) msg.obj;
                mCurrentTime += delay;
                Message nextTick = obtainMessage(TIMING);
                nextTick.obj = delay;
                // Dropping pending TIMING messages before posting keeps a single tick chain, so a
                // restart through startTimer replaces the chain instead of doubling the speed.
                removeMessages(TIMING);
                sendMessageDelayed(nextTick, delay);
                // isStrikeHour returns true, so each tick goes to strikingHour.
                if (isStrikeHour()) {
                    strikingHour();
                } else {
                    finishStrikeHour();
                }
                invokeCountDown();
                break;
            default:
                break;
            }
        }
        
    }

    /**
     * 添加监听
     * 
     * @param listener
     */
    public static void addStrikeHourListener(OnStrikeHourListener listener) {
        if (listener != null) {
            synchronized (lockObj) {
                mStrikeHourListeners.add(listener);
            }
            isStrikeHour();
        }
    }

    /**
     * 删除指定的监听
     * 
     * @param listener
     */
    public static void removeStrikeHourListener(OnStrikeHourListener listener) {
        synchronized (lockObj) {
            if (listener != null) {
                mStrikeHourListeners.remove(listener);
            }
        }
    }

    /**
     * 开始计时
     */
    private static void startTimer(long currentTime, long delay) {
        ensureHandler();
        mCurrentTime = currentTime;
        // Resolves the time source through the f.a callback below, which may run later on another
        // thread.
        Message startTimerMsg = mHandler.obtainMessage(TIMING);
        startTimerMsg.obj = delay;
        mHandler.removeMessages(TIMING);
        // The first tick is sent without delay and adds the step at once: starting at 10:00:00.000
        // with 1000 ms, listeners first see "10:00:01".
        mHandler.sendMessage(startTimerMsg);
    }

    /**
     * 开始计时
     */
    public void startTimer() {
        // On success the clock starts from the delivered value and the one-minute reload is
        // scheduled; on failure it starts from the device clock and no reload is scheduled.
        // checkServerTime runs immediately, without waiting for either callback.
        f.a( new f.a_2() {
            @Override
            public void onFetchTimeSuccess(long serverTime) {
                startTimer(serverTime, TIMER_DELAYER);
                sendSynchronizTimeMsg();// 发送校验服务器时间消息
            }

            @Override
            public void onFetchTimeFaliure() {
                startTimer(new Date().getTime(), TIMER_DELAYER);
            }
        });
        checkServerTime();
    }

    /**
     * 停止当前计时器
     */
    public static void stopCurrentTimer() {
		if (mHandler != null) {
			mHandler.removeMessages(TIMING);
		}
    }

    /**
     * 停止所有计时器任务
     */
    public static void stopAllTimer() {
		if (mHandler != null) {
			// Passing null removes every pending message of all three codes before the looper
			// quits.
			mHandler.removeCallbacksAndMessages(null);
		}
		try {
			if (handlerThread != null) {
                handlerThread.quit();
                // join blocks the caller until the old thread has finished its current message, so
                // no tick from it can run after the fields are cleared.
                handlerThread.join();//等待之前的线程处理完成
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// mCurrentTime is left unchanged, so getCurrentTimer keeps returning the last value and
		// does not restart the clock because it is not zero.
		handlerThread = null;
		mHandler = null;
    }

    /**
     * 发送延迟同步服务器时间消息
     */
    private void sendSynchronizTimeMsg() {
        ensureHandler();
        mHandler.removeMessages(MSG_SYNCHRONIZ_TIME);
        mHandler.sendEmptyMessageDelayed(MSG_SYNCHRONIZ_TIME, DELAY_SYNCHRONIZ_TIME);
    }

    /**
     * 准点执行，通过循环回调告知准点时间显示
     */
    private static void strikingHour() {
        synchronized (lockObj) {
            // Iterates over a copy so a listener may remove itself during the callback; the lock
            // is reentrant for the same thread, so that removal does not block.
            for (OnStrikeHourListener listener : new ArrayList<OnStrikeHourListener>(mStrikeHourListeners)) {
                // Formats in the device's default time zone; with 1000 ms steps consecutive calls
                // give, for example, "14:05:07" then "14:05:08".
                listener.strikingHour(new SimpleDateFormat("HH:mm:ss").format(mCurrentTime));
            }
        }
    }

    /**
     * 结束整点运行
     */
    private static void finishStrikeHour() {
        synchronized (lockObj) {
            for (OnStrikeHourListener listener : mStrikeHourListeners) {
                listener.finishStrikeHour();
            }
        }
    }

    /**
     * 判断是否为整点，当前总是视为整点
     */
    private static boolean isStrikeHour() {
    	return true;
    }

    /**
     * 触发时间
     *
     */
    private class CountDownTask implements Runnable {
        private long invokeTime;
        private long startTime;
        private TimeUp timeUp;
        /**
         * When true, invokeCountDown runs the task on every tick and never removes it; invokeTime
         * is then ignored.
         */
        private boolean mCanRefresh;

        public CountDownTask(long invokeTime, TimeUp timeUp) {
            super();
            this.startTime = getCurrentTimer();
            this.invokeTime = invokeTime;
            this.timeUp = timeUp;
        }

        public long getInvokeTime() {
            return invokeTime;
        }

        public boolean getCanRefresh() {
            return mCanRefresh;
        }

        public void setCanRefresh(boolean mCanRefresh) {
            this.mCanRefresh = mCanRefresh;
        }

        @Override
        public void run() {
            timeUp.doTimeUp();
        }
    }

    /**
     * 当前计时时间点就绪立即执行某个任务
     */
    private void invokeCountDown() {
        synchronized (timeUpLockObj) {
            for (Map.Entry<TimeUp, CountDownTask> entry : mDelayRunnableMap.entrySet()) {
                CountDownTask countDownTask = entry.getValue();
                if (countDownTask.getCanRefresh()) // 重用对象
                {
                    countDownTask.run();
                } else if (countDownTask.getInvokeTime() <= getCurrentTimer()) // 正常倒计数流程
                {
                    countDownTask.run();
                    // doTimeUp may register a new task for the same TimeUp; replacing a value is
                    // not a structural change, and this check keeps that new task from being
                    // removed.
                    if (entry.getValue() == countDownTask) {
                        removeList.add(entry.getKey());
                    }
                }
            }
            for (int i = 0; i < removeList.size(); i++) {
                mDelayRunnableMap.remove(removeList.get(i));
            }
            removeList.clear();
        }
    }

    /**
     * 设置倒计时任务
     * 
     * @param delay 延迟时间
     * @param timeup 执行任务接口对象，倒计时结束时调用其中的方法
     */
    public void startCountDown(int delay, TimeUp timeup) {
        // Due time in clock milliseconds: at 10:00:00.000 with delay 3000 it is due at
        // 10:00:03.000 and fires on the first tick at or after that. getCurrentTimer may start the
        // clock if it has not run yet.
        CountDownTask countDown = new CountDownTask(getCurrentTimer() + delay, timeup);
        synchronized (timeUpLockObj) {
            mDelayRunnableMap.put(timeup, countDown);
        }
    }

    public void startCountDownRefresh(TimeUp timeup) {
        // The zero due time is never compared, because refresh tasks run on every tick until
        // stopCountDown or removeAllTimeUp.
        CountDownTask countDown = new CountDownTask(0, timeup);
        countDown.setCanRefresh(true);
        synchronized (timeUpLockObj) {
            mDelayRunnableMap.put(timeup, countDown);
        }
    }

    public static void stopCountDown(TimeUp timeup) {
        if (mHandler != null && mDelayRunnableMap.get(timeup) != null) {
            mHandler.removeCallbacks(mDelayRunnableMap.get(timeup));
            synchronized (timeUpLockObj) {
                mDelayRunnableMap.remove(timeup);
            }
        }
    }

    public static void removeAllTimeUp() {
        synchronized (timeUpLockObj) {
            if (mDelayRunnableMap != null) {
                mDelayRunnableMap.clear();
            }
        }
    }

    public static long getCurrentTimer() {
        // Zero means the clock has never been set, so the first read starts it from the device
        // time, for example when startCountDown is called before startTimer.
        if (mCurrentTime == 0) {
            mCurrentTime = new Date().getTime();
            startTimer(mCurrentTime, TIMER_DELAYER);
        }
        return mCurrentTime;
    }

    /**
     * 每半小时获取一次服务器时间
     */
    private void checkServerTime() {
        ensureHandler();
        f.a();
        // The CHECK_SERVER_TIME message calls this method again when handled, so f.a() repeats
        // every CHECK_TIME_PERIOD of 1800000 ms.
        mHandler.sendEmptyMessageDelayed(CHECK_SERVER_TIME, CHECK_TIME_PERIOD);
    }

}
