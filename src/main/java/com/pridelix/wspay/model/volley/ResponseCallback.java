package com.pridelix.wspay.model.volley;

/**
 * 接口请求回调。错误码：-1 网络不可用，6 请求超时，其余为服务端返回的 code
 */
public interface ResponseCallback<T> {
    /**
     * response may be null when the server sends code 0 without data.
     */
    void onSuccess(T response);

    void onError(int errorCode, Exception e);
}
