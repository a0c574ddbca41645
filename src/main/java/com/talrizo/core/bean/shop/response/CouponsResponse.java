/*
 * Response bean holding a list of Coupon objects beside the BaseResponse fields; the setter keeps
 * the caller's list reference as is.
 */
package com.talrizo.core.bean.shop.response;

import app.api.response.BaseResponse;

import com.talrizo.core.bean.shop.Coupon;

import java.util.List;

public class CouponsResponse extends BaseResponse {
    private List<Coupon> coupons;

    public List<Coupon> getCoupons() {
        return coupons;
    }

    public void setCoupons(List<Coupon> coupons) {
        this.coupons = coupons;
    }
}
