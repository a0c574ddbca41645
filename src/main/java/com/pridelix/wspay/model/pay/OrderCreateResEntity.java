/*
 * Response bean with getters only. Its fields can only be filled by code that writes fields
 * directly, such as reflection-based JSON mapping; toString lists every field.
 */
package com.pridelix.wspay.model.pay;

import java.io.Serializable;
import java.util.List;

/**
 * 创建订单结果：订单号、是否测试单 ("1")、默认渠道，以及可选的支付渠道
 */
public class OrderCreateResEntity implements Serializable {
    private String orderCode;
    /**
     * A string, not a boolean, so callers compare it against "1".
     */
    private String isTest;
    private String defaultChannelType;
    /**
     * May be null when the response had no channel list.
     */
    private List<Channel> channels;

    public String getOrderCode() {
        return orderCode;
    }

    public String getIsTest() {
        return isTest;
    }

    public String getDefaultChannelType() {
        return defaultChannelType;
    }

    public List<Channel> getChannels() {
        return channels;
    }

    @Override
    public String toString() {
        return "OrderCreateResEntity{orderCode=" + orderCode + ", isTest=" + isTest
                + ", defaultChannelType=" + defaultChannelType + ", channels=" + channels + "}";
    }

    /**
     * 一个支付渠道：类型、显示名，以及请求方式 ("CLICK" 直接扣费或 "SCAN" 扫码)
     */
    public static class Channel implements Serializable {
        private String channelType;
        private String channelTypeShowName;
        private String payReqType;

        public String getChannelType() {
            return channelType;
        }

        public String getChannelTypeShowName() {
            return channelTypeShowName;
        }

        public String getPayReqType() {
            return payReqType;
        }

        @Override
        public String toString() {
            // Compact form such as "X/SCAN", so the outer toString lists channels briefly.
            return channelType + "/" + payReqType;
        }
    }
}
