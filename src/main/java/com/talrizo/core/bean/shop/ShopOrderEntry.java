/*
 * Order line model carrying prices, quantity, the product and logistics fields, with static
 * helpers over single entries or entry lists. The helpers decide return or exchange eligibility
 * from the parent order's status, derive a price net of the VIP discount (optionally per unit),
 * and count or group entries by shipment. Shipment identity is the express company joined with the
 * tracking number. Because both getters turn null into "", these keys never contain the text
 * "null".
 */
package com.talrizo.core.bean.shop;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import app.model.BaseModel;

public class ShopOrderEntry extends BaseModel{

    private BigDecimal actualAmount;
    private BigDecimal amount;
    private String expressCompany;

    private long id;
    private ShopProduct item;
    private int number;
    private BigDecimal postage;
    private BigDecimal redeemAmount;
    private int skuId;

    private String status;

    private String trackingNo;

    private BigDecimal vipOff;

    /**
     * Only null is checked on the entry. Eligibility rests entirely on the order status being
     * "Signed" or "Completed".
     */
    public static final boolean allowExchangeAndReturn(ShopOrder order, ShopOrderEntry entry){
        return order != null && entry != null && ("Signed".equals(order.getStatus())||"Completed".equals(order.getStatus()));
    }

    /**
     * With vipOff set, the result is amount minus vipOff; otherwise it is actualAmount, which may
     * itself be null. With isSingle and a quantity above 1, the value is divided by the quantity
     * and rounded half up to 2 decimals. For example, amount 100, vipOff 10 and number 4 give 90 /
     * 4 = 22.50.
     */
    public static final BigDecimal getAmountWithOutVipOff(ShopOrderEntry orderEntry, boolean isSingle){
        BigDecimal amount = null;
        if(orderEntry != null && orderEntry.getAmount() != null) {
            if(orderEntry.getVipOff() != null){
                amount = orderEntry.getAmount().subtract(orderEntry.getVipOff());
            }else{
                amount = orderEntry.getActualAmount();
            }
        }
        // getNumber is reached only when amount is non-null, which implies orderEntry is non-null,
        // so short-circuiting keeps this null-safe. A quantity of 0 or 1 skips the division.
        return isSingle && amount != null && orderEntry.getNumber() > 1 ? amount.divide(new BigDecimal(orderEntry.getNumber()), 2, BigDecimal.ROUND_HALF_UP):amount;
    }

    /**
     * Counts distinct company-plus-tracking strings among entries that have a tracking number, so
     * two entries in one parcel count once. A null or empty list gives 0.
     */
    public static final int getDeliverdOrderNoCount(List<ShopOrderEntry> entries){
        Set<String> s = new HashSet<>();
        if(entries != null){
            for(ShopOrderEntry entry: entries){
                if(!TextUtils.isEmpty(entry.getTrackingNo())){
                    s.add(entry.getExpressCompany()+entry.getTrackingNo());
                }
            }
        }
        return s.size();
    }

    public  static final List<List<ShopOrderEntry>> groupByLogistics(List<ShopOrderEntry> entries){
        LinkedHashMap<String, List<ShopOrderEntry>> map = new LinkedHashMap<>();
        if(entries != null) {
            for (ShopOrderEntry entry : entries) {
                // Entries with neither company nor tracking number all get the key "" and
                // therefore land in one shared group. The LinkedHashMap keeps groups in order of
                // first appearance, and entries keep their list order inside each group.
                String key = (entry.getExpressCompany() + entry.getTrackingNo()).trim();
                List<ShopOrderEntry> list = map.get(key);
                if (list == null) {
                    list = new ArrayList<>();
                    map.put(key, list);
                }
                list.add(entry);
            }
        }
        return new ArrayList<>(map.values());
    }

    public BigDecimal getActualAmount() {
        return actualAmount;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public String getExpressCompany() {
        return expressCompany == null ? "" : expressCompany;
    }

    public long getId() {
        return id;
    }

    public ShopProduct getItem() {
        return item;
    }

    public int getNumber() {
        return number;
    }

    public BigDecimal getPostage() {
        return postage;
    }

    public BigDecimal getRedeemAmount() {
        return redeemAmount;
    }

    public int getSkuId() {
        return skuId;
    }

    public String getStatus() {
        return status;
    }

    public String getTrackingNo() {
        return trackingNo == null ? "" : trackingNo;
    }

    public BigDecimal getVipOff() {
        return vipOff;
    }

    public void setActualAmount(BigDecimal actualAmount) {
        this.actualAmount = actualAmount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public void setExpressCompany(String expressCompany) {
        this.expressCompany = expressCompany;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setItem(ShopProduct item) {
        this.item = item;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setPostage(BigDecimal postage) {
        this.postage = postage;
    }

    public void setRedeemAmount(BigDecimal redeemAmount) {
        this.redeemAmount = redeemAmount;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTrackingNo(String trackingNo) {
        this.trackingNo = trackingNo;
    }

    public void setVipOff(BigDecimal vipOff) {
        this.vipOff = vipOff;
    }
}
