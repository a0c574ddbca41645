/*
 * Response bean whose single field, amountDetail, holds an OrderPrice; it is set and read as is,
 * and stays null until set.
 */
package com.talrizo.core.bean.shop.response;

import app.api.response.BaseResponse;

import com.talrizo.core.bean.shop.OrderPrice;

public class AmountDetailResponse extends BaseResponse {
    private OrderPrice amountDetail;

    public OrderPrice getAmountDetail() {
        return amountDetail;
    }

    public void setAmountDetail(OrderPrice amountDetail) {
        this.amountDetail = amountDetail;
    }
}
