/*
 * Response bean carrying one Address alongside whatever BaseResponse supplies, exposed through a
 * plain getter and setter.
 */
package com.talrizo.core.bean.shop.response;

import app.api.response.BaseResponse;

import com.talrizo.core.bean.shop.Address;

public class AddressResponse extends BaseResponse {
    private Address address;

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }
}
