/*
 * Report payload describing the user session, app and SDK versions, device, scheduling domain,
 * last authentication attempt and per-address status maps. It is filled field by field through
 * setters and turned into JSON by toString, using Gson with the @SerializedName keys. Two
 * package-name fields, appPackageName and packageName, are set independently and serialized under
 * separate keys.
 */
package com.pridelix.appspeed.config;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.LinkedList;
import java.util.Map;

/**
 * 开发者上报信息
 */
public class ReportInfo {
    @SerializedName("userId")
    private String userId;  //会话期用户是参数
    @SerializedName("appKey")
    private String appKey;
    @SerializedName("channelId")
    private String channelId;
    @SerializedName("appName")
    private String appName; //应用名称
    @SerializedName("appVersionCode")
    private String appVersionCode;//当前版本号
    @SerializedName("versionCode")
    private String versionCode;//SDK的版本号
    @SerializedName("versionName")
    private String versionName;//SDK的版本名
    @SerializedName("appPackageName")
    private String appPackageName; //包名
    @SerializedName("systemInfo")
    private String systemInfo; //终端操作系统信息
    /**
     * Kept as a String; ScheduleConfig.getScheduleDomainId returns its int id already in that
     * form.
     */
    @SerializedName("scheduleDomainId")
    private String scheduleDomainId; //调度域名小标
    @SerializedName("ipStatus")
    private IpStatus ipStatus;//当前加速的ip 和访问优化服务器情况
    @SerializedName("terminalId")
    private String terminalId;
    /**
     * Stored as text, so whatever format the caller produced goes into the JSON unchanged.
     */
    @SerializedName("lastAuthcTime")
    private String lastAuthcTime; //最终的认证时间
    @SerializedName("lastAuthcResult")
    private String lastAuthcResult; //最终的认证结果

    @SerializedName("cv")
    private String cv;
    @SerializedName("packageName")
    private String packageName;
    @SerializedName("mac")
    private String mac;

    public void setMac(final String mac) {
        this.mac = mac;
    }


    public void setAppPackageName(final String appPackageName) {
        this.appPackageName = appPackageName;
    }

    public void setSystemInfo(final String systemInfo) {
        this.systemInfo = systemInfo;
    }

    public void setScheduleDomainId(final String scheduleDomainId) {
        this.scheduleDomainId = scheduleDomainId;
    }

    public void setTerminalId(final String terminalId) {
        this.terminalId = terminalId;
    }

    public void setLastAuthcTime(final String lastAuthcTime) {
        this.lastAuthcTime = lastAuthcTime;
    }

    public void setLastAuthcResult(final String lastAuthcResult) {
        this.lastAuthcResult = lastAuthcResult;
    }

    public void setIpStatus(final IpStatus ipStatus) {
        this.ipStatus = ipStatus;
    }

    public void setAppName(final String name) {
        this.appName = name;
    }

    public void setAppVersionCode(final String appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public void setPackageName(final String packageName) {
        this.packageName = packageName;
    }

    public void setUserId(final String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Gson's defaults omit null fields. ipStatus is serialized as a nested object through
        // reflection on its fields, not through IpStatus.toString.
        return new Gson().toJson(this);
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }
    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
    public void setCv(String cv) {
        this.cv = cv;
    }

    /**
     * Two maps from String keys to LinkedLists of Integers, serialized as "squid" and "frigate".
     * An empty map is written as {}, while a null one is omitted.
     */
    public static class IpStatus {
        @SerializedName("squid")
        private Map<String, LinkedList<Integer>> squid;
        @SerializedName("frigate")
        private Map<String, LinkedList<Integer>> frigate;

        public void setSquid(final Map<String, LinkedList<Integer>> squid) {
            this.squid = squid;
        }

        public void setFrigate(final Map<String, LinkedList<Integer>> frigate) {
            this.frigate = frigate;
        }

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }

}
