/*
 * Mutable request bean with the same four fields as PayGdReqEntity: order code, channel type, app
 * key and third-party infos, all strings with no checks.
 */
package com.pridelix.wspay.model.pay;

/**
 * 为订单选定支付渠道的请求
 */
public class OrderChangeReqEntity {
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
