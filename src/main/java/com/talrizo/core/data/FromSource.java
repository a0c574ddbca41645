/*
 * Model recording where an action came from: an integer fromType plus optional ids for feed, user,
 * plan, plan item, video, program, page and template. Callers build it with one of the two
 * constructors and then chain the setters, since every setter except setReferPageId returns this.
 * Nothing checks the fields against each other, so which ids are filled for a given fromType is
 * decided by the caller.
 */
package com.talrizo.core.data;

import app.model.BaseModel;

public class FromSource extends BaseModel {

    /**
     * Values for fromType; the no-argument constructor leaves fromType at 0, which matches none of
     * them.
     */
    public static final int FROM_MEMBER_BUY = 1;
    public static final int FROM_PROGRAM_BUY = 2;
    public static final int FROM_ST_LIMIT_BUY = 3;
    public static final int FROM_SYLLABUS = 4;
    public static final int FROM_VIP_HOME = 5;
    public static final int FROM_RF = 6;

    private int fromType;
    /**
     * Boxed ids stay null when unset, so callers can tell an absent id from 0; fromType is a
     * primitive and cannot be null.
     */
    private Long fromId;
    private Long feedId;
    private Long fromUserId;
    private Integer planId;
    private Integer planItemId;
    private Integer videoId;
    private Integer programId;
    private String referPageId;
    private Integer tpTemplateId;//直播间模版ID

    public FromSource(){
    }

    public FromSource(int fromType) {
        this.fromType = fromType;
    }

    public Long getFeedId() {
        return feedId;
    }

    public Long getFromId() {
        return fromId;
    }

    public int getFromType() {
        return fromType;
    }

    public Long getFromUserId() {
        return fromUserId;
    }

    public Integer getPlanId() {
        return planId;
    }

    public Integer getPlanItemId() {
        return planItemId;
    }

    public Integer getProgramId() {
        return programId;
    }

    public String getReferPageId() {
        return referPageId;
    }

    public Integer getTpTemplateId() {
        return tpTemplateId;
    }

    public Integer getVideoId() {
        return videoId;
    }

    public FromSource setFeedId(Long feedId) {
        this.feedId = feedId;
        return this;
    }

    public FromSource setFromId(Long fromId) {
        this.fromId = fromId;
        return this;
    }

    public FromSource setFromType(int fromType) {
        this.fromType = fromType;
        return this;
    }

    public FromSource setFromUserId(Long fromUserId) {
        this.fromUserId = fromUserId;
        return this;
    }

    public FromSource setPlanId(Integer planId) {
        this.planId = planId;
        return this;
    }

    public FromSource setPlanItemId(Integer planItemId) {
        this.planItemId = planItemId;
        return this;
    }

    public FromSource setProgramId(Integer programId) {
        this.programId = programId;
        return this;
    }

    /**
     * Returns void, unlike the other setters, so it cannot sit inside a setter chain and must be
     * called as its own statement.
     */
    public void setReferPageId(String referPageId) {
        this.referPageId = referPageId;
    }

    public FromSource setTpTemplateId(Integer tpTemplateId) {
        this.tpTemplateId = tpTemplateId;
        return this;
    }

    public FromSource setVideoId(Integer videoId) {
        this.videoId = videoId;
        return this;
    }

}
