/*
 * Product model whose skuGroup lists dimension names and whose skus each carry a value list
 * aligned by position with skuGroup. Static helpers read these to build a name-to-values map, find
 * one sku from a complete selection or several from a partial one, and pick a default in-stock
 * sku. Other helpers compute a price range, map status to a display text and check descriptions
 * and VIP discounts. Key/value varargs overloads go through kvToMap before reaching the Map-based
 * finders. Whichever of setSkus or setSkuGroup runs second, once both lists are set, fills the
 * derived skuMaps from buildSkuMap.
 */
package com.talrizo.core.bean.shop;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonIgnore;

import app.model.BaseModel;

public class ShopProduct extends BaseModel{

    private List<Object> category;
    private ProductMedia desc;
    private long endTime;
    private ItemRef gift;
    private int id;
    private List<String> images;
    private List<Object> information;
    private Integer paymentInTime;
    private Integer pointTo;
    private BigDecimal postage;

    private List<String> skuGroup;
    private List<ProductSku> skus;

    private int sold;
    private int soldToShow;
    private long startTime;
    private String status;
    private String subtitle;
    private String thumbnail;
    private String title;
    private String type;
    private long updateTime;

    /**
     * Derived view filled by the two setters and excluded from JSON, so it never comes from or
     * goes to the server payload.
     */
    @JsonIgnore
    private List<Map.Entry<String, List<String>>> skuMaps = new ArrayList<>();

    // Collects, per sku group name, the values of all skus whose value list matches the group size
    public static final LinkedHashMap<String, List<String>> buildSkuMap(ShopProduct product){
        // Skus whose value count differs from the group size are skipped, and values are not
        // deduplicated. For example, group [color, size] with skus [red, S] and [red, M] gives
        // color: [red, red] and size: [S, M]. Keys end up in group order, since every included sku
        // fills every position. A null product or an empty group or sku list gives an empty map.
        LinkedHashMap<String, List<String>> result = new LinkedHashMap<>();

        List<String> skuGroup = product != null ? product.getSkuGroup(): null;
        List<ProductSku> skus = product != null ? product.getSkus(): null;
        if(skuGroup != null && skuGroup.size() > 0 && skus != null && skus.size() > 0){
            for(ProductSku detail : skus){
                if(detail.getSkuValue() == null || detail.getSkuValue().size() != skuGroup.size()){
                    continue;
                }
                for(int i=0;i<detail.getSkuValue().size();i++) {
                    String skuKey = skuGroup.get(i);
                    String skuValue = detail.getSkuValue().get(i);
                    List<String> list = result.get(skuKey);
                    if(list == null ){
                        list = new ArrayList<>();
                        result.put(skuKey, list);
                    }
                    list.add(skuValue);
                }
            }
        }
        return result;
    }

    /**
     * An odd argument count makes kvToMap return an empty map, and the Map overload then returns
     * null.
     */
    public static final ProductSku findSku(ShopProduct product, String... keyvalue) {
        return findSku(product, kvToMap(keyvalue));
    }

    /**
     * With an odd argument count, the empty map makes the Map overload return an empty list.
     */
    public static final List<ProductSku> findSkus(ShopProduct product, boolean onlyInstock, String... keyvalue) {
        return findSkus(product, onlyInstock, kvToMap(keyvalue));
    }

    /**
     * Returns the first sku in list order with positive stock, or null when none is in stock or
     * there are no skus.
     */
    public static final ProductSku getDefaultSku(ShopProduct product) {
        if (product != null && product.getSkus() != null && product.getSkus().size() > 0) {
            for (int i = 0; i < product.getSkus().size(); i++) {
                ProductSku detail = product.getSkus().get(i);
                if (detail.getStock() > 0) {
                    return detail;
                }
            }
        }
        return null;
    }

