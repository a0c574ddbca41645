/*
 * Uploads one file as a multipart POST tagged with app and device identity. The caller sets the
 * upload URL, file, app info, device info and user id, then calls execute, which builds the
 * request, queues it and blocks in the inherited handleFuture. There, a plain OK body is answered
 * with the user id. It extends the simpler BaseApi, so no request time or signing is involved.
 */
package com.pridelix.appspeed.api;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.RequestFuture;
import com.pridelix.appspeed.api.base.BaseApi;
import com.pridelix.appspeed.request.MultipartRequest;
import com.pridelix.appspeed.request.RequestQueueHolder;
import com.pridelix.appspeed.config.AppInfo;
import com.pridelix.appspeed.config.DeviceInfo;
import com.pridelix.appspeed.task.TaskCallback;

import java.io.File;

/**
 * <p>文件上传接口
 */
public class FileUploadApi extends BaseApi
{

    private File file;

    private AppInfo appInfo;
    private String uploadUrl;
    private DeviceInfo deviceInfo;
    private MultipartRequest uploadRequest;

    public FileUploadApi(TaskCallback listener) {
        super(listener);
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void execute() {
        RequestQueue requestQueue = RequestQueueHolder.getExistingQueue();
        try {
            RequestFuture<NetworkResponse> future = RequestFuture.newFuture();
            uploadRequest = new MultipartRequest(Request.Method.POST, uploadUrl, future, future);
            // The file's name and path are passed together. file must be set first; otherwise the
            // NullPointerException is only printed by the catch below and the listener is never
            // called.
            uploadRequest.addFilePath(file.getName(), file.getPath());
            uploadRequest.addTextPart("codec", "gzip");
            uploadRequest.addTextPart("appPackageName", appInfo.getPackageName());
            uploadRequest.addTextPart("packageName", "com.pridelix.appspeed");
            uploadRequest.addTextPart("userId", userId);
            uploadRequest.addTextPart("mac", deviceInfo.getDeviceId());
            uploadRequest.addTextPart("type", "app-speed");
            requestQueue.add(uploadRequest);

            handleFuture(future);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setUrl(String url) {
        uploadUrl = url;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
    }
}
