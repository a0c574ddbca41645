/*
 * Immutable carrier for the app's order. Every field is final, set once by the constructor and
 * read through getters. It holds no pay gateway; PayOrderRequest adds a gateway id and keeps the
 * amount as a BigDecimal instead of text. Serializable, so instances can go through Java
 * serialization whole.
 */
package com.obrilor.sdk.api;

import java.io.Serializable;

/**
 * The app's order as handed to funPayOrder; payMoney is a decimal string in yuan.
 */
public class PayOrderData implements Serializable {
    private final String accountName;
    private final String appOrderCode;
    private final String orderType;
    /**
     * Kept exactly as given. Nothing here checks that the text parses as a decimal.
     */
    private final String payMoney;
    private final String commodityName;
    private final String commodityId;
    /**
     * A plain int. The constructor accepts any value, zero and negative included.
     */
    private final int commodityCount;
    private final String serverId;
    private final String serverName;

    /**
     * Stores each argument as given, with no null or range checks. The argument order follows the
     * field order.
     */
    public PayOrderData(String accountName, String appOrderCode, String orderType, String payMoney,
                        String commodityName, String commodityId, int commodityCount, String serverId,
                        String serverName) {
        this.accountName = accountName;
        this.appOrderCode = appOrderCode;
        this.orderType = orderType;
        this.payMoney = payMoney;
        this.commodityName = commodityName;
        this.commodityId = commodityId;
        this.commodityCount = commodityCount;
        this.serverId = serverId;
        this.serverName = serverName;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getAppOrderCode() {
        return appOrderCode;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public String getCommodityId() {
        return commodityId;
    }

    public int getCommodityCount() {
        return commodityCount;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }
}
