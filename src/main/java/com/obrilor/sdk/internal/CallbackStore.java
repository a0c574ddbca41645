package com.obrilor.sdk.internal;

import com.obrilor.sdk.api.PayOrderData;
import com.obrilor.sdk.api.callback.IFunLoginCallback;
import com.obrilor.sdk.api.callback.IFunPayOrderCallback;
import com.obrilor.sdk.api.callback.IFunPayResultCallback;

public enum CallbackStore {
    INSTANCE;

    private IFunLoginCallback loginCallback;

    private PayOrderData payOrderData;
    private IFunPayOrderCallback payOrderCallback;
    private IFunPayResultCallback payResultCallback;

    private int flagOne;
    private int flagTwo;
    private int flagThree;
    private int flagFour;
    private int flagFive;

    public IFunLoginCallback getLoginCallback() {
        return loginCallback;
    }

    public void setLoginCallback(IFunLoginCallback callback) {
        this.loginCallback = callback;
    }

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

    public int getFlagOne() {
        return flagOne;
    }

    public int getFlagTwo() {
        return flagTwo;
    }

    public int getFlagThree() {
        return flagThree;
    }

    public int getFlagFour() {
        return flagFour;
    }

    public int getFlagFive() {
        return flagFive;
    }

    public void clear() {
        loginCallback = null;
        payOrderData = null;
        payOrderCallback = null;
        payResultCallback = null;
    }
}
