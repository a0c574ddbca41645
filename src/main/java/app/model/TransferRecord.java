/*
 * Records a transfer of payment from one user to another: both user ids, the amount, the pay way,
 * the creation time, the transaction number and account, plus channel, client and a status code.
 * No status or pay way values are declared here; both are plain ints set through the accessors.
 */
package app.model;

import java.math.BigDecimal;
import java.util.Date;

/**
 * BASE数据 转赠记录
 */
public class TransferRecord extends BaseModel {

    private long id;

    private long fromUserId;

    private long toUserId;

    /**
     * BigDecimal keeps the amount exact; unlike the primitive fields, it stays null until set.
     */
    private BigDecimal payMoney;

    /**
     * An int code with no constants in this class; PayOrder2 and PayRecord declare pay way codes 1
     * to 6, and an unset value here is 0.
     */
    private int payWay;

    private Date createTime;

    private String transactionNo;

    private String transactionAccount;

    private String channel;

    /**
     * Defaults to 0 when never set, and no check limits which values it can hold.
     */
    private int status;

    private String client;

    public String getChannel() {
        return channel;
    }

    public String getClient() {
        return client;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public long getFromUserId() {
        return fromUserId;
    }

    public long getId() {
        return id;
    }

    public BigDecimal getPayMoney() {
        return payMoney;
    }

    public int getPayWay() {
        return payWay;
    }

    public int getStatus() {
        return status;
    }

    public long getToUserId() {
        return toUserId;
    }

    public String getTransactionAccount() {
        return transactionAccount;
    }

    public String getTransactionNo() {
        return transactionNo;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setFromUserId(long fromUserId) {
        this.fromUserId = fromUserId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPayMoney(BigDecimal payMoney) {
        this.payMoney = payMoney;
    }

    public void setPayWay(int payWay) {
        this.payWay = payWay;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setToUserId(long toUserId) {
        this.toUserId = toUserId;
    }

    public void setTransactionAccount(String transactionAccount) {
        this.transactionAccount = transactionAccount;
    }

    public void setTransactionNo(String transactionNo) {
        this.transactionNo = transactionNo;
    }
}
