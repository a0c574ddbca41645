/*
 * Exposes five methods to page JavaScript through the WebView bridge. Each one is annotated with
 * @JavascriptInterface so the page can call it. Each passes its argument straight to the CallBack
 * given at construction and returns that callback's result. The bridge holds no state besides that
 * callback.
 */
package com.selnolix.tvpay.pay;

import android.webkit.JavascriptInterface;

/**
 * 网页中JS调用安卓方法类
 */
public class JsInterface {

    /**
     * 回调接口
     */
    interface CallBack {
        /**
         * 关闭订单支付页面
         */
        void close(String params);

        /**
         * 根据RSA公钥对数据解密
         */
        String decrypt(String content);

        /**
         * 根据RSA公钥对数据加密
         */
        String encryption(String content);

        /**
         * 错误通知
         */
        void error(String type);

        /**
         * 获取网络连接状态
         *
         * @return true or false
         */
        boolean isNetworkConnected();
    }

    /**
     * 回调句柄
     */
    CallBack mCallBack;

    /**
     * 构造方法
     *
     * @param callBack 回调句柄
     */
    public JsInterface(CallBack callBack) {
        // Stored as given with no null check, and every bridge method dereferences it. A null
        // callback therefore fails on the page's first call.
        mCallBack = callBack;
    }

    /**
     * 关闭订单支付页面
     */
    @JavascriptInterface
    public void close(String params) {
        // Calls from page JavaScript arrive on the WebView's bridge thread, not the UI thread, so
        // each callback method runs there too.
        mCallBack.close(params);
    }

    /**
     * 根据RSA公钥对数据解密
     */
    @JavascriptInterface
    public String decrypt(String content) {
        return mCallBack.decrypt(content);
    }

    /**
     * 根据RSA公钥对数据加密
     */
    @JavascriptInterface
    public String encryption(String content) {
        return mCallBack.encryption(content);
    }

    /**
     * 错误通知
     */
    @JavascriptInterface
    public void error(String type) {
        mCallBack.error(type);
    }

    /**
     * 获取网络连接状态
     *
     * @return true or false
     */
    @JavascriptInterface
    public boolean isNetworkConnected() {
        return mCallBack.isNetworkConnected();
    }
}
