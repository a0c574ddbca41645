package com.letv.tvos.intermodal.pay.model;

/**
 * An order the pay server created; payUrl is shown as the QR code.
 */
public class OrderModel {

    /**
     * Filled only by Gson through reflection, so field names must match the server's JSON keys.
     */
    private String merchantNo;
    private String orderNo;
    private String sign;
    private String totalPrice;
    private String payUrl;

    public String getMerchantNo() {
        return merchantNo;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getSign() {
        return sign;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getPayUrl() {
        return payUrl;
    }
}