    /**
     * Each sku contributes amount (if preferAmount) or originalAmount, falling back to the other
     * when the first is null or zero. Min and max are tracked with compareTo, so 2.0 and 2.00
     * count as equal. For example, preferAmount with amounts 30, 0 (original 50) and 20 gives
     * values 30, 50 and 20, and the result is [20, 50].
     */
    public static final BigDecimal[] getPriceInterval(ShopProduct shopProduct, boolean preferAmount){
        BigDecimal min = null;
        BigDecimal max = null;
        if(shopProduct != null && shopProduct.getSkus() != null && shopProduct.skus.size() > 0){
            BigDecimal zero = new BigDecimal(0);
            for(ProductSku sku : shopProduct.skus){
                BigDecimal value = null;
                if(preferAmount){
                    value = sku.getAmount();
                    if(value == null || value.compareTo(zero) == 0){
                        value = sku.getOriginalAmount();
                    }
                }else{
                    value = sku.getOriginalAmount();
                    if(value == null || value.compareTo(zero) == 0){
                        value = sku.getAmount();
                    }
                }
                if(value != null) {
                    if (min == null) {
                        min = value;
                    } else {
                        if (value.compareTo(min) < 0) {
                            min = value;
                        }
                    }
                    if (max == null) {
                        max = value;
                    } else {
                        if (value.compareTo(max) > 0) {
                            max = value;
                        }
                    }
                }
            }
        }
        // The array always has two elements, min then max. A bound that was never found becomes
        // zero, so no usable price yields [0, 0].
        return new BigDecimal[]{min == null ? new BigDecimal(0) : min, max == null ? new BigDecimal(0) :max};
    }

    /**
     * Status is compared case-insensitively. ONLINE, a null product and any unlisted status all
     * yield "", so callers can treat an empty result as no reason.
     */
    public static final String getUnableReason(ShopProduct product){
        if(product != null){
            if("OFFLINE".equalsIgnoreCase(product.getStatus())){
                return "已下架";
            }else if("ONLINE".equalsIgnoreCase(product.getStatus())){
                return "";
            }else if("READY".equalsIgnoreCase(product.getStatus())){
                return "即将上线";
            }else if("RESTOCK".equalsIgnoreCase(product.getStatus())){
                return "已售罄";
            }
        }
        return "";
    }

    public static final boolean hasLabelDesc(ShopProduct product){
        return product != null && product.getDesc() != null && product.getDesc().getLabels() != null && product.getDesc().getLabels().size() > 0;
    }
    public static final boolean hasPictureDesc(ShopProduct product){
        return product != null && product.getDesc() != null && product.getDesc().getPics() != null && product.getDesc().getPics().size() > 0;
    }

