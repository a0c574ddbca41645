/*
 * Polls the IDS center URL in a background loop and turns each response into a ScheduleConfig that
 * is saved and decides whether IdsNodeTask runs. ClientInfoApi reports back through these
 * callbacks: network errors and clock skew retry up to three times, redirects resend to the new
 * URL, and a request failure stops the node task and resets the saved node and auth settings to
 * defaults. retryCount is shared across callbacks and reset after each final outcome, and
 * runningThreadId lets only the latest run thread keep looping.
 */
package com.pridelix.appspeed.task;

import android.content.Context;
import android.text.TextUtils;

import com.pridelix.appspeed.agent.AgentLocator;
import com.pridelix.appspeed.agent.CoreService;
import com.pridelix.appspeed.api.ClientInfoApi;
import com.pridelix.appspeed.config.ProxyConfig;
import com.pridelix.appspeed.config.ScheduleConfig;
import com.pridelix.appspeed.core2.StoredData;
import com.pridelix.appspeed.core2.TaskManager;
import com.pridelix.appspeed.log.LogFacade;
import com.pridelix.appspeed.log.LogLevel;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class IdsCenterTask implements TaskCallback {

    private int retryCount = 0;

    private static volatile long runningThreadId = -1;
    private Context context;
    private ClientInfoApi requester;
    private StoredData preferences;
    /**
     * Assigned only in run, so onRequestFailed relies on run having started.
     */
    private CoreService tracker;

    public IdsCenterTask() {
        this.context = AgentLocator.getContext();
        this.preferences = AgentLocator.getSettings();
        this.requester = new ClientInfoApi(this);
    }

    @Override
    public void onResponse(String response) {
        LogFacade.info(getName(), "CenterInfo: " + response);

        // An empty response saves nothing and leaves the node task as it is.
        if (!TextUtils.isEmpty(response)) {
            try {
                ScheduleConfig config = new Gson().fromJson(response, ScheduleConfig.class);
                // 保存调度信息
                preferences.saveNodeInfo(config);

                // 根据开关与子系统地址启动或停止节点任务
                if (preferences.isAppSpeedEnabled() && !TextUtils.isEmpty(config.getSubSystemUrl())) {
                    TaskManager.restart(IdsNodeTask.class);
                } else {
                    TaskManager.stop(IdsNodeTask.class);
                }
            } catch (JsonParseException e) {
                // A parse failure is logged and the saved config kept; retryCount is still reset
                // below.
                LogFacade.error(getName(), "JsonParse Exception " + e.getMessage());
                LogFacade.log(LogLevel.ERROR, "Parse Error on IDS-Center", e.getMessage());
            }

        } else {
            LogFacade.debug(getName(), "Content is empty");
        }
        retryCount = 0;
    }

    @Override
    public void onNetworkError(String error) {
        LogFacade.error(getName(), "Network Exception: " + error);
        // At most three retries, four attempts in all, each with the requester's current settings.
        if (retryCount < 3) {
            retryCount++;
            LogFacade.error(getName(), "Retrying caused by network exception");
            requester.execute();
        } else {
            retryCount = 0;
            LogFacade.error(getName(), "Failed to retry");
            LogFacade.log(LogLevel.ERROR, "Network Exception on IDS Center", error);
        }
    }

    @Override
    public void onRedirect(String url) {
        LogFacade.debug(getName(), "Redirect to " + url);
        // Redirects don't count as retries; the next polling cycle sets the URL back from
        // preferences.
        requester.setUrl(url);
        requester.execute();
    }

    @Override
    public void cancel() {
        retryCount = 0;
        runningThreadId = -1;
    }

    @Override
    public void onTimeOutOfSync(long offsetTime) {
        // Time-skew retries count against the same three as network errors.
        if (retryCount < 3) {
            retryCount++;
            // 更新偏移量
            requester.syncServerTime(offsetTime);
            LogFacade.debug(getName(), "Retrying caused by time is out-of-sync");

            requester.execute();
        } else {
            retryCount = 0;
            LogFacade.error(getName(), "Failed to retry");
        }
    }

    @Override
    public void onRequestFailed(String code, String message) {
        // Stops the node task and restores the default node and auth settings before telling the
        // core service.
        TaskManager.stop(IdsNodeTask.class);
        preferences.saveNodeInfo(ScheduleConfig.createDefault());
        preferences.saveAuthResult(ProxyConfig.createDefault());

        tracker.onStrategyExpired();

        LogFacade.error(getName(), code + " " + message);
        LogFacade.log(LogLevel.ERROR, "Request Failed on IDS Center", code + " " + message);
        retryCount = 0;
    }

    @Override
    public void run() {
        tracker = AgentLocator.getCoreService();
        runningThreadId = Thread.currentThread().getId();
        // Counts 5 s rounds; starting at 0 makes the first round send a request at once.
        int cycleTime = 0;
        while (!Thread.interrupted() && runningThreadId == Thread.currentThread().getId() && context != null) {
            try {
                if (cycleTime == 0) {
                    String url = preferences.getIdsUrl();
                    // With no URL nothing is sent this cycle, but the wait until the next one
                    // still applies.
                    if (!TextUtils.isEmpty(url)) {
                        requester.setUrl(url);
                        requester.setDeviceInfo(AgentLocator.getDeviceInfo());
                        requester.setAppInfo(AgentLocator.getAppInfo());
                        requester.execute();
                    }
                    // 以5秒为一轮，计算到下次请求前的轮数
                    cycleTime = preferences.getCenterTtl();
                    cycleTime = (int) Math.ceil(cycleTime / 5D);
                }
                // Example: a TTL of 12 gives ceil(2.4) = 3, which this step makes 2, so the next
                // request comes 15 s later. A TTL of 0 or less leaves the count below 0, so no
                // further request is made.
                cycleTime--;
                Thread.sleep(5 * 1000);
            } catch (InterruptedException e) {
                // An interrupt during sleep ends polling; other exceptions are not caught here and
                // leave run.
                break;
            }

        }
    }

    @Override
    public String getName() {
        return "IdsCenterTask";
    }
}
