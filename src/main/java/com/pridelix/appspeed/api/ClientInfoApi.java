/*
 * Sends a signed POST that registers this client's device, app and session details. After the URL,
 * device info and app info are set, execute stamps the request time via the base class. It packs
 * the report into a single clientInfo parameter and blocks in handleFuture until the result
 * reaches the listener. The device id travels only inside the report, as both mac and terminal id.
 */
package com.pridelix.appspeed.api;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.RequestFuture;
import com.pridelix.appspeed.api.base.BaseOttApi;
import com.pridelix.appspeed.request.ParamsRequest;
import com.pridelix.appspeed.request.RequestQueueHolder;
import com.pridelix.appspeed.config.AppInfo;
import com.pridelix.appspeed.config.DeviceInfo;
import com.pridelix.appspeed.config.ReportInfo;
import com.pridelix.appspeed.config.SessionInfo;
import com.pridelix.appspeed.task.TaskCallback;

public class ClientInfoApi extends BaseOttApi
{

    private DeviceInfo deviceInfo;
    private AppInfo appInfo;

    public ClientInfoApi(TaskCallback listener) {
        super(listener);
    }

    private ReportInfo buildClientInfo() {
        ReportInfo report = new ReportInfo();
        report.setMac(deviceInfo.getDeviceId());
        report.setPackageName("com.pridelix.appspeed");
        report.setVersionCode(String.valueOf(172));

        report.setAppName(appInfo.getAppName());
        report.setAppPackageName(appInfo.getPackageName());
        report.setAppVersionCode(appInfo.getVersionCode());

        // System info comes from the device's single OS label, not from a name and version pair.
        report.setSystemInfo(deviceInfo.getOsLabel());
        report.setTerminalId(deviceInfo.getDeviceId());

        // Session values are read from the shared singleton when the report is built, so they
        // reflect whatever the session holds when execute runs.
        SessionInfo session = SessionInfo.getInstance();
        report.setAppKey(session.getAppKey());
        report.setChannelId(session.getChannelId());

        return report;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    @Override
    public void execute() {
        super.execute();
        RequestQueue requestQueue = RequestQueueHolder.getExistingQueue();

        try {
            RequestFuture<NetworkResponse> future = RequestFuture.newFuture();
            request = new ParamsRequest(Request.Method.POST, url, future, future);
            request.addParam("clientInfo", buildClientInfo().toString());
            request.addSignedParams(requestTime);
            requestQueue.add(request);

            handleFuture(future);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
    }
}
