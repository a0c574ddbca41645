/*
 * Mutable bean the caller fills through setters. Nothing is checked here, so null codes, zero or
 * negative prices and counts pass through unchanged.
 */
package com.pridelix.wspay;

/**
 * 商户订单：商户订单号、金额（元）、商品名、数量、备注，以及测试环境的回调地址
 */
public class WsPayOrder {
    private String sellerOrderCode;
    /**
     * A float holds amounts such as 0.1 only approximately; OrderCreateReqEntity carries the price
     * as a String instead.
     */
    private float price;
    private String proName;
    private int proNum;
    private String note;
    /**
     * Unlike the other fields, this is only meant for the test environment.
     */
    private String debugCallback;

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

    public String getDebugCallback() {
        return debugCallback;
    }

    public void setDebugCallback(String debugCallback) {
        this.debugCallback = debugCallback;
    }
}
