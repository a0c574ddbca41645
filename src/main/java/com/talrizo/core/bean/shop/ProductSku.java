/*
 * Models one purchasable variant of a product: its option values, selling and original prices,
 * redeem amount, VIP discount, stock and sales count. The getters for amount and original amount
 * fall back to each other, so a price can be read when only one of the two is set. Static helpers
 * build on these getters: one works out the price to charge, capped below at zero; one formats the
 * option values as quoted text; one checks stock; one tests whether a list of chosen option values
 * fits this variant, either in order or in any order.
 */
package com.talrizo.core.bean.shop;

import app.model.BaseModel;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.List;

public class ProductSku extends BaseModel {

    /**
     * For example, an amount of 100 with a vipOff of 30 and vip set to true gives 70. A vipOff of
     * 120 would give -20, which is returned as 0. When vip is false, the discount is ignored.
     */
    public static final BigDecimal getAmountFixed(ProductSku sku, boolean vip) {
        if (sku != null) {
            // Because getAmount already falls back to the original amount, this can only be null
            // when both prices are unset, and the method then returns zero.
            BigDecimal amount = sku.getAmount() != null ? sku.getAmount() : sku.getOriginalAmount();
            if (amount != null) {
                BigDecimal zero = new BigDecimal(0);
                // A null or zero vipOff leaves the price unchanged.
                if (vip && sku.getVipOff() != null && sku.getVipOff().compareTo(zero) != 0) {
                    amount = amount.subtract(sku.getVipOff());
                }
                // The result is never negative and never null; a price of exactly zero is also
                // returned as a new zero.
                return amount.compareTo(zero) > 0 ? amount : zero;
            }
        }
        return new BigDecimal(0);
    }

    public static final String getDesc(Collection<String> values) {
        if (values != null && values.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (String v : values) {
                // Each value is wrapped in curly quotes with a space on each side, so ["Red","XL"]
                // becomes " “Red”  “XL” ", with two spaces between the entries.
                sb.append(" “" + v + "” ");
            }
            return sb.toString();
        } else {
            return "";
        }
    }

    public static final String getDesc(ProductSku sku) {
        // A null SKU or a null or empty value list yields an empty string.
        if (sku != null && sku.getSkuValue() != null && sku.getSkuValue().size() > 0) {
            return getDesc(sku.getSkuValue());
        }
        return "";
    }

    public static final boolean isAvailable(ProductSku sku) {
        if (sku == null) return false;
        // Only strictly positive stock counts as available; zero or negative stock returns false.
        return sku.getStock() > 0;
    }

    //按照顺序或不按顺序匹配
    public static final boolean isSkuMatch(ProductSku sku, List<String> values, boolean seq) {
        // A null SKU, a null SKU value list, or a null or empty request list never matches, even
        // when both sides are empty.
        if (sku == null || sku.getSkuValue() == null) return false;
        if (values == null || values.size() <= 0) {
            return false;
        } else if (!seq) { //满足所有即可
            // Each requested value only has to appear somewhere in the SKU values. For example,
            // SKU ["Red","XL"] matches ["XL"] but not ["XL","Blue"], and ["XL","XL"] still matches
            // because both entries are found in the same element.
            for (String v : values) {
                boolean match = false;
                for (String vv : sku.getSkuValue()) {
                    match |= v.equals(vv);
                    if (match) break;
                }
                if (!match) return false;
            }
            return true;
        } else {
            //顺序完全一致方可
            if (sku.getSkuValue().size() == values.size()) {
                // Requires the same length and equal elements position by position, so
                // ["Red","XL"] does not match ["XL","Red"].
                for (int i = 0; i < values.size(); i++) {
                    if (!sku.getSkuValue().get(i).equals(values.get(i))) return false;
                }
                return true;
            }
        }
        // Reached only in ordered mode when the two lists have different sizes.
        return false;
    }

    private int id;
    private int sold;
    private List<String> skuValue;
    private BigDecimal amount;//售价
    private BigDecimal originalAmount;
    private BigDecimal redeemAmount;//抵扣金额
    private BigDecimal vipOff;
    private int stock;
    private String image;
    private Integer itemId;

    public BigDecimal getAmount() {
        // Falls back to originalAmount when no selling price is set, so this returns null only
        // when both prices are null.
        return amount == null ? originalAmount : amount;
    }

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public Integer getItemId() {
        return itemId;
    }

    public BigDecimal getOriginalAmount() {
        // Returns originalAmount unless it is null, or it is zero while a selling price exists.
        // For example, an original of 0 and an amount of 50 gives 50, while an original of 0 with
        // no amount gives 0.
        if(this.originalAmount != null && (this.originalAmount.compareTo(BigDecimal.ZERO) != 0 || this.amount == null)){
            return this.originalAmount;
        }
        return this.amount;
    }

    public BigDecimal getRedeemAmount() {
        return redeemAmount;
    }

    public List<String> getSkuValue() {
        return skuValue;
    }

    public int getSold() {
        return sold;
    }

    public int getStock() {
        return stock;
    }

    public BigDecimal getVipOff() {
        return vipOff;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setItemId(Integer itemId) {
        this.itemId = itemId;
    }

    public void setOriginalAmount(BigDecimal originalAmount) {
        this.originalAmount = originalAmount;
    }

    public void setRedeemAmount(BigDecimal redeemAmount) {
        this.redeemAmount = redeemAmount;
    }

    public void setSkuValue(List<String> skuValue) {
        this.skuValue = skuValue;
    }

    public void setSold(int sold) {
        this.sold = sold;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public void setVipOff(BigDecimal vipOff) {
        this.vipOff = vipOff;
    }
}
