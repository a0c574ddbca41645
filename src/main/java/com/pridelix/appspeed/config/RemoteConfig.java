/*
 * Settings received as JSON and mapped by Gson through the @SerializedName keys. Numeric getters
 * guard their values: a missing or out-of-range number falls back to a default or is clamped.
 * normalize passes each string field through CommonUtils.trimOrNull. getLogReportLevel limits the
 * report level to the index range from LogLevel.INFO to LogLevel.FATAL.
 */
package com.pridelix.appspeed.config;

import com.pridelix.appspeed.core.util.CommonUtils;
import com.pridelix.appspeed.log.LogLevel;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.Set;

/**
 * 动态配置信息
 */
public class RemoteConfig {
    @SerializedName("domain_id")
    private String domainId; //用户域名id
    @SerializedName("black_ip_list")
    private String blackIpList; //黑名单IP列表
    @SerializedName("ids_url")
    private String idsUrl; //通知地址
    @SerializedName("enable_appSpeed")
    private int enableAppSpeed; //服务器开关
    @SerializedName("proxy_connect_timeout")
    private int proxyConnectTimeout;  //连接超时时间ms
    @SerializedName("proxy_connect_fail_times")
    private int proxyConnectFailTimes; //最大失败次数
    @SerializedName("period")
    private int period; //探测间隔:s
    /**
     * Gson builds this class through its implicit no-arg constructor, so this 2 remains when the
     * key is absent from the JSON.
     */
    @SerializedName("log_report_level")
    private int logReportLevel = 2;   //日志等级
    @SerializedName("log_report_cycle")
    private int logReportCycle;   //秒
    @SerializedName("log_report_url")
    private String logReportUrl;
    @SerializedName("action_report_url")
    private String actionReportUrl;       //访问优化服务器
    @SerializedName("action_report_cycle")
    private int actionReportCycle;    //秒
    @SerializedName("cv")
    private String cv;

    private static final int minLogLevel = LogLevel.INFO.getIndex();
    private static final int maxLogLevel = LogLevel.FATAL.getIndex();

    public int getLogReportCycle() {
        // Zero or negative, including a missing key that leaves 0, becomes 3600.
        return this.logReportCycle <= 0 ? 3600 : this.logReportCycle;
    }

    public String getActionReportUrl() {
        return actionReportUrl;
    }

    public int getActionReportCycle() {
        return this.actionReportCycle <= 0 ? 3600 : this.actionReportCycle;
    }

    /**
     * Clamps into [minLogLevel, maxLogLevel] and writes the clamped value back into the field, so
     * a later toString shows the clamped level.
     */
    public int getLogReportLevel() {
        if (this.logReportLevel < RemoteConfig.minLogLevel) {
            this.logReportLevel = RemoteConfig.minLogLevel;
        }
        if (this.logReportLevel > RemoteConfig.maxLogLevel) {
            this.logReportLevel = RemoteConfig.maxLogLevel;
        }
        return this.logReportLevel;
    }

    public Set<String> getBlackIpSet() {
        // The regex "\\s+" splits on any run of whitespace, so space-, tab- or newline-separated
        // addresses all work.
        return CommonUtils.splitToSet(this.blackIpList, "\\s+");
    }

    /**
     * Touches only the string fields, leaving the numbers to their getters. Returns this so it can
     * be chained straight after parsing.
     */
    public RemoteConfig normalize() {
        this.logReportUrl = CommonUtils.trimOrNull(logReportUrl);
        this.idsUrl = CommonUtils.trimOrNull(idsUrl);
        this.cv = CommonUtils.trimOrNull(cv);
        this.actionReportUrl = CommonUtils.trimOrNull(actionReportUrl);
        this.domainId = CommonUtils.trimOrNull(domainId);
        this.blackIpList = CommonUtils.trimOrNull(blackIpList);
        return this;
    }

    public int getProxyConnectFailTimes() {
        // Only a negative value falls back to 5. A 0 is kept as given, unlike the period and cycle
        // getters, where 0 also takes the default.
        return this.proxyConnectFailTimes < 0 ? 5 : this.proxyConnectFailTimes;
    }

    public int getProxyConnectTimeout() {
        // Floors at 200: a value of 150 or a missing key (0) gives 200, while 800 is returned as
        // is.
        return this.proxyConnectTimeout < 200 ? 200 : this.proxyConnectTimeout;
    }

    public String getDomainId() {
        return domainId;
    }

    public int getPeriod() {
        // Zero or negative becomes 10, in seconds per the field comment.
        return this.period <= 0 ? 10 : this.period;
    }

    public String getIdsUrl() {
        return idsUrl;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    public String getCv() {
        return cv;
    }

    public String getLogReportUrl() {
        return logReportUrl;
    }

    public boolean isAppSpeedEnabled() {
        // Only exactly 1 enables; 0, 2 or a missing key all mean disabled.
        return this.enableAppSpeed == 1;
    }
}
