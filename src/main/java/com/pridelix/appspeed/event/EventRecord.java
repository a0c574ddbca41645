/*
 * Stores one app lifecycle event with all times in seconds and offers two tab-separated text
 * forms: toLogLine for readable log output and toString for a compact form. detail defaults to the
 * literal text NULL rather than a null reference, so both forms always print something there.
 */
package com.pridelix.appspeed.event;

import com.pridelix.appspeed.core.util.CommonUtils;

public class EventRecord {
    private String userId;
    private EventType eventType;
    private long recordTime;
    private long eventTime;
    private int activityId;
    private String detail = "NULL";
    private long startTime;

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setEventType(EventType eventType) {
        this.eventType = eventType;
    }

    public long getRecordTime() {
        return recordTime;
    }

    public EventType getEventType() {
        return eventType;
    }

    public int getActivityId() {
        return activityId;
    }

    public String getDetail() {
        return detail;
    }

    /**
     * Each seconds field is multiplied by 1000 before CommonUtils.formatTime, and the type is
     * shown by its display name. A null eventType throws NullPointerException here and in
     * toString.
     */
    public String toLogLine() {
        return userId + "\t"
                + CommonUtils.formatTime(recordTime * 1000)
                + "\t" + eventType.getName()
                + "\t" + CommonUtils.formatTime(startTime * 1000)
                + "\t" + CommonUtils.formatTime(eventTime * 1000)
                + "\t" + activityId
                + "\t" + detail;
    }

    public String getUserId() {
        return userId;
    }

    public void setRecordTime(long recordTime) {
        this.recordTime = recordTime;
    }

    public long getEventTime() {
        return eventTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setEventTime(long eventTime) {
        this.eventTime = eventTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    /**
     * Unlike toLogLine, this gives raw second counts and the numeric type code, and it leaves out
     * the user id.
     */
    @Override
    public String toString() {
        return recordTime + "\t" + eventType.getCode() + "\t" + startTime + "\t" + eventTime + "\t" + activityId + "\t" + detail;
    }
}
