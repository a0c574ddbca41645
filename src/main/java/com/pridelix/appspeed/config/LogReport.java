/*
 * A batch of log entries plus client identity (type, code, OS version, app version, package),
 * shaped for JSON by Gson. Each @SerializedName gives the key used in the output, and toString
 * returns that JSON. Fields are write-only apart from each entry's createTime.
 */
package com.pridelix.appspeed.config;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LogReport {

    @SerializedName("clientType")
    private String clientType;
    @SerializedName("clientCode")
    private String clientCode;
    @SerializedName("clientOsVer")
    private String clientOsVersion;
    @SerializedName("appVer")
    private String appVer;
    /**
     * Serialized under the key "prodCode", not "packageName".
     */
    @SerializedName("prodCode")
    private String packageName;
    @SerializedName("logList")
    private List<LogEntry> logList;


    public void setClientCode(final String clientCode) {
        this.clientCode = clientCode;
    }


    public void setClientOsVersion(final String systemVersion) {
        this.clientOsVersion = systemVersion;
    }


    public void setClientType(final String clientType) {
        this.clientType = clientType;
    }

    public void setLogList(final List<LogEntry> logList) {
        this.logList = logList;
    }

    public void setPackageName(final String packageName) {
        this.packageName = packageName;
    }


    /**
     * One log line in the report. createTime is a primitive long, so an entry whose time was never
     * set serializes as 0.
     */
    public static class LogEntry {
        @SerializedName("level")
        private String level;
        @SerializedName("title")
        private String title;
        @SerializedName("content")
        private String content;
        @SerializedName("others")
        private String others;
        @SerializedName("createTime")
        private long createTime;

        public void setLevel(final String level) {
            this.level = level;
        }

        public void setContent(final String content) {
            this.content = content;
        }


        public void setOthers(final String others) {
            this.others = others;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setTitle(final String title) {
            this.title = title;
        }
    }

    @Override
    public String toString() {
        // Builds a fresh default Gson on each call. Gson's defaults omit null fields, so unset
        // strings and a null logList are left out of the JSON rather than written as null.
        return new Gson().toJson(this);
    }

    public void setAppVersion(String appVer) {
        this.appVer = appVer;
    }
}
