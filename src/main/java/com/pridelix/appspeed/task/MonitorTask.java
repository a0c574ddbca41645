/*
 * On its own thread, reports to the CoreService every 10 seconds whether the system has a proxy
 * set, until the task is cancelled, interrupted or replaced by another run().
 */
package com.pridelix.appspeed.task;

import android.content.Context;

import com.pridelix.appspeed.agent.AgentLocator;
import com.pridelix.appspeed.agent.CoreService;
import com.pridelix.appspeed.core.util.NetworkUtil;

/**
 * 定时检查系统代理状态
 */
public class MonitorTask implements Task {
    private Context context;
    /**
     * Shared by all instances. cancel() sets it to -1 and a newer run() overwrites it; either one
     * ends an older loop at its next check.
     */
    private static volatile long runningThreadId = -1;
    private CoreService statusReporter;

    public MonitorTask() {
        this.context = AgentLocator.getContext();
        this.statusReporter = AgentLocator.getCoreService();
    }

    @Override
    public void cancel() {
        runningThreadId = -1;
    }

    @Override
    public void run() {
        runningThreadId = Thread.currentThread().getId();
        int countdown = 0;
        do {
            try {
                if (Thread.interrupted()) {
                    break;
                }
                if (runningThreadId == Thread.currentThread().getId() &&
                        context != null) {
                    if (countdown == 0) {
                        statusReporter.notifySystemProxyStatus(NetworkUtil.hasSystemProxy());
                        // ceil(2.0) is 2 passes of 5 seconds, so the proxy check runs every 10
                        // seconds.
                        countdown = (int) Math.ceil(2.0);
                    }
                    --countdown;
                } else {
                    break;
                }
                Thread.sleep(5 * 1000);
            } catch (InterruptedException e) {
                break;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } while (true);
    }

    @Override
    public String getName() {
        return "MonitorTask";
    }
}
