/*
 * Uploads a batch of log entries as a signed POST. The caller sets the URL, device info, app info
 * and entry list, then calls execute. execute stamps the request time, wraps the entries in a
 * LogReport with client details, sends its text form as logInfos and blocks in handleFuture for
 * the result. Entry times are shifted by the server clock offset this instance learned through
 * syncServerTime.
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
import com.pridelix.appspeed.config.LogReport;
import com.pridelix.appspeed.task.TaskCallback;

import java.util.List;

/**
 * <p>日志上报接口</p>
 */
public class LogUploadApi extends BaseOttApi
{

    private AppInfo appInfo;
    private DeviceInfo deviceInfo;
    private List<LogReport.LogEntry> logEntries;

    public LogUploadApi(TaskCallback listener) {
        super(listener);
    }

    /**
     * deviceInfo, appInfo and logEntries must all be set; a null list makes the loop throw, and
     * execute only prints that exception.
     */
    private LogReport buildLogInfo() {
        LogReport log = new LogReport();
        log.setAppVersion(String.valueOf(172));
        log.setClientCode(deviceInfo.getDeviceId());
        log.setPackageName("com.pridelix.appspeed");
        log.setClientType(deviceInfo.getModel());
        log.setClientOsVersion(deviceInfo.getOsName() + " " + deviceInfo.getOsVersion());

        //按与服务器的时间差修正日志时间（毫秒）
        for (LogReport.LogEntry entry : logEntries) {
            entry.setOthers(appInfo.getPackageName());
            // timeOffset is in seconds, so it is scaled to milliseconds: an offset of 3 adds 3000
            // to each createTime. The entries are the caller's own objects and are changed in
            // place.
            entry.setCreateTime(entry.getCreateTime() + timeOffset * 1000L);
        }

        log.setLogList(logEntries);

        return log;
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
            request.addParam("logInfos", buildLogInfo().toString());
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

    public void setLogEntries(List<LogReport.LogEntry> logs) {
        this.logEntries = logs;
    }
}
