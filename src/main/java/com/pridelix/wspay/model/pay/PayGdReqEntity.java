/*
 * Mutable request bean with the same four string fields as OrderChangeReqEntity.
 */
package com.pridelix.wspay.model.pay;

/**
 * 广电（话费账单）扣费请求
 */
public class PayGdReqEntity {
    private String orderCode;
    private String channelType;
    private String appKey;
    private String thirdPartyInfos;

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getChannelType() {
        return channelType;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getThirdPartyInfos() {
        return thirdPartyInfos;
    }

    public void setThirdPartyInfos(String thirdPartyInfos) {
        this.thirdPartyInfos = thirdPartyInfos;
    }
}
