/*
 * Common engine for signed requests whose server replies with a JSON envelope. A subclass's
 * execute first calls this execute to record the start time and the server-adjusted requestTime.
 * It then stores its request in the shared request field, queues it and hands the RequestFuture to
 * handleFuture. That method blocks for the reply, decodes the envelope, decrypts encrypted
 * content, and maps return codes, HTTP errors, redirects and network failures onto listener
 * callbacks. The offset learned through syncServerTime stays in timeOffset and shifts requestTime
 * on later execute calls of the same instance.
 */
package com.pridelix.appspeed.api.base;

import android.os.SystemClock;
import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.RequestFuture;
import com.pridelix.appspeed.request.ParamsRequest;
import com.pridelix.appspeed.config.ApiResponse;
import com.pridelix.appspeed.core.util.AesCrypto;
import com.pridelix.appspeed.log.LogFacade;
import com.pridelix.appspeed.task.TaskCallback;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.security.GeneralSecurityException;
import java.util.concurrent.ExecutionException;

/**
 * <p>基础API接口封装</p>
 */
public class BaseOttApi
{

    protected String url;

    /**
     * Server clock minus local clock, in seconds; zero until syncServerTime runs.
     */
    protected long timeOffset = 0L;
    /**
     * Local start time plus timeOffset, in seconds, which subclasses pass in when signing.
     */
    protected long requestTime = 0L;
    /**
     * Seconds since boot at the last execute, taken from SystemClock.elapsedRealtime, so
     * wall-clock changes do not affect it.
     */
    private long startTime = 0L;

    protected TaskCallback listener;
    //请求客户端
    protected ParamsRequest request;

    private String tag;


    protected BaseOttApi(TaskCallback listener) {
        this.listener = listener;
        // listener must be non-null here; its name prefixes the tag used for log lines.
        tag = listener.getName() + ".BaseOttApi";
    }

    /**
     * 处理网络请求结果
     *
     * @param future 网络请求的返回结果
     */
    public void handleFuture(RequestFuture future) {
        try {
            //获取网络请求的返回结果
            NetworkResponse response = (NetworkResponse) future.get();
            if (response != null) {
                int statusCode = response.statusCode;
                //请求成功
                if (statusCode == HttpURLConnection.HTTP_OK) {
                    String result;
                    try {
                        //取出返回结果
                        result = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                    } catch (UnsupportedEncodingException e) {
                        listener.onRequestFailed("Response data error", e.getMessage());
                        return;
                    }
                    //返回数据转换为Api Response对象
                    final ApiResponse apiResponse = new Gson().fromJson(result, ApiResponse.class);
                    int returnCode = apiResponse.getReturnCode();
                    int type = apiResponse.getType();
                    String content = apiResponse.getContent();
                    String message = apiResponse.getReturnMsg();

                    switch (returnCode) {
                        //成功
                        case 1:
                            //type为1时内容需解密
                            if (type == 1 && !TextUtils.isEmpty(content)) {
                                // Empty content skips decryption and is passed on as it is; a
                                // decryption failure is logged and reported as a failure instead
                                // of a response.
                                try {
                                    content = AesCrypto.decrypt(content, "YOUR_AES_KEY");
                                } catch (UnsupportedEncodingException | GeneralSecurityException e) {
                                    LogFacade.error(tag, "Failed to decrypt response: " + e.getMessage());
                                    listener.onRequestFailed("Response data error", e.getMessage());
                                    return;
                                }
                            }
                            listener.onResponse(content);
                            break;
                        //非法请求
                        case -100:
                            // Only logs; the listener receives no callback for this code.
                            LogFacade.debug(tag, "Illegal request");
                            break;
                        //与服务器时间不同步，返回内容为服务器时间
                        case -101:
                            // content must parse as a long, or a NumberFormatException propagates
                            // to the caller. The request is cancelled before the listener learns
                            // the server time.
                            long time = Long.parseLong(content);
                            request.cancel();
                            listener.onTimeOutOfSync(time);
                            break;
                        default:
                            listener.onRequestFailed("Invalid Code " + returnCode, message + "\n" + url);
                            break;
                    }
                } else {
                    listener.onRequestFailed("Server error " + statusCode, url);
                }
            }
        } catch (InterruptedException | ExecutionException e) {

            if (e.getCause() != null && VolleyError.class.isAssignableFrom(e.getCause().getClass())) {
                NetworkResponse response = ((VolleyError) e.getCause()).networkResponse;
                if (response != null) {
                    handleRedirect(response);
                    // Returns for every code; handleRedirect reports non-redirect codes to the
                    // listener as failures.
                    return;
                }
            }

            listener.onNetworkError(url + "\n" + e.getMessage());
        }
    }

    public void syncServerTime(long time) {
        //以请求开始与当前时间的中点作为本地时间，计算与服务器的时间差（秒）
        long systemTime = (startTime + SystemClock.elapsedRealtime() / 1000L) / 2L;
        // Example: a request started at 100 s and this call at 104 s give a midpoint of 102; a
        // server time of 5000 yields an offset of 4898, so a later execute at 200 s signs with
        // requestTime 5098.
        timeOffset = time - systemTime;
    }

    /**
     * 启动网络请求
     */
    public void execute() {
        // Each subclass execute calls this first, so requestTime belongs to the current call.
        startTime = SystemClock.elapsedRealtime() / 1000L;
        requestTime = startTime + timeOffset;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    private void handleRedirect(NetworkResponse response) {
        int statusCode = response.statusCode;

        //以下状态请求可能被重定向
        if (statusCode == 301 || statusCode == 302 || statusCode == 303 || statusCode == 307 || statusCode == 308) {
            // A non-empty Location cancels the request and hands the target to the listener; this
            // class does not follow the redirect itself.
            String pos = response.headers.get("Location");
            if (!TextUtils.isEmpty(pos)) {
                request.cancel();
                listener.onRedirect(pos);
            } else {
                listener.onRequestFailed("Location not found", url);
            }
        } else {
            listener.onRequestFailed("Server error " + statusCode, url);
        }
    }

}
