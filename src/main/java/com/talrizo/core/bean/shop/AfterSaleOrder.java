/*
 * Holds one after-sale request tied to a single order entry: its type, status, amount, reasons,
 * images, timestamps, tracking numbers and two postal addresses, one for the customer and one for
 * the supplier. The static helpers never modify an instance. Two of them join the address parts of
 * either side into one display string with the same skip rules. One collects, from a shop order's
 * service list, the requests that belong to a given order entry. The last two test the type string
 * for the two kinds of request.
 */
package com.talrizo.core.bean.shop;

import app.model.BaseModel;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class AfterSaleOrder extends BaseModel {

    private String serialId;
    /**
     * Compared case-sensitively against the exact strings "Refund" and "Exchange" by isRefund and
     * isExchange; any other value, including null, makes both return false.
     */
    private String type;
    private String orderSerialId;
    private String status;
    /**
     * A primitive long, so a request whose entry id was never set holds 0. getService compares
     * this field by exact value.
     */
    private long orderEntryId;
    /**
     * Unlike the long fields, number and amount are boxed and may be null, so callers must check
     * them before using them in arithmetic.
     */
    private Integer number;
    private BigDecimal amount;
    private String desc;
    /**
     * All timestamp and deadline fields are primitive longs and read 0 when unset, never null;
     * none of them is read by the helpers in this class.
     */
    private long createTime;
    private long refuseTime;
    private long cancelTime;
    private long approveTime;
    private long exchangeTime;
    private long sendbackTime;
    private long completeTime;
    private long sendbackBefore;
    private long signBefore;
    private String reason;
    private String refuseReason;
    /**
     * setImages stores the list reference it is given, and getImages returns that same reference,
     * so changes made through either side are shared.
     */
    private List<String> images;
    private String expressCompany;
    private String trackingNo;
    private String supplierTrackingNo;
    private String supplierExpressCompany;
    /**
     * These supplier location parts feed getSupplierAddressDesc, which applies the same rules as
     * the customer address.
     */
    private String supplierProvince;
    private String supplierCity;
    private String supplierRegion;
    private String supplierDetail;
    private String supplierName;
    private String supplierMobile;
    /**
     * These customer location parts feed getAddressDesc; addrName and addrMobile are not part of
     * the built string.
     */
    private String addrProvince;
    private String addrCity;
    private String addrRegion;
    private String addrDetail;
    private String addrName;
    private String addrMobile;

    // City is skipped for municipalities already named as the province; brief leaves out the detail line
    public static final String getAddressDesc(AfterSaleOrder service, boolean brief){
        // A null request yields an empty string rather than an exception. Parts are joined with no
        // separator, and each is appended only when it is non-null and non-empty. For example,
        // province "P", city "C", region "R" and detail "D" give "PCRD", or "PCR" when brief is
        // true.
        if(service == null) return "";
        StringBuilder sb = new StringBuilder();
        if(service.getAddrProvince() != null && service.getAddrProvince().length() > 0) sb.append(service.getAddrProvince());
        if(service.getAddrCity() != null && service.getAddrCity().length() > 0) {
            // The city is dropped only when both tests hold: Address.isMunicipality accepts it and
            // it equals the province. A city equal to the province that isMunicipality rejects is
            // still appended, which gives a doubled name.
            if(!Address.isMunicipality(service.getAddrCity()) || !service.getAddrCity().equals(service.getAddrProvince())){
                sb.append(service.getAddrCity());
            }
        }
        if(service.getAddrRegion() != null && service.getAddrRegion().length() > 0) {
            // The region is compared with the raw province and city fields, so it is skipped when
            // it repeats either one, even if that city was itself left out. A null province or
            // city simply fails the equals test.
            if(!service.getAddrRegion().equals(service.getAddrProvince()) && !service.getAddrRegion().equals(service.getAddrCity()) ){
                sb.append(service.getAddrRegion());
            }
        }
        // The early return in brief mode keeps the street-level detail out of the result; the
        // three region-level parts above are built the same way in both modes.
        if(brief) return sb.toString();
        if(service.getAddrDetail() != null && service.getAddrDetail().length() > 0) sb.append(service.getAddrDetail());
        return sb.toString();
    }

    /**
     * Mirrors getAddressDesc field for field, using the supplier parts. The two methods duplicate
     * their rules, so a change to one should be made to the other.
     */
    public static final String getSupplierAddressDesc(AfterSaleOrder service, boolean brief){
        if(service == null) return "";
        StringBuilder sb = new StringBuilder();
        if(service.getSupplierProvince() != null && service.getSupplierProvince().length() > 0) sb.append(service.getSupplierProvince());
        if(service.getSupplierCity() != null && service.getSupplierCity().length() > 0) {
            if(!Address.isMunicipality(service.getSupplierCity()) || !service.getSupplierCity().equals(service.getSupplierProvince()))
                sb.append(service.getSupplierCity());
        }
        if(service.getSupplierRegion() != null && service.getSupplierRegion().length() > 0) {
            if(!service.getSupplierRegion().equals(service.getSupplierProvince()) && !service.getSupplierRegion().equals(service.getSupplierCity()) )
                sb.append(service.getSupplierRegion());
        }
        if(brief) return sb.toString();
        if(service.getSupplierDetail() != null && service.getSupplierDetail().length() > 0) sb.append(service.getSupplierDetail());
        return sb.toString();
    }

    /**
     * Always returns a new list, never null. It is empty when the order or its service list is
     * null. Matches keep the order in which they appear in the service list, and every matching
     * request is returned, not just the first.
     */
    public static final List<AfterSaleOrder> getService(ShopOrder order, long orderEntryId){
        List<AfterSaleOrder> list = new ArrayList<AfterSaleOrder>();
        if(order == null || order.getServices() == null) return list;
        for(AfterSaleOrder o : order.getServices() ){
            // Null elements in the service list are skipped instead of causing an exception.
            if(o == null) continue;
            // An exact long comparison, so a request whose entry id was left at its default 0
            // matches only a lookup for entry 0.
            if(o.getOrderEntryId() != orderEntryId) continue;
            list.add(o);
        }
        return list;
    }

    /**
     * A null request is reported as not a refund. The comparison is case-sensitive, so a type of
     * "refund" does not match.
     */
    public static final boolean isRefund(AfterSaleOrder service){
        if(service == null) return false;
        return "Refund".equals(service.getType());
    }
    /**
     * A null request returns false; otherwise the test matches only the exact string "Exchange".
     */
    public static final boolean isExchange(AfterSaleOrder service){
        if(service == null) return false;
        return "Exchange".equals(service.getType());
    }

    public String getAddrCity() {
        return addrCity;
    }

    public String getAddrDetail() {
        return addrDetail;
    }

    public String getAddrMobile() {
        return addrMobile;
    }

    public String getAddrName() {
        return addrName;
    }

    public String getAddrProvince() {
        return addrProvince;
    }

    public String getAddrRegion() {
        return addrRegion;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public long getApproveTime() {
        return approveTime;
    }

    public long getCancelTime() {
        return cancelTime;
    }

    public long getCompleteTime() {
        return completeTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getDesc() {
        return desc;
    }

    public long getExchangeTime() {
        return exchangeTime;
    }

    public String getExpressCompany() {
        return expressCompany;
    }

    public List<String> getImages() {
        return images;
    }

    public Integer getNumber() {
        return number;
    }

    public long getOrderEntryId() {
        return orderEntryId;
    }

    public String getOrderSerialId() {
        return orderSerialId;
    }

    public String getReason() {
        return reason;
    }

    public String getRefuseReason() {
        return refuseReason;
    }

    public long getRefuseTime() {
        return refuseTime;
    }

    public long getSendbackBefore() {
        return sendbackBefore;
    }

    public long getSendbackTime() {
        return sendbackTime;
    }

    public String getSerialId() {
        return serialId;
    }

    public long getSignBefore() {
        return signBefore;
    }

    public String getStatus() {
        return status;
    }

    public String getSupplierCity() {
        return supplierCity;
    }

    public String getSupplierDetail() {
        return supplierDetail;
    }

    public String getSupplierExpressCompany() {
        return supplierExpressCompany;
    }

    public String getSupplierMobile() {
        return supplierMobile;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public String getSupplierProvince() {
        return supplierProvince;
    }

    public String getSupplierRegion() {
        return supplierRegion;
    }

    public String getSupplierTrackingNo() {
        return supplierTrackingNo;
    }

    public String getTrackingNo() {
        return trackingNo;
    }

    public String getType() {
        return type;
    }

    public void setAddrCity(String addrCity) {
        this.addrCity = addrCity;
    }

    public void setAddrDetail(String addrDetail) {
        this.addrDetail = addrDetail;
    }

    public void setAddrMobile(String addrMobile) {
        this.addrMobile = addrMobile;
    }

    public void setAddrName(String addrName) {
        this.addrName = addrName;
    }

    public void setAddrProvince(String addrProvince) {
        this.addrProvince = addrProvince;
    }

    public void setAddrRegion(String addrRegion) {
        this.addrRegion = addrRegion;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public void setApproveTime(long approveTime) {
        this.approveTime = approveTime;
    }

    public void setCancelTime(long cancelTime) {
        this.cancelTime = cancelTime;
    }

    public void setCompleteTime(long completeTime) {
        this.completeTime = completeTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setExchangeTime(long exchangeTime) {
        this.exchangeTime = exchangeTime;
    }

    public void setExpressCompany(String expressCompany) {
        this.expressCompany = expressCompany;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setNumber(Integer number) {
        this.number = number;
    }

    public void setOrderEntryId(long orderEntryId) {
        this.orderEntryId = orderEntryId;
    }

    public void setOrderSerialId(String orderSerialId) {
        this.orderSerialId = orderSerialId;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setRefuseReason(String refuseReason) {
        this.refuseReason = refuseReason;
    }

    public void setRefuseTime(long refuseTime) {
        this.refuseTime = refuseTime;
    }

    public void setSendbackBefore(long sendbackBefore) {
        this.sendbackBefore = sendbackBefore;
    }

    public void setSendbackTime(long sendbackTime) {
        this.sendbackTime = sendbackTime;
    }

    public void setSerialId(String serialId) {
        this.serialId = serialId;
    }

    public void setSignBefore(long signBefore) {
        this.signBefore = signBefore;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSupplierCity(String supplierCity) {
        this.supplierCity = supplierCity;
    }

    public void setSupplierDetail(String supplierDetail) {
        this.supplierDetail = supplierDetail;
    }

    public void setSupplierExpressCompany(String supplierExpressCompany) {
        this.supplierExpressCompany = supplierExpressCompany;
    }

    public void setSupplierMobile(String supplierMobile) {
        this.supplierMobile = supplierMobile;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public void setSupplierProvince(String supplierProvince) {
        this.supplierProvince = supplierProvince;
    }

    public void setSupplierRegion(String supplierRegion) {
        this.supplierRegion = supplierRegion;
    }

    public void setSupplierTrackingNo(String supplierTrackingNo) {
        this.supplierTrackingNo = supplierTrackingNo;
    }

    public void setTrackingNo(String trackingNo) {
        this.trackingNo = trackingNo;
    }

    public void setType(String type) {
        this.type = type;
    }
}
