/*
 * Periodically uploads stored log entries at the configured level to the configured log report
 * URL, and clears the local logs once a response arrives. run() loops on its own thread with
 * 5-second sleeps, sending once per report cycle when there is anything to send. Results come back
 * through the TaskCallback methods, and network and clock-skew errors are re-sent up to 3 times.
 */
package com.pridelix.appspeed.task;

import android.content.Context;
import android.text.TextUtils;

import com.pridelix.appspeed.agent.AgentLocator;
import com.pridelix.appspeed.api.LogUploadApi;
import com.pridelix.appspeed.config.LogReport;
import com.pridelix.appspeed.core2.StoredData;
import com.pridelix.appspeed.log.LogFacade;
import com.pridelix.appspeed.log.LogLevel;

import java.util.List;

/**
 * 定时上传运行日志
 */
public class VmsStatisticsTask implements TaskCallback {
    private int retryCount;
    private Context context;
    private StoredData config;
    private LogUploadApi request;
    /**
     * Shared by all instances. cancel() setting -1, or a newer run(), makes an older loop stop at
     * its next check.
     */
    private static volatile long runningThreadId = -1;

    public VmsStatisticsTask() {
        this.retryCount = 0;
        this.context = AgentLocator.getContext();
        this.config = AgentLocator.getSettings();
        this.request = new LogUploadApi(this);
    }

    @Override
    public void onResponse(String result) {
        // The reply body is not inspected; any response clears the logs.
        LogFacade.clearLogs();
        LogFacade.debug("VmsStatisticsTask", "Success");
        retryCount = 0;
    }

    @Override
    public void onNetworkError(String message) {
        LogFacade.error("VmsStatisticsTask", "Network Exception: " + message);
        // Re-sends the request as last configured, up to 3 times per failure chain, before
        // resetting retryCount.
        if (this.retryCount < 3) {
            retryCount++;
            LogFacade.error("VmsStatisticsTask", "Retrying caused by network exception");
            request.execute();
        } else {
            retryCount = 0;
            LogFacade.error("VmsStatisticsTask", "Failed to retry");
        }
    }

    @Override
    public void onRequestFailed(String code, String message) {
        LogFacade.error("VmsStatisticsTask", code + " " + message);
        retryCount = 0;
    }

    @Override
    public void onRedirect(String redirectUrl) {
        LogFacade.debug("VmsStatisticsTask", "Redirect to " + redirectUrl);
        // A redirect changes the URL on the request and re-sends at once, outside the retry count.
        request.setUrl(redirectUrl);
        request.execute();
    }

    @Override
    public void cancel() {
        retryCount = 0;
        runningThreadId = -1;
    }

    @Override
    public void onTimeOutOfSync(long serverTime) {
        if (retryCount < 3) {
            retryCount++;
            request.syncServerTime(serverTime);
            LogFacade.debug("VmsStatisticsTask", "Retrying caused by time is out-of-sync");
            request.execute();
        } else {
            retryCount = 0;
            LogFacade.error("VmsStatisticsTask", "Failed to retry");
        }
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
                        this.context != null) {
                    if (countdown == 0) {
                        LogLevel level = config.getLogReportLevel();
                        String url = config.getLogReportUrl();
                        List<LogReport.LogEntry> logEntries = LogFacade.queryLogs(level);
                        // Nothing is sent when no entries match the level or no URL is set. The
                        // countdown is still reset, so the next check waits a full cycle.
                        if (logEntries.size() > 0 && !TextUtils.isEmpty(url)) {
                            request.setLogEntries(logEntries);
                            request.setUrl(url);
                            request.setDeviceInfo(AgentLocator.getDeviceInfo());
                            request.setAppInfo(AgentLocator.getAppInfo());
                            request.execute();
                        }
                        // With 5-second passes, a cycle of 600 gives 120 passes, and a cycle of 3
                        // rounds up to 1 pass.
                        countdown = (int) Math.ceil(config.getLogReportCycle() / 5.0);
                    }
                    --countdown;
                } else {
                    break;
                }
                Thread.sleep(5 * 1000);
            } catch (InterruptedException e) {
                break;
            }
        } while (true);
    }

    @Override
    public String getName() {
        return "VmsStatisticsTask";
    }


}
