/*
 * Keeps the SDK's remote configuration current and starts or stops the other background tasks to
 * match it. run() first waits a random delay, skipped on first use, and applies the stored
 * configuration. It then loops on its own thread, fetching the config list once per configured
 * period. Each non-empty response is parsed into a RemoteConfig and saved, and it drives flow mode
 * and the TaskManager. Network and clock-skew errors are re-sent up to 3 times using retryCount,
 * and a static thread id lets cancel() or a newer run() end an older loop.
 */
package com.pridelix.appspeed.task;

import android.content.Context;
import android.text.TextUtils;

import com.pridelix.appspeed.agent.AgentLocator;
import com.pridelix.appspeed.agent.CoreService;
import com.pridelix.appspeed.api.AppVersionApi;
import com.pridelix.appspeed.config.RemoteConfig;
import com.pridelix.appspeed.config.SdkState;
import com.pridelix.appspeed.core2.StoredData;
import com.pridelix.appspeed.core2.TaskManager;
import com.pridelix.appspeed.core.util.CommonUtils;
import com.pridelix.appspeed.log.LogFacade;
import com.pridelix.appspeed.log.LogLevel;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * 定时刷新SDK参数配置
 */
public class VmsConfigurationTask implements TaskCallback {
    private int retryCount;
    private Context context;
    private StoredData config;
    /**
     * Set at the start of run(). onResponse uses it for onSettingsChanged, so responses must come
     * after run() starts.
     */
    private CoreService statusReporter;
    private AppVersionApi request;
    /**
     * Shared by all instances. The loop continues only while this equals the current thread's id,
     * so cancel() setting -1, or a later run(), stops it at the next 5-second check.
     */
    private static volatile long runningThreadId = -1;

    public VmsConfigurationTask() {
        this.retryCount = 0;
        this.context = AgentLocator.getContext();
        this.config = AgentLocator.getSettings();
        this.request = new AppVersionApi(this);
    }

    @Override
    public void onResponse(String results) {
        if (!TextUtils.isEmpty(results)) {
            LogFacade.info("VmsConfigurationTask", "Configuration: " + results);
            try {
                Gson gson = new Gson();
                RemoteConfig remoteConfig = gson.fromJson(results, RemoteConfig.class);
                // The normalized copy is what gets stored, while the branches below read the
                // parsed object itself.
                config.saveConfig(remoteConfig.normalize());
                SdkState status = SdkState.getInstance();
                if (remoteConfig.isAppSpeedEnabled()) {
                    // Flow is switched only when SdkState says flow is in use. A non-zero status
                    // code leaves the mode unchanged, so a later response or run() tries again.
                    if (status.isFlow() && status.getFlowMode() != SdkState.FlowState.FLOW) {
                        int statusCode = AgentLocator.getCoreService().enableFlow();
                        if (statusCode == 0) {
                            status.setFlowMode(SdkState.FlowState.FLOW);
                        } else {
                            LogFacade.warn("VmsConfigurationTask",
                                    "Failed to start is caused by cannot enable flow, error: " + statusCode);
                        }
                    }
                    // Unlike run(), the log and IDS tasks are restarted here rather than only
                    // started, and any task whose URL is now empty is stopped.
                    TaskManager.start(MonitorTask.class);
                    if (!TextUtils.isEmpty(remoteConfig.getLogReportUrl())) {
                        TaskManager.restart(VmsStatisticsTask.class);
                    } else {
                        TaskManager.stop(VmsStatisticsTask.class);
                    }
                    if (!TextUtils.isEmpty(remoteConfig.getIdsUrl())) {
                        String domainId = remoteConfig.getDomainId();
                        // A domain id that is non-empty and not "0" selects IdsNodeTask, otherwise
                        // IdsCenterTask; the other of the two is stopped. For example, an id of
                        // "0" stops IdsNodeTask and restarts IdsCenterTask.
                        if (!TextUtils.isEmpty(domainId) && !domainId.equals("0")) {
                            TaskManager.stop(IdsCenterTask.class);
                            TaskManager.restart(IdsNodeTask.class);
                        } else {
                            TaskManager.stop(IdsNodeTask.class);
                            TaskManager.restart(IdsCenterTask.class);
                        }
                    } else {
                        TaskManager.stop(IdsCenterTask.class);
                        TaskManager.stop(IdsNodeTask.class);
                    }
                    if (!TextUtils.isEmpty(remoteConfig.getActionReportUrl())) {
                        TaskManager.start(DspStatisticsTask.class);
                    } else {
                        TaskManager.stop(DspStatisticsTask.class);
                    }
                } else {
                    // When disabled, the selected tasks are stopped before flow is switched off.
                    TaskManager.stopSelected();
                    if (status.isFlow() && status.getFlowMode() != SdkState.FlowState.UNFLOW) {
                        int statusCode = AgentLocator.getCoreService().disableFlow();
                        if (statusCode == 0) {
                            status.setFlowMode(SdkState.FlowState.UNFLOW);
                        } else {
                            LogFacade.warn("VmsConfigurationTask",
                                    "Failed to stop is caused by cannot disable flow, error: " + statusCode);
                        }
                    }
                }
                // Called after either branch so the core service sees the saved settings. A parse
                // error skips it.
                statusReporter.onSettingsChanged();
            } catch (JsonParseException e) {
                LogFacade.error("VmsConfigurationTask", "JsonParse Exception " + e.getMessage());
                LogFacade.log(LogLevel.ERROR, "Parse Error on VMS", e.getMessage());
            }
        } else {
            // An empty body is logged as the latest configuration, and nothing is saved or
            // changed.
            LogFacade.debug("VmsConfigurationTask", "Latest configuration");
        }
        this.retryCount = 0;
    }

