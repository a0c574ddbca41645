/*
 * Holds one payment order as a bean: who ordered, which product and program, the price, the
 * membership time to add, how it is paid and what state it is in. Status and pay way are plain
 * ints to be read against the constants declared here, and nothing in this class enforces them.
 * The outer, device and root order ids are free-form strings.
 */
package app.model;

import java.math.BigDecimal;
import java.util.Date;

/**
 * PayOrder 订单
 */
public class PayOrder2 extends BaseModel {

    /**
     * Pay way codes 1 to 6; PayRecord declares the same six names with the same values, so a new
     * code must be added to both.
     */
    public static final int PAY_WAY_ALIPAY = 1;
    public static final int PAY_WAY_WX = 2;
    public static final int PAY_WAY_APPLE = 3;
    public static final int PAY_WAY_ALIPAY_TV = 4;
    public static final int PAY_WAY_LE_TV = 5;
    public static final int PAY_WAY_MI_TV = 6;

    /**
     * Status codes 0, 8 and 9 leave gaps between them, and the class does not check that status
     * holds one of them, so any int can be set.
     */
    public static final int STATUS_INIT = 0;
    public static final int STATUS_PAID = 8;
    public static final int STATUS_FINISH = 9;

    private long id;

    /**
     * An int, while Comment and VipRecord hold user ids as long.
     */
    private int userId;

    private String channel;

    private long productId;

    private String proj;

    private Date createTime;

    private Date updateTime;

    /**
     * BigDecimal keeps the price exact; it stays null until set.
     */
    private BigDecimal price;

    /**
     * These are Integer fields, so either amount of member time can be absent (null) instead of 0.
     */
    private Integer addMemberTimeDay;

    private Integer addMemberTimeMonth;

    private int status;

    private int payWay;

    private String payWayExtra;

    private String outerId;

    private String deviceId;
    
    /**
     * Integer, so an order with no program keeps null here; EventLog stores its program id as a
     * String.
     */
    private Integer programId;

    private String rootOutOrderId;//流水根orderid
    
    public Integer getAddMemberTimeDay() {
        return addMemberTimeDay;
    }

    public Integer getAddMemberTimeMonth() {
        return addMemberTimeMonth;
    }

    public String getChannel() {
        return channel;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public long getId() {
        return id;
    }

    public String getOuterId() {
        return outerId;
    }

    public int getPayWay() {
        return payWay;
    }

    public String getPayWayExtra() {
        return payWayExtra;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public long getProductId() {
        return productId;
    }

    public Integer getProgramId() {
        return programId;
    }

    public String getProj() {
        return proj;
    }

    public String getRootOutOrderId() {
        return rootOutOrderId;
    }

    public int getStatus() {
        return status;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public int getUserId() {
        return userId;
    }

    public void setAddMemberTimeDay(Integer addMemberTimeDay) {
        this.addMemberTimeDay = addMemberTimeDay;
    }

    public void setAddMemberTimeMonth(Integer addMemberTimeMonth) {
        this.addMemberTimeMonth = addMemberTimeMonth;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setOuterId(String outerId) {
        this.outerId = outerId;
    }

    public void setPayWay(int payWay) {
        this.payWay = payWay;
    }

    public void setPayWayExtra(String payWayExtra) {
        this.payWayExtra = payWayExtra;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public void setProgramId(Integer programId) {
        this.programId = programId;
    }

    public void setProj(String proj) {
        this.proj = proj;
    }

    public void setRootOutOrderId(String rootOutOrderId) {
        this.rootOutOrderId = rootOutOrderId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
