package com.pridelix.appspeed.task;

/**
 * 根据业务自定义的回调方法
 */
public interface TaskCallback extends Task {
    /**
     * 返回成功时的处理逻辑
     *
     * @param result 返回的内容
     */
    void onResponse(String result);

    /**
     * 网络出错的处理逻辑，通常需要重发线程
     *
     * @param message 出错的内容
     */
    void onNetworkError(String message);

    /**
     * 服务器返回重定向结果时的处理逻辑
     *
     * @param redirectUrl 重定向URL
     */
    void onRedirect(String redirectUrl);

    /**
     * 服务器返回时间不同步结果时的处理逻辑
     *
     * @param serverTime 服务器时间戳
     */
    void onTimeOutOfSync(long serverTime);

    /**
     * 服务器返回异常时的处理逻辑，此时不需要重发线程
     *
     * @param code    错误代号
     * @param message 错误内容
     */
    void onRequestFailed(String code, String message);
}
