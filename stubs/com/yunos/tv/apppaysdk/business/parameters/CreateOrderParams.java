package com.yunos.tv.apppaysdk.business.parameters;

/**
 * Stand-in for the Ali TV pay SDK's order request (the vendor's billing service, not in the tree):
 * the app's order number, notify URL, price in fen and product.
 */
public class CreateOrderParams {
    private String callbackUrl;
    private String orderNo;
    private String price;
    private String productName;
    private String productId;

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
