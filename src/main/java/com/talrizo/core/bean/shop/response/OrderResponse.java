/*
 * Response bean wrapping one ShopOrder named order beside the BaseResponse fields; it is null
 * until setOrder is called.
 */
package com.talrizo.core.bean.shop.response;

import app.api.response.BaseResponse;

import com.talrizo.core.bean.shop.ShopOrder;

public class OrderResponse extends BaseResponse {
    private ShopOrder order;

    public ShopOrder getOrder() {
        return order;
    }

    public void setOrder(ShopOrder order) {
        this.order = order;
    }
}
