/*
 * Wraps one phone number for the phone-based request tasks.
 */
package com.obrilor.sdk.internal.request;

public class PhoneRequest extends BaseRequest {

    private String phone;

    public PhoneRequest(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }
}
