/*
 * Model recording one payment: a deviceOrderId, the amount paid as a BigDecimal so it stays exact,
 * a transaction number and the payer's account, each set and read through plain accessors.
 */
package com.talrizo.core.data;

import app.model.BaseModel;

import java.math.BigDecimal;

public class PaymentTransaction extends BaseModel {
    /**
     * A primitive, so an unset id reads as 0 rather than null, unlike payMoney and the two
     * strings.
     */
    private long deviceOrderId;
    private BigDecimal payMoney;
    private String transactionNo;
    private String transactionAccount;       // 用户的某个支付账号，比如支付宝账号

    public long getDeviceOrderId() {
        return deviceOrderId;
    }

    public BigDecimal getPayMoney() {
        return payMoney;
    }

    public String getTransactionAccount() {
        return transactionAccount;
    }

    public String getTransactionNo() {
        return transactionNo;
    }

    public void setDeviceOrderId(long deviceOrderId) {
        this.deviceOrderId = deviceOrderId;
    }

    public void setPayMoney(BigDecimal payMoney) {
        this.payMoney = payMoney;
    }

    public void setTransactionAccount(String transactionAccount) {
        this.transactionAccount = transactionAccount;
    }

    public void setTransactionNo(String transactionNo) {
        this.transactionNo = transactionNo;
    }

}
