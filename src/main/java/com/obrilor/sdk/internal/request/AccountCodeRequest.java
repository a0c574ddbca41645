package com.obrilor.sdk.internal.request;

/**
 * An account name with two values whose meaning depends on the call: password and verify code
 * for register, reset and transfer; commodity id and price for the gateway query.
 */
public class AccountCodeRequest extends BaseRequest {
    /**
     * Which meaning the values hold depends only on the call this is passed to; the object does
     * not record it.
     */
    private final String accountName;
    /**
     * Password or commodity id, by call.
     */
    private final String value;
    /**
     * Verify code or price, by call.
     */
    private final String extraValue;

    public AccountCodeRequest(String accountName, String value, String extraValue) {
        this.accountName = accountName;
        this.value = value;
        this.extraValue = extraValue;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getValue() {
        return value;
    }

    public String getExtraValue() {
        return extraValue;
    }
}
