/*
 * Response bean holding a list of ShopOrder objects named orders; the setter stores the caller's
 * list reference without copying it.
 */
package com.talrizo.core.bean.shop.response;

import app.api.response.BaseResponse;

import com.talrizo.core.bean.shop.ShopOrder;

import java.util.List;

public class OrdersResponse extends BaseResponse {
    private List<ShopOrder> orders;

    public List<ShopOrder> getOrders() {
        return orders;
    }

    public void setOrders(List<ShopOrder> orders) {
        this.orders = orders;
    }
}
