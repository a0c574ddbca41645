/*
 * Submits a signed POST carrying the fullest client report, including the session's user id.
 * Before execute the caller sets the URL and the device and app info. It may also add a session
 * key, an IP status and the result of a previous authentication. execute stamps the request time,
 * sends the report as clientInfo and blocks in handleFuture until the listener is called.
 */
package com.pridelix.appspeed.api;

import android.text.TextUtils;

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

public class UserInfoApi extends BaseOttApi
{

    private int extraCode;
    private String sessionKey;
    private String extraInfo;
    private AppInfo appInfo;
    private DeviceInfo deviceInfo;
    private ReportInfo.IpStatus clientExtra;

    public UserInfoApi(TaskCallback listener) {
        super(listener);
    }

    /**
     * deviceInfo and appInfo must be set. sessionKey and clientExtra may stay null and are then
     * passed into the report as null.
     */
    private ReportInfo buildClientInfo() {
        ReportInfo report = new ReportInfo();
        report.setMac(deviceInfo.getDeviceId());
        report.setPackageName("com.pridelix.appspeed");
        report.setVersionCode(String.valueOf(172));

        report.setAppName(appInfo.getAppName());
        report.setAppPackageName(appInfo.getPackageName());
        report.setAppVersionCode(appInfo.getVersionCode());

        report.setSystemInfo(deviceInfo.getOsName() + " " + deviceInfo.getOsVersion());
        report.setScheduleDomainId(sessionKey);
        report.setIpStatus(clientExtra);
        report.setTerminalId(deviceInfo.getDeviceId());

        // App key, user id and channel id come from the session singleton as it stands when the
        // report is built.
        SessionInfo session = SessionInfo.getInstance();
        report.setAppKey(session.getAppKey());
        report.setUserId(session.getUserId());
        report.setChannelId(session.getChannelId());

        // The last-authentication fields are added only when a time string was given.
        // setExtraInfo(3, time) with a non-empty time adds lastAuthcResult "3"; a null or empty
        // time leaves both fields out and the code is ignored.
        if (!TextUtils.isEmpty(extraInfo)) {
            report.setLastAuthcTime(extraInfo);
            report.setLastAuthcResult(String.valueOf(extraCode));
        }

        return report;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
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

    /**
     * Stores a previous authentication's result code and time; buildClientInfo uses the two only
     * together.
     */
    public void setExtraInfo(int code, String time) {
        extraCode = code;
        extraInfo = time;
    }

    public void setClientExtra(ReportInfo.IpStatus extra) {
        clientExtra = extra;
    }
}
