/*
 * Reports this client's version details to the server as a signed POST. The caller sets the URL,
 * version string, device info and app info, then calls execute. execute stamps the request time
 * through the base class and builds a ReportInfo from the fixed package identity, the supplied app
 * and device data and the session's channel id. It sends that report together with the device id
 * as a separate mac parameter, then blocks in handleFuture until the result reaches the listener.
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

public class AppVersionApi extends BaseOttApi
{
    private String version;
    private AppInfo appInfo;
    private DeviceInfo deviceInfo;

    public AppVersionApi(TaskCallback listener) {
        super(listener);
    }

    /**
     * Reads deviceInfo and appInfo, so both setters must run before execute; if either is null,
     * this method throws and execute's catch only prints the exception.
     */
    private ReportInfo buildClientInfo() {
        ReportInfo report = new ReportInfo();
        report.setCv(version);
        report.setMac(deviceInfo.getDeviceId());
        report.setPackageName("com.pridelix.appspeed");
        // The client's own version is sent as text: String.valueOf(172) gives "172", paired with
        // the version name "1.7.2".
        report.setVersionCode(String.valueOf(172));
        report.setVersionName("1.7.2");

        report.setAppName(appInfo.getAppName());
        report.setAppPackageName(appInfo.getPackageName());
        report.setAppVersionCode(appInfo.getVersionCode());

        report.setSystemInfo(deviceInfo.getOsName() + " " + deviceInfo.getOsVersion());
        report.setChannelId(SessionInfo.getInstance().getChannelId());

        return report;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    @Override
    public void execute() {
        // Must come first, because it sets requestTime, which addSignedParams below signs with.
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

    public void setVersion(String version) {
        this.version = version;
    }

    public void setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
    }
}
