/*
 * Records one payment made against an order: the amount as BigDecimal, the pay way code, the
 * creation time, and the transaction number and account. Its orderId is a long, the same type as
 * PayOrder2's id.
 */
package app.model;

import java.math.BigDecimal;
import java.util.Date;

/**
 * BASE数据 支付记录
 */
public class PayRecord extends BaseModel {
    private long id;

    /**
     * The same six pay way codes, 1 to 6, as in PayOrder2; the two sets are separate constants and
     * must be changed together.
     */
    public static final int PAY_WAY_ALIPAY = 1;
    public static final int PAY_WAY_WX = 2;
    public static final int PAY_WAY_APPLE = 3;
    public static final int PAY_WAY_ALIPAY_TV = 4;
    public static final int PAY_WAY_LE_TV = 5;
    public static final int PAY_WAY_MI_TV = 6;

    private long orderId;

    private BigDecimal payMoney;

    /**
     * A plain int that defaults to 0, which matches none of the codes above until a setter runs.
     */
    private int payWay;

    private Date createTime;

    private String transactionNo;

    private String transactionAccount;

    public Date getCreateTime() {
        return createTime;
    }

    public long getId() {
        return id;
    }

    public long getOrderId() {
        return orderId;
    }

    public BigDecimal getPayMoney() {
        return payMoney;
    }

    public int getPayWay() {
        return payWay;
    }

    public String getTransactionAccount() {
        return transactionAccount;
    }

    public String getTransactionNo() {
        return transactionNo;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setPayMoney(BigDecimal payMoney) {
        this.payMoney = payMoney;
    }

    public void setPayWay(int payWay) {
        this.payWay = payWay;
    }

    public void setTransactionAccount(String transactionAccount) {
        this.transactionAccount = transactionAccount;
    }

    public void setTransactionNo(String transactionNo) {
        this.transactionNo = transactionNo;
    }
}
