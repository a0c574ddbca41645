/*
 * Response bean with two independent string fields, payway and thirdPayStr, added to BaseResponse;
 * each has its own getter and setter, and both stay null until set.
 */
package com.talrizo.core.bean.shop.response;

import app.api.response.BaseResponse;

public class PayWayResponse extends BaseResponse {

    private String payway;

    private String thirdPayStr;

    public String getPayway() {
        return payway;
    }

    public String getThirdPayStr() {
        return thirdPayStr;
    }

    public void setPayway(String payway) {
        this.payway = payway;
    }

    public void setThirdPayStr(String thirdPayStr) {
        this.thirdPayStr = thirdPayStr;
    }
}
