/*
 * Response bean holding one Cart under the name cartWithItemList beside the BaseResponse fields;
 * the field stays null until the setter runs.
 */
package com.talrizo.core.bean.shop.response;

import app.api.response.BaseResponse;

import com.talrizo.core.bean.shop.Cart;

public class CartWithItemListResponse extends BaseResponse {
    private Cart cartWithItemList;

    public Cart getCartWithItemList() {
        return cartWithItemList;
    }

    public void setCartWithItemList(Cart cartWithItemList) {
        this.cartWithItemList = cartWithItemList;
    }
}
