/*
 * Response bean exposing one AfterSaleOrder under the name service, beside the BaseResponse
 * fields, through a plain getter and setter.
 */
package com.talrizo.core.bean.shop.response;

import app.api.response.BaseResponse;

import com.talrizo.core.bean.shop.AfterSaleOrder;

public class ServiceResponse extends BaseResponse {
    private AfterSaleOrder service;

    public AfterSaleOrder getService() {
        return service;
    }

    public void setService(AfterSaleOrder service) {
        this.service = service;
    }
}
