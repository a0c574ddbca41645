/*
 * Response bean carrying a list of Address objects beside the BaseResponse fields; the list is
 * stored and returned as given, and is null until set.
 */
package com.talrizo.core.bean.shop.response;

import app.api.response.BaseResponse;

import com.talrizo.core.bean.shop.Address;

import java.util.List;

public class AddressesResponse extends BaseResponse {
    private List<Address> addresses;

    public List<Address> getAddresses() {
        return addresses;
    }

    public void setAddresses(List<Address> addresses) {
        this.addresses = addresses;
    }
}
