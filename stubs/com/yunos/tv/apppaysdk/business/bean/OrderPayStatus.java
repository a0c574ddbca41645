package com.yunos.tv.apppaysdk.business.bean;

/**
 * Stand-in for the Ali TV pay SDK's order state (the vendor's billing service, not in the tree).
 */
public enum OrderPayStatus {
    PAID, PAY_CANCEL, PAY_FAILED
}
