package com.selnolix.tvpay.pay;

import android.app.Activity;

/**
 * Splits payment into a presenter that drives the page and a view that hosts it. The view is typed
 * to its presenter, which it receives through setPresenter.
 */
public interface PayContract {
    interface Presenter {
        /**
         * 上报数据给网络
         *
         * @param httpUrl 支付网页目的地址
         */
        String onReturn(Activity activity, String httpUrl);

        /**
         * 网络无效，结束支付
         */
        void notifyNetError(String data);

        /**
         * 请求网页支付
         */
        void startPay();

        /**
         * 回复请求数据
         *
         * @param json 网页返回状态
         */
        void sendData(String json);
    }

    /**
     * view基类
     */
    interface View<T extends Presenter> {
        /**
         * 加载支付网址
         *
         * @param httpUrl 支付网页url
         */
        void onPayStart(String httpUrl);

        /**
         * 网页回复类容
         *
         * @param httpUrl 网页回复的内容
         */
        void onPayEnd(String httpUrl);

        /**
         * 网络错误
         *
         * @param netResultState 网络错误码
         */
        void onNetworkError(String netResultState);

        /**
         * 调用界面的finish
         */
        void onFinish(String data);

        /**
         * 设置发起者
         *
         * @param t 发自哪里
         */
        void setPresenter(T t);
    }
}
