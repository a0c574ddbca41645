/*
 * Describes one payable item: an id, an amount held as BigDecimal so it keeps exact decimal
 * digits, a content text and an int weight, all set and read through plain accessors.
 */
package app.model;

import java.math.BigDecimal;

/**
 * BASE数据 支付项目
 */
public class PayItem extends BaseModel {

    private long id;

    private BigDecimal payMoney;

    private String content;

    private int weight;

    public String getContent() {
        return content;
    }

    public long getId() {
        return id;
    }

    public BigDecimal getPayMoney() {
        return payMoney;
    }

    public int getWeight() {
        return weight;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPayMoney(BigDecimal payMoney) {
        this.payMoney = payMoney;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }


}