    @Override
    public void onNetworkError(String message) {
        LogFacade.error("VmsConfigurationTask", "Network Exception: " + message);
        // retryCount 0, 1 and 2 allow a re-send. The call that finds it at 3 resets it and gives
        // up, so one failure chain makes at most 4 requests.
        if (this.retryCount < 3) {
            retryCount++;
            LogFacade.error("VmsConfigurationTask", "Retrying caused by network exception");
            request.execute();
        } else {
            retryCount = 0;
            LogFacade.error("VmsConfigurationTask", "Failed to retry");
            LogFacade.log(LogLevel.ERROR, "Network Exception on VMS", message);
        }
    }

    @Override
    public void onRedirect(String redirectUrl) {
        LogFacade.debug("VmsConfigurationTask", "Redirect to " + redirectUrl);
        request.setUrl(redirectUrl);
        // A redirect re-sends to the new URL without counting toward retryCount.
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
            // The server time is passed to the request before re-sending. This shares the 3-retry
            // limit with network errors.
            request.syncServerTime(serverTime);
            LogFacade.debug("VmsConfigurationTask", "Retrying caused by time is out-of-sync");
            request.execute();
        } else {
            retryCount = 0;
            LogFacade.error("VmsConfigurationTask", "Failed to retry");
        }
    }

    @Override
    public void onRequestFailed(String code, String message) {
        LogFacade.error("VmsConfigurationTask", code + " " + message);
        LogFacade.log(LogLevel.ERROR, "Request Failed on VMS", code + " " + message);
        retryCount = 0;
    }

    @Override
    public void run() {
        try {
            this.statusReporter = AgentLocator.getCoreService();
            int period = config.getPeriod();
            //第一次不需要延时
            if (period != 0 && config.isAuthed()) {
                CommonUtils.sleepRandom(period);
            }
            {
                SdkState status = SdkState.getInstance();
                // Applies the stored configuration before the first fetch. This mirrors onResponse
                // but only starts tasks and never stops or restarts them.
                if (config.isEnabled()) {
                    if (status.isFlow() && status.getFlowMode() != SdkState.FlowState.FLOW) {
                        int statusCode = AgentLocator.getCoreService().enableFlow();
                        if (statusCode == 0) {
                            status.setFlowMode(SdkState.FlowState.FLOW);
                        } else {
                            LogFacade.warn("VmsConfigurationTask",
                                    "Failed to start is caused by cannot enable flow, error: " + statusCode);
                        }
                    }
                    TaskManager.start(MonitorTask.class);
                    if (!TextUtils.isEmpty(config.getLogReportUrl())) {
                        TaskManager.start(VmsStatisticsTask.class);
                    }
                    if (!TextUtils.isEmpty(config.getIdsUrl())) {
                        String domainId = config.getVmsDomainId();
                        if (!TextUtils.isEmpty(domainId) && !domainId.equals("0")) {
                            TaskManager.start(IdsNodeTask.class);
                        } else {
                            TaskManager.start(IdsCenterTask.class);
                        }
                    }
                    if (!TextUtils.isEmpty(config.getActionReportUrl())) {
                        TaskManager.start(DspStatisticsTask.class);
                    }
                } else {
                    if (status.isFlow() && status.getFlowMode() != SdkState.FlowState.UNFLOW) {
                        int statusCode = AgentLocator.getCoreService().disableFlow();
                        if (statusCode == 0) {
                            status.setFlowMode(SdkState.FlowState.UNFLOW);
                        } else {
                            LogFacade.warn("VmsConfigurationTask",
                                    "Failed to stop is caused by cannot disable flow, error: " + statusCode);
                        }
                    }
                }
            }
        } catch (InterruptedException e) {
            // If interrupted during the delay, the method returns before the loop and leaves
            // runningThreadId untouched.
            return;
        }
        // The loop claims ownership only after the start-up phase. From here on, a cancel() or a
        // newer run() ends it.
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
                        // Logs are trimmed once per period, before each request.
                        LogFacade.trimLogs();
                        String cv = config.getCv();
                        // The stored cv is sent only while the stored version code equals "172";
                        // any other value sends "0" instead.
                        if (config.getVersionCode().equals(String.valueOf(172))) {
                            request.setVersion(cv);
                        }else{
                            request.setVersion("0");
                        }
                        request.setDeviceInfo(AgentLocator.getDeviceInfo());
                        request.setAppInfo(AgentLocator.getAppInfo());
                        request.setUrl("http://vms.ott.example:9001/vms/is/config/getConfigList");
                        request.execute();
                        // Each pass sleeps 5 seconds, so a period of 300 gives 60 passes between
                        // requests, and a period of 12 rounds up to 3 passes, or 15 seconds.
                        countdown = (int) Math.ceil(config.getPeriodWithDefault() / 5.0);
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
        return "VmsConfigurationTask";
    }


}