    /**
     * True as soon as any sku has a strictly positive vipOff. Null values and zero do not count.
     */
    public static final boolean hasVipOff(ShopProduct product){
        if(product != null && product.getSkus() != null){
            for(ProductSku sku: product.getSkus()) {
                if (sku.getVipOff() != null && sku.getVipOff().compareTo(BigDecimal.ZERO) > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    public static final boolean isOnline(ShopProduct shopProduct) {
        // Case-insensitive match. A null product or status is offline.
        return shopProduct != null && shopProduct.getStatus() != null && shopProduct.getStatus().equalsIgnoreCase("ONLINE");
    }

    public List<Object> getCategory() {
        return category;
    }

    public ProductMedia getDesc() {
        return desc;
    }

    public long getEndTime() {
        return endTime;
    }

    public ItemRef getGift() {
        return gift;
    }

    public int getId() {
        return id;
    }

    public List<String> getImages() {
        return images;
    }

    public List<Object> getInformation() {
        return information;
    }

    public Integer getPaymentInTime() {
        return paymentInTime;
    }

    public Integer getPointTo() {
        return pointTo;
    }

    public BigDecimal getPostage() {
        return postage;
    }

    public List<String> getSkuGroup() {
        return skuGroup;
    }

    @JsonIgnore
    public List<Map.Entry<String, List<String>>> getSkuMaps() {
        return skuMaps;
    }

    public List<ProductSku> getSkus() {
        return skus;
    }

    public int getSold() {
        return sold;
    }

    public int getSoldToShow() {
        return soldToShow;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getStatus() {
        return status;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setCategory(List<Object> category) {
        this.category = category;
    }

    public void setDesc(ProductMedia desc) {
        this.desc = desc;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setGift(ItemRef gift) {
        this.gift = gift;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setInformation(List<Object> information) {
        this.information = information;
    }

    public void setPaymentInTime(Integer paymentInTime) {
        this.paymentInTime = paymentInTime;
    }

    public void setPointTo(Integer pointTo) {
        this.pointTo = pointTo;
    }

    public void setPostage(BigDecimal postage) {
        this.postage = postage;
    }

    public void setSkuGroup(List<String> skuGroup) {
        this.skuGroup = skuGroup;
        // The map is built only when skus are already present, so setting the group first and the
        // skus later still fills skuMaps once, from setSkus.
        if(skus != null){
            LinkedHashMap<String, List<String>> t = buildSkuMap(this);
            if(t != null){
                skuMaps.addAll(t.entrySet());
            }
        }
    }

    public void setSkus(List<ProductSku> skus) {
        this.skus = skus;
        // Mirrors setSkuGroup. Building needs both lists, so the call happens only when the group
        // is already set.
        if(skuGroup != null){
            LinkedHashMap<String, List<String>>  t = buildSkuMap(this);
            if(t != null){
                skuMaps.addAll(t.entrySet());
            }
        }
    }

    public void setSold(int sold) {
        this.sold = sold;
    }

    public void setSoldToShow(int soldToShow) {
        this.soldToShow = soldToShow;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public static final ProductSku findSku(ShopProduct product, Map<String, String> kvs){
        // Requires a full selection: the map must be non-empty and exactly as large as skuGroup.
        if(product == null || product.getSkuGroup() == null || product.getSkus() == null || kvs == null || kvs.size() <= 0 || kvs.size() != product.getSkuGroup().size()){
            return null;
        }

        // Builds values in skuGroup order regardless of map order. For example, group [color,
        // size] with {size: M, color: red} gives [red, M].
        List<String> skuValue = new ArrayList<>();
        for(String skuKeyName : product.getSkuGroup()) {
            String value = kvs.get(skuKeyName);
            if (value != null && value.trim().length() > 0) {
                skuValue.add(value);
            }
        }
        // A map of the right size but with a key outside the group, or with a blank value, leaves
        // a group name unfilled, so the size check fails and null is returned.
        if(skuValue.size() != product.getSkuGroup().size()){
            return null;
        }

        // Returns the first sku that isSkuMatch accepts with its flag set to true.
        for(ProductSku detail: product.getSkus()){
            if(ProductSku.isSkuMatch(detail, skuValue, true)){
                return detail;
            }
        }

        return null;
    }

    public static final List<ProductSku> findSkus(ShopProduct product, boolean onlyInstock, Map<String, String> kvs){
        List<ProductSku> skus = new ArrayList<>();
        // Unlike findSku, there is no size check here, so the map may name only some dimensions.
        if(product == null || product.getSkuGroup() == null || product.getSkus() == null || kvs == null || kvs.size() <= 0){
            return skus;
        }

        // Absent or blank selections are skipped, so this list can be shorter than skuGroup while
        // staying in group order.
        List<String> skuValue = new ArrayList<>();
        for(String skuKeyName : product.getSkuGroup()) {
            String value = kvs.get(skuKeyName);
            if (value != null && value.trim().length() > 0) {
                skuValue.add(value);
            }
        }

        for(ProductSku detail: product.getSkus()){
            // Passes false to isSkuMatch, with the possibly partial value list. onlyInstock
            // further keeps only skus with positive stock.
            if(ProductSku.isSkuMatch(detail, skuValue, false)){
                if(onlyInstock){
                    if(detail.getStock() > 0){
                        skus.add(detail);
                    }
                }else{
                    skus.add(detail);
                }
            }
        }

        return skus;
    }

    // Turns alternating key/value arguments into a map; an odd count yields an empty map
    private static final Map<String, String> kvToMap(String... keyvalue){
        Map<String, String> kvs = new HashMap<>();
        // A null argument array also gives an empty map.
        if(keyvalue == null || (keyvalue.length % 2) != 0){
            return kvs;
        }

        for(int i=0;i<keyvalue.length;i+=2){
            String key = keyvalue[i];
            String value = keyvalue[i+1];
            // Pairs with a null key or value are dropped. A repeated key keeps the later value,
            // because put overwrites.
            if(key == null || value == null){
                continue;
            }
            kvs.put(key, value);
        }

        return kvs;
    }
}
