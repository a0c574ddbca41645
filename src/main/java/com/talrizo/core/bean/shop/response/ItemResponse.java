/*
 * Response bean that wraps one ShopProduct, named item, beside the BaseResponse fields, with a
 * plain getter and setter.
 */
package com.talrizo.core.bean.shop.response;

import app.api.response.BaseResponse;

import com.talrizo.core.bean.shop.ShopProduct;

public class ItemResponse extends BaseResponse {
    private ShopProduct item;

    public ShopProduct getItem() {
        return item;
    }

    public void setItem(ShopProduct item) {
        this.item = item;
    }
}
