/*
 * Sends a minimal signed POST that pairs the device id with the app identity. Once the URL, device
 * info and app info are set, execute stamps the request time through the base class. It sends a
 * clientInfo report holding only the package names and version code, adds the device id as a mac
 * parameter, and waits in handleFuture for the result.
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
import com.pridelix.appspeed.task.TaskCallback;

public class DeviceMacApi extends BaseOttApi
{
    private DeviceInfo deviceInfo;
    private AppInfo appInfo;

    public DeviceMacApi(TaskCallback listener) {
        super(listener);
    }

    /**
     * Only appInfo is read here. The device id is added to the request separately in execute, so
     * deviceInfo must also be set before execute runs.
     */
    private ReportInfo buildClientInfo() {
        ReportInfo report = new ReportInfo();
        report.setPackageName("com.pridelix.appspeed");

        report.setAppPackageName(appInfo.getPackageName());
        report.setVersionCode(String.valueOf(172));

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
            request.addParam("mac", deviceInfo.getDeviceId());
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
