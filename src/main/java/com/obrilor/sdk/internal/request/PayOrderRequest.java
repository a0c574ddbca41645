/*
 * Immutable order sent to the pay server for one chosen gateway. The constructor fixes every field
 * and only getters follow. Extending BaseRequest makes it Serializable.
 */
package com.obrilor.sdk.internal.request;

import java.math.BigDecimal;

/**
 * One order for one pay gateway, sent to the pay server.
 */
public class PayOrderRequest extends BaseRequest {
    private final String accountName;
    private final String appOrderCode;
    private final String orderType;
    /**
     * A BigDecimal keeps the yuan amount exact, so a value like 0.10 carries no binary rounding.
     */
    private final BigDecimal payMoney;
    /**
     * Names the gateway this one order goes to. Paying the same app order through another gateway
     * needs another request object.
     */
    private final String payGatewayId;
    private final String commodityName;
    private final String commodityId;
    /**
     * Accepted as given; zero or negative counts are not rejected here.
     */
    private final int commodityCount;
    private final String serverId;
    private final String serverName;

    /**
     * Takes ten values in field order and stores them unchecked; null values stay null.
     */
    public PayOrderRequest(String accountName, String appOrderCode, String orderType, BigDecimal payMoney,
                           String payGatewayId, String commodityName, String commodityId, int commodityCount,
                           String serverId, String serverName) {
        this.accountName = accountName;
        this.appOrderCode = appOrderCode;
        this.orderType = orderType;
        this.payMoney = payMoney;
        this.payGatewayId = payGatewayId;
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

    public BigDecimal getPayMoney() {
        return payMoney;
    }

    public String getPayGatewayId() {
        return payGatewayId;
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
