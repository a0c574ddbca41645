/*
 * Base for plain requests whose server answers with a bare text body. Subclasses build and queue a
 * Volley request around a RequestFuture, then pass the future to handleFuture. handleFuture blocks
 * for the response and turns it into one listener callback, except when the response is null. url
 * and userId are set by the caller beforehand, and userId is echoed back on success.
 */
package com.pridelix.appspeed.api.base;

import com.android.volley.NetworkResponse;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.RequestFuture;
import com.pridelix.appspeed.task.TaskCallback;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.concurrent.ExecutionException;

/**
 * <p>网络API接口基类</p>
 */
public abstract class BaseApi
{

    protected String url;
    protected String userId;
    //用于结果回调
    protected TaskCallback listener;

    protected BaseApi(TaskCallback listener) {
        this.listener = listener;
    }

    /**
     * 处理网络请求结果
     *
     * @param future 网络请求的返回结果
     */
    public void handleFuture(RequestFuture future) {
        try {
            //网络请求返回结果
            NetworkResponse response = (NetworkResponse) future.get();
            if (response != null) {
                int statusCode = response.statusCode;
                if (statusCode == HttpURLConnection.HTTP_OK) {
                    // The body is decoded with the charset from the Content-Type header; Volley's
                    // parser uses ISO-8859-1 when none is named.
                    String result;
                    try {
                        //取出返回结果
                        result = new String(
                                response.data,
                                HttpHeaderParser.parseCharset(response.headers)
                        );
                    } catch (UnsupportedEncodingException e) {
                        listener.onRequestFailed("Response data error", e.getMessage());
                        return;
                    }

                    //判断为OK时，直接忽略返回结果
                    if (result.equals("OK")) {
                        listener.onResponse(userId);
                    } else {
                        //返回结果不为OK时，按时间不同步回调
                        listener.onTimeOutOfSync(0L);
                    }
                }
                //服务器错误
                else {
                    listener.onRequestFailed("Server Error " + statusCode, url);
                }
            }

        } catch (InterruptedException | ExecutionException e) {
            listener.onNetworkError(url + "\n" + e.getMessage());
        }
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
