/*
 * Response bean holding a list of ShopProduct objects named items; the getter returns the same
 * list reference the setter stored.
 */
package com.talrizo.core.bean.shop.response;

import app.api.response.BaseResponse;

import com.talrizo.core.bean.shop.ShopProduct;

import java.util.List;

public class ItemsResponse extends BaseResponse {
    private List<ShopProduct> items;

    public List<ShopProduct> getItems() {
        return items;
    }

    public void setItems(List<ShopProduct> items) {
        this.items = items;
    }
}
