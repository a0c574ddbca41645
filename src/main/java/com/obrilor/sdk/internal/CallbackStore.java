/*
 * Holds the callbacks and pending order passed in by FunSdkHelper, so other SDK code can fetch
 * them later through the getters. It keeps one login callback and one pay order at a time, and
 * each set replaces the earlier values. clear drops the callbacks and the order but leaves the
 * resource id fields untouched.
 */
package com.obrilor.sdk.internal;

import com.obrilor.sdk.api.PayOrderData;
import com.obrilor.sdk.api.callback.IFunLoginCallback;
import com.obrilor.sdk.api.callback.IFunPayOrderCallback;
import com.obrilor.sdk.api.callback.IFunPayResultCallback;

public enum CallbackStore {
    INSTANCE;

    /**
     * Replaced by every login entry call in FunSdkHelper.
     */
    private IFunLoginCallback loginCallback;

    private PayOrderData payOrderData;
    private IFunPayOrderCallback payOrderCallback;
    private IFunPayResultCallback payResultCallback;

    /**
     * As int fields these start at 0 unless assigned.
     */
    private int backgroundRes;
    private int topLeftRes;
    private int bottomLeftRes;
    private int topRightRes;
    private int bottomRightRes;

    public IFunLoginCallback getLoginCallback() {
        return loginCallback;
    }

    public void setLoginCallback(IFunLoginCallback callback) {
        this.loginCallback = callback;
    }

    /**
     * Stores the order and both callbacks together; a null result callback is stored as is.
     */
    public void setPayOrder(PayOrderData data, IFunPayOrderCallback orderCallback, IFunPayResultCallback resultCallback) {
        payOrderData = data;
        payOrderCallback = orderCallback;
        payResultCallback = resultCallback;
    }

    public PayOrderData getPayOrderData() {
        return payOrderData;
    }

    public IFunPayOrderCallback getPayOrderCallback() {
        return payOrderCallback;
    }

    public IFunPayResultCallback getPayResultCallback() {
        return payResultCallback;
    }

    public int getBackgroundRes() {
        return backgroundRes;
    }

    public int getTopLeftRes() {
        return topLeftRes;
    }

    public int getBottomLeftRes() {
        return bottomLeftRes;
    }

    public int getTopRightRes() {
        return topRightRes;
    }

    public int getBottomRightRes() {
        return bottomRightRes;
    }

    public void clear() {
        loginCallback = null;
        payOrderData = null;
        payOrderCallback = null;
        payResultCallback = null;
    }
}
