/*
 * Order model holding amounts, line entries, discounts and after-sale services, plus static
 * helpers that take a possibly null order and derive values from it. The helpers compute the
 * pre-discount amount, look up an entry by id, find the latest live service for an entry, and test
 * the unpaid status. None of them change the order. getTotal supplies a fallback total built from
 * actualAmount and postage when no total was set.
 */
package com.talrizo.core.bean.shop;

import java.math.BigDecimal;
import java.util.List;

import app.model.BaseModel;

public class ShopOrder extends BaseModel {
    private BigDecimal actualAmount;
    private Address address;
    private BigDecimal amount;
    private long createTime;
    private List<Discount> discountsDetail;
    private boolean isVip;
    private List<ShopOrderEntry> orderEntries;
    private OrderPayment pay;
    private long payBefore;
    private BigDecimal postage;
    private BigDecimal redeemAmount;
    private String remark;
    private String serialId;
    private List<AfterSaleOrder> services;
    private long signBefore;
    private String status;
    private BigDecimal total;
    private BigDecimal vipOff;

    /**
     * Adds every non-null discount amount back onto actualAmount. For example, actualAmount 80
     * with discounts 15 and 5 gives 100. The result is null when the order or actualAmount is
     * null. A null discountsDetail returns actualAmount unchanged. Each Discount element is
     * dereferenced, so the list must not hold null elements.
     */
    public static final BigDecimal getActualAmountWithoutDiscount(ShopOrder order){
        if(order != null && order.actualAmount != null){
            BigDecimal amount = order.actualAmount;
            if(order.discountsDetail != null){
                for(Discount discount : order.discountsDetail){
                    if(discount.getAmount() != null){
                        amount = amount.add(discount.getAmount());
                    }
                }
            }
            return amount;
        }
        return null;
    }

    /**
     * Linear scan that returns the first entry whose id equals entryId. It returns null for a null
     * order, a null entry list or no match.
     */
    public static final ShopOrderEntry getEntry(ShopOrder order, long entryId){
        if(order != null && order.getOrderEntries() != null) {
            for(ShopOrderEntry entry: order.getOrderEntries()) {
                if(entry.getId() == entryId){
                    return entry;
                }
            }
        }
        return null;
    }

    // Latest after-sale service of the entry, unless it was cancelled
    public static final AfterSaleOrder getService(ShopOrder order, long orderEntryId){
        // Keeps the service with the greatest createTime among those for the entry. Because the
        // comparison is strict, a tie keeps whichever appears first in the list.
        AfterSaleOrder result = null;
        if(order != null && order.getServices() != null) {
            for(AfterSaleOrder service: order.getServices()) {
                if(service.getOrderEntryId() == orderEntryId && (result == null || service.getCreateTime() > result.getCreateTime())){
                    result = service;
                }
            }
        }
        // Both status spellings count as cancelled. A cancelled latest service makes the method
        // return null rather than falling back to an older service for the same entry.
        if(result != null && !"Cancelled".equals(result.getStatus()) && !"Canceled".equals(result.getStatus())){
            return result;
        }
        return null;
    }

    /**
     * Status match is exact and case-sensitive against the two listed values. A null order is
     * never unpaid.
     */
    public static final boolean isOrderUnPaid(ShopOrder shopOrder){
        return shopOrder != null && ("Created".equals(shopOrder.getStatus()) || "PaymentGenerated".equals(shopOrder.getStatus()));
    }

    public BigDecimal getActualAmount() {
        return actualAmount;
    }

    public Address getAddress() {
        return address;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public long getCreateTime() {
        return createTime;
    }

    public List<Discount> getDiscountsDetail() {
        return discountsDetail;
    }

    public List<ShopOrderEntry> getOrderEntries() {
        return orderEntries;
    }

    public OrderPayment getPay() {
        return pay;
    }

    public long getPayBefore() {
        return payBefore;
    }

    public BigDecimal getPostage() {
        return postage;
    }

    public BigDecimal getRedeemAmount() {
        return redeemAmount;
    }

    public String getRemark() {
        return remark;
    }

    public String getSerialId() {
        return serialId;
    }

    public List<AfterSaleOrder> getServices() {
        return services;
    }

    public long getSignBefore() {
        return signBefore;
    }

    public String getStatus() {
        return status;
    }

    public BigDecimal getTotal() {
        // Used only when no total was set. For example, actualAmount 100 and postage 10 give 110,
        // and a null postage gives 100. An explicitly set total is returned as is, even if it
        // differs from this sum, and with neither total nor actualAmount the result is null.
        if(total == null && actualAmount != null){
            return postage != null ? actualAmount.add(postage) : actualAmount;
        }
        return total;
    }

    public BigDecimal getVipOff() {
        return vipOff;
    }

    public boolean isIsVip() {
        return isVip;
    }

    public void setActualAmount(BigDecimal actualAmount) {
        this.actualAmount = actualAmount;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDiscountsDetail(List<Discount> discountsDetail) {
        this.discountsDetail = discountsDetail;
    }

    public void setIsVip(boolean isVip) {
        this.isVip = isVip;
    }

    public void setOrderEntries(List<ShopOrderEntry> orderEntries) {
        this.orderEntries = orderEntries;
    }

    public void setPay(OrderPayment pay) {
        this.pay = pay;
    }

    public void setPayBefore(long payBefore) {
        this.payBefore = payBefore;
    }

    public void setPostage(BigDecimal postage) {
        this.postage = postage;
    }

    public void setRedeemAmount(BigDecimal redeemAmount) {
        this.redeemAmount = redeemAmount;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSerialId(String serialId) {
        this.serialId = serialId;
    }

    public void setServices(List<AfterSaleOrder> services) {
        this.services = services;
    }

    public void setSignBefore(long signBefore) {
        this.signBefore = signBefore;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTotal(BigDecimal total) {
        this.total = total;
    }

    public void setVipOff(BigDecimal vipOff) {
        this.vipOff = vipOff;
    }
}
