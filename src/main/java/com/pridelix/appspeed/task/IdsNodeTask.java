/*
 * Periodically fetches node configuration for the current domain, stores it with
 * StoredData.saveAuthResult and has the CoreService update flow and expire its strategy. run()
 * loops on its own thread, waking every 5 seconds and sending a request once per node TTL. The
 * request answers through the TaskCallback methods. A static thread id lets cancel() or a newer
 * run() stop an older loop. A refused request replaces the stored result with
 * ProxyConfig.createDefault().
 */
package com.pridelix.appspeed.task;

import android.content.Context;
import android.text.TextUtils;

import com.pridelix.appspeed.agent.AgentLocator;
import com.pridelix.appspeed.agent.CoreService;
import com.pridelix.appspeed.api.UserInfoApi;
import com.pridelix.appspeed.config.ProxyConfig;
import com.pridelix.appspeed.config.ReportInfo;
import com.pridelix.appspeed.config.SessionInfo;
import com.pridelix.appspeed.core2.StoredData;
import com.pridelix.appspeed.event.EventRecorder;
import com.pridelix.appspeed.log.LogFacade;
import com.pridelix.appspeed.log.LogLevel;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.albetor.android.matoid.service.mtunnel.HttpHandler;

/**
 * 定时刷新节点信息
 */
public class IdsNodeTask implements TaskCallback {
    private int retryCount;
    private Context context;
    private StoredData config;
    /**
     * This is assigned in run(), not in the constructor, so run() must start before onResponse or
     * onRequestFailed are called.
     */
    private CoreService statusReporter;
    private UserInfoApi request;
    /**
     * Shared by every instance. The loop continues only while this equals its own thread id, so
     * cancel() setting -1, or another run() taking over, ends it at the next 5-second check.
     */
    private static volatile long runningThreadId = -1;

    public IdsNodeTask() {
        this.retryCount = 0;
        this.context = AgentLocator.getContext();
        this.config = AgentLocator.getSettings();
        this.request = new UserInfoApi(this);
    }

    @Override
    public void onResponse(String results) {
        LogFacade.info("IdsNodeTask", "NodeInfo: " + results);
        if (!TextUtils.isEmpty(results)) {
            try {
                Gson gson = new Gson();
                ProxyConfig proxyConfig = gson.fromJson(results, ProxyConfig.class);
                config.saveAuthResult(proxyConfig);
                // Flow state is read from config after the new result is saved, and only then is
                // the strategy marked expired.
                statusReporter.setFlowEnabled(config.isEnabled());
                statusReporter.onStrategyExpired();
            } catch (JsonParseException e) {
                LogFacade.error("IdsNodeTask", "JsonParse Exception " + e.getMessage());
                LogFacade.log(LogLevel.ERROR, "Parse Error on IDS-Node", e.getMessage());
            }
        } else {
            LogFacade.debug("IdsNodeTask", "Content is empty");
        }
        this.retryCount = 0;
    }

    @Override
    public void onNetworkError(String message) {
        LogFacade.error("IdsNodeTask", "Network Exception: " + message);
        // Allows up to 3 re-sends per failure chain: retryCount goes 0, 1, 2, 3 with a request
        // each time, and the next failure resets it and logs instead.
        if (this.retryCount < 3) {
            retryCount++;
            LogFacade.error("IdsNodeTask", "Retrying caused by network exception");
            request.execute();
        } else {
            retryCount = 0;
            LogFacade.error("IdsNodeTask", "Failed to retry");
            LogFacade.log(LogLevel.ERROR, "Network Exception on IDS Node", message);
        }
    }

    @Override
    public void onRedirect(String redirectUrl) {
        LogFacade.debug("IdsNodeTask", "Redirect to " + redirectUrl);
        request.setUrl(redirectUrl);
        request.execute();
    }

    @Override
    public void cancel() {
        this.retryCount = 0;
        runningThreadId = -1;
    }

    @Override
    public void onTimeOutOfSync(long serverTime) {
        if (retryCount < 3) {
            retryCount++;
            request.syncServerTime(serverTime);
            // The server time also reinitialises EventRecorder before the retry. Clock-skew
            // retries share retryCount with network errors.
            EventRecorder.init(serverTime);
            LogFacade.debug("IdsNodeTask", "Retrying caused by time is out-of-sync");
            request.execute();
        } else {
            retryCount = 0;
            LogFacade.error("IdsNodeTask", "Failed to retry");
        }
    }

    @Override
    public void onRequestFailed(String code, String message) {
        // A refused request does not keep the previous node result. The default config is stored
        // and the strategy is expired.
        config.saveAuthResult(ProxyConfig.createDefault());
        statusReporter.onStrategyExpired();
        LogFacade.error("IdsNodeTask", code + " " + message);
        LogFacade.log(LogLevel.ERROR, "Request Failed on IDS Node", code + " " + message);
        retryCount = 0;
    }

    @Override
    public void run() {
        this.statusReporter = AgentLocator.getCoreService();
        runningThreadId = Thread.currentThread().getId();
        int countdown = 0;
        do {
            try {
                if (Thread.interrupted()) {
                    break;
                }
                if (runningThreadId == Thread.currentThread().getId() && this.context != null) {
                    if (countdown == 0) {
                        String domain = config.getNodeUrl();
                        String domainId = config.getEffectiveDomainId();
                        if (!TextUtils.isEmpty(domain) && !TextUtils.isEmpty(domainId)) {
                            request.setUrl(domain);
                            request.setSessionKey(domainId);
                            // When the domain is the same as on the previous pass, the two proxy
                            // status maps from HttpHandler are attached. When the domain has
                            // changed, no extra data is sent and the session JSON payload is
                            // cleared.
                            if(config.getLastDomainId().equals(domainId)){
                                ReportInfo.IpStatus ipStatus = new ReportInfo.IpStatus();
                                ipStatus.setSquid(HttpHandler.getProxyStatusMap(true));
                                ipStatus.setFrigate(HttpHandler.getProxyStatusMap(false));
                                request.setClientExtra(ipStatus);
                            }else{
                                request.setClientExtra(null);
                                SessionInfo.getInstance().setJsonPayload(null);
                            }
                            // Stored after the comparison, so the next pass compares against this
                            // domain.
                            config.setLastDomainId(domainId);
                            request.setDeviceInfo(AgentLocator.getDeviceInfo());
                            request.setAppInfo(AgentLocator.getAppInfo());
                            request.setExtraInfo(config.getAuthResult(), config.getAuthTime());
                            request.execute();
                        }
                        // This is set even when the domain or id is missing, so the next attempt
                        // waits a full TTL. Each pass sleeps 5 seconds: a TTL of 60 gives 12
                        // passes, one request every 60 seconds, and a TTL of 7 rounds up to 2
                        // passes.
                        countdown = (int) Math.ceil(config.getNodeTtl() / 5.0);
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
        return "IdsNodeTask";
    }


}
