/*
 * Mutable request bean. Price and quantity are strings here, while WsPayOrder and OrderEntity hold
 * them as float and int, so any conversion happens where it is filled.
 */
package com.pridelix.wspay.model.pay;

import java.io.Serializable;

/**
 * 创建订单请求，以 json 放在 clientInfo 参数中发送
 */
public class OrderCreateReqEntity implements Serializable {
    private String sellerOrderCode;
    /**
     * Held as text, so the exact digits sent are whatever string was set.
     */
    private String price;
    private String proName;
    private String proNum;
    private String note;
    private String appKey;
    private String debugCallback;
    /**
     * An int flag, unlike the string-typed fields around it.
     */
    private int isDebug;
    private String thirdPartyInfos;
    /**
     * Free-form string; nothing here limits its content.
     */
    private String extendInfo;

    public String getSellerOrderCode() {
        return sellerOrderCode;
    }

    public void setSellerOrderCode(String sellerOrderCode) {
        this.sellerOrderCode = sellerOrderCode;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getProName() {
        return proName;
    }

    public void setProName(String proName) {
        this.proName = proName;
    }

    public String getProNum() {
        return proNum;
    }

    public void setProNum(String proNum) {
        this.proNum = proNum;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getDebugCallback() {
        return debugCallback;
    }

    public void setDebugCallback(String debugCallback) {
        this.debugCallback = debugCallback;
    }

    public int getIsDebug() {
        return isDebug;
    }

    public void setIsDebug(int isDebug) {
        this.isDebug = isDebug;
    }

    public String getThirdPartyInfos() {
        return thirdPartyInfos;
    }

    public void setThirdPartyInfos(String thirdPartyInfos) {
        this.thirdPartyInfos = thirdPartyInfos;
    }

    public String getExtendInfo() {
        return extendInfo;
    }

    public void setExtendInfo(String extendInfo) {
        this.extendInfo = extendInfo;
    }
}
