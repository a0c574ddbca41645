/*
 * Sends a one-off version check request and records, in the stored settings, the version code it
 * last succeeded for, so that run() skips the request once that code is saved. run() fills the
 * request with device and app info and sends it. The request reports back through the TaskCallback
 * methods. Network and clock-skew errors are re-sent up to three times using the shared
 * retryCount, and a non-empty reply saves the code.
 */
package com.pridelix.appspeed.task;

import android.text.TextUtils;

import com.pridelix.appspeed.agent.AgentLocator;
import com.pridelix.appspeed.api.DeviceMacApi;
import com.pridelix.appspeed.core2.StoredData;
import com.pridelix.appspeed.log.LogFacade;

/**
 * 检查版本，同一版本号只请求一次
 */
public class CheckVersionTask implements TaskCallback {
    /**
     * Counts re-sends in the current failure chain. Every handler that ends a chain sets it back
     * to 0, so at most 3 re-sends follow one first attempt.
     */
    private int retryCount;
    private DeviceMacApi request;
    private StoredData config;
    private String versionCode;

    public CheckVersionTask() {
        this.retryCount = 0;
        this.request = new DeviceMacApi(this);
        this.config = AgentLocator.getSettings();
        this.versionCode = String.valueOf(172);
    }

    @Override
    public void onResponse(String results) {
        if (!TextUtils.isEmpty(results)) {
            LogFacade.debug("CheckVersionTask", "Success: " + results);
            // Saving the code here is what makes later run() calls skip the request. An empty
            // reply saves nothing, so the next run asks again.
            config.setCheckVersionCode(this.versionCode);
            LogFacade.debug("CheckVersionTask", "saveCheckVersionCode: " + this.versionCode);
            cancel();
        } else {
            LogFacade.debug("CheckVersionTask", "Success, content is empty");
        }
        this.retryCount = 0;
    }

    @Override
    public void onNetworkError(String message) {
        LogFacade.error("CheckVersionTask", "Network Exception: " + message);
        // retryCount 0, 1 and 2 each allow a re-send. The call that finds it at 3 resets it and
        // gives up, so one chain makes at most 4 requests.
        if (this.retryCount < 3) {
            retryCount++;
            LogFacade.error("CheckVersionTask", "Retrying caused by network exception");
            request.execute();
        } else {
            LogFacade.error("CheckVersionTask", "Failed to retry");
            retryCount = 0;
        }
    }

    @Override
    public void onRedirect(String redirectUrl) {
        LogFacade.debug("CheckVersionTask", "Redirect to " + redirectUrl);
        request.setUrl(redirectUrl);
        request.execute();
    }

    @Override
    public void cancel() {
        this.retryCount = 0;
    }

    @Override
    public void onTimeOutOfSync(long serverTime) {
        if (retryCount < 3) {
            retryCount++;
            request.syncServerTime(serverTime);
            LogFacade.debug("CheckVersionTask", "Retrying caused by time is out-of-sync");
            request.execute();
        } else {
            LogFacade.debug("CheckVersionTask", "Failed to retry");
            retryCount = 0;
        }
    }

    @Override
    public void onRequestFailed(String code, String message) {
        LogFacade.error("CheckVersionTask", code + " " + message);
        retryCount = 0;
    }

    @Override
    public void run() {
        String deployVersion = config.getCheckVersionCode();
        //已请求过不再请求
        if (versionCode == null || !versionCode.equals(deployVersion)) {
            request.setDeviceInfo(AgentLocator.getDeviceInfo());
            request.setAppInfo(AgentLocator.getAppInfo());
            request.setUrl("http://vms.ott.example:9001/vms/is/version/checkVersion");
            request.execute();
        }
    }

    @Override
    public String getName() {
        return "CheckVersionTask";
    }


}
