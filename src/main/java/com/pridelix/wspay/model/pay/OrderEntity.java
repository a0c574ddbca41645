/*
 * Mutable bean combining the merchant's order fields with the app key, device uid, package name
 * and an int environment flag; no field is checked.
 */
package com.pridelix.wspay.model.pay;

/**
 * 一笔待创建的订单：商户订单、应用 key、设备 uid、应用包名与环境
 */
public class OrderEntity {
    private String sellerOrderCode;
    /**
     * Float, as in WsPayOrder, while OrderCreateReqEntity holds the price as a string.
     */
    private float price;
    private String proName;
    private int proNum;
    private String note;
    private String key;
    private String uid;
    private String pakageName;
    private String debugCallback;
    /**
     * Int, matching OrderCreateReqEntity.isDebug.
     */
    private int isDebug;

    public String getSellerOrderCode() {
        return sellerOrderCode;
    }

    public void setSellerOrderCode(String sellerOrderCode) {
        this.sellerOrderCode = sellerOrderCode;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getProName() {
        return proName;
    }

    public void setProName(String proName) {
        this.proName = proName;
    }

    public int getProNum() {
        return proNum;
    }

    public void setProNum(int proNum) {
        this.proNum = proNum;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPakageName() {
        return pakageName;
    }

    public void setPakageName(String pakageName) {
        this.pakageName = pakageName;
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
}
