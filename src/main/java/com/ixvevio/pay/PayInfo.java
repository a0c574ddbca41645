package com.ixvevio.pay;

import org.json.JSONObject;

/**
 * One purchase: what the app asks to pay (name, price, quantity, notify URL, custom data, the
 * app's own virtual-coin account) and what the pay server answers (pay URL and order id).
 */
public class PayInfo {

    private String name;
    private double price;
    private int quantity;
    /**
     * No setter exists, so this keeps its default 0 unless it is assigned inside this class.
     */
    private int paymentType;
    private String notifyUrl;
    /**
     * Only the reference is stored, so later changes to the JSONObject show in this order.
     */
    private JSONObject customData;
    private String coinName;
    private String coinProduct;
    private String coinAccount;
    /**
     * Null until set. Per the class note, this and orderId hold the server's answer, not the app's
     * request.
     */
    private String payUrl;
    private String orderId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getPaymentType() {
        return paymentType;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public JSONObject getCustomData() {
        return customData;
    }

    public void setCustomData(JSONObject customData) {
        this.customData = customData;
    }

    /**
     * The app's own virtual-coin account shown on the pay screen: its name, the product and the
     * account id.
     */
    public void setCoinAccount(String coinName, String coinProduct, String coinAccount) {
        // All three values are replaced together. A null argument clears that value.
        this.coinName = coinName;
        this.coinProduct = coinProduct;
        this.coinAccount = coinAccount;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
