/*
 * Request bean holding just the order code to look up.
 */
package com.pridelix.wspay.model.pay;

/**
 * 查询订单支付状态的请求
 */
public class OrderQueryReqEntity {
    private String orderCode;

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    @Override
    public String toString() {
        // Shows the order code alone.
        return "OrderQueryReqEntity{orderCode=" + orderCode + "}";
    }
}
