package com.ixvevio.pay.model;

import org.json.JSONObject;

/**
 * State of one order on the pay server: paid only when the server says "status": "paid".
 */
public class OrderStatus {

    private final String orderId;
    private final String status;

    private OrderStatus(String orderId, String status) {
        this.orderId = orderId;
        this.status = status;
    }

    public static OrderStatus parse(String orderId, JSONObject obj) {
        // optString returns "" when "status" is missing, so such an order reads as unpaid.
        return new OrderStatus(orderId, obj.optString("status"));
    }

    public String getOrderId() {
        return orderId;
    }

    public boolean isPaid() {
        // The match is exact and case-sensitive, so "PAID" or " paid" counts as unpaid.
        return "paid".equals(status);
    }
}
