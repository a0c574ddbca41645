/*
 * Scheduling parameters (domain id, TTL and a URL), filled either by Gson from JSON or by
 * createDefault. The setters are private, so other code can only read these values.
 */
package com.pridelix.appspeed.config;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * 调度域名对应的系统参数
 */
public class ScheduleConfig {
    @SerializedName("scheduleDomainId")
    private int scheduleDomainId;
    @SerializedName("ttl")
    private int ttl;
    @SerializedName("subSystemUrl")
    private String subSystemUrl;

    public ScheduleConfig() {
    }

    /**
     * Fallback values: empty URL, domain id 0 and TTL 300.
     */
    public static ScheduleConfig createDefault() {
        ScheduleConfig config = new ScheduleConfig();
        config.setSubSystemUrl("");
        config.setScheduleDomainId(0);
        config.setTtl(300);
        return config;
    }

    private void setScheduleDomainId(final int scheduleDomainId) {
        this.scheduleDomainId = scheduleDomainId;
    }

    private void setTtl(final int ttl) {
        this.ttl = ttl;
    }

    private void setSubSystemUrl(final String subSystemUrl) {
        this.subSystemUrl = subSystemUrl;
    }

    public int getTtl() {
        return this.ttl;
    }

    /**
     * Converts the int to text, so 0 becomes "0"; the result is never null.
     */
    public String getScheduleDomainId() {
        return String.valueOf(this.scheduleDomainId);
    }

    public String getSubSystemUrl() {
        return this.subSystemUrl;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
