/*
 * Carries one event record as a bean: an event name, a time, an optional user and duration, a
 * referer, and a set of string ids for the item the event concerns. Every field is a reference
 * type, so anything not set stays null rather than 0. The fields are declared after their getters,
 * which changes nothing at run time.
 */
package app.model;

import java.util.Date;

/**
 * BASE数据 事件统计
 */
public class EventLog extends BaseModel {

    /**
     * The no-argument constructor leaves every field null; values come only through the setters.
     */
    public EventLog() {
        super();
    }

    private String categoryId;
    /**
     * Long rather than long, so an event with no duration can leave it null.
     */
    private Long duration;

    private String event;

    public String getCategoryId() {
        return categoryId;
    }

    public Long getDuration() {
        return duration;
    }

    public String getEvent() {
        return event;
    }

    public String getMallItemId() {
        return mallItemId;
    }

    public String getMallSkuId() {
        return mallSkuId;
    }

    public String getMeditationId() {
        return meditationId;
    }

    public Integer getPayWay() {
        return payWay;
    }

    public String getPlanId() {
        return planId;
    }

    public String getProductId() {
        return productId;
    }

    public String getProgramId() {
        return programId;
    }

    public String getReferer() {
        return referer;
    }

    public Date getTime() {
        return time;
    }

    public Long getUserId() {
        return userId;
    }

    public String getVideoId() {
        return videoId;
    }

    private String mallItemId;
    private String mallSkuId;

    private String meditationId;
    /**
     * An Integer code, not a string id like its neighbours; PayOrder2 and PayRecord declare
     * PAY_WAY codes, but this class does not reference them.
     */
    private Integer payWay;
    private String planId;
    
    private String productId;

    /**
     * Held as a String here, while PayOrder2 and Comment store a program id as a number.
     */
    private String programId;
    private String referer;//来源
    private Date time;
    private Long userId;
    private String videoId;

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setMallItemId(String mallItemId) {
        this.mallItemId = mallItemId;
    }

    public void setMallSkuId(String mallSkuId) {
        this.mallSkuId = mallSkuId;
    }

    public void setMeditationId(String meditationId) {
        this.meditationId = meditationId;
    }

    public void setPayWay(Integer payWay) {
        this.payWay = payWay;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}
