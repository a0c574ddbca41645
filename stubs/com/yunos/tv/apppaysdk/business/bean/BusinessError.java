package com.yunos.tv.apppaysdk.business.bean;

/**
 * Stand-in for the Ali TV pay SDK's error (the vendor's billing service, not in the tree).
 */
public class BusinessError {
    public final String errorCode;
    public final String errorMsg;

    public BusinessError(String errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }
}
