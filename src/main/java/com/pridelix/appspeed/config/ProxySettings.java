/*
 * Gathers local proxy runtime settings through setters and renders them as JSON through toString,
 * the only reader here. String fields start as empty strings, so they appear in the output even
 * when never set. The two lists start null, and Gson omits them until they are assigned.
 * UnflowIpEntry pairs an int-encoded address with a mask for unflowIpList.
 */
package com.pridelix.appspeed.config;

import com.pridelix.appspeed.core.util.IpAddressUtils;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProxySettings {
    @SerializedName("localHost")
    private String localHost = "";
    /**
     * Numeric and boolean fields default to 0 or false and are always serialized, so an unset port
     * or timeout shows up as 0 rather than being absent.
     */
    @SerializedName("localPort")
    private int localPort;
    @SerializedName("udpDestHost")
    private String udpDestHost = "";
    @SerializedName("udpDestPort")
    private int udpDestPort;
    @SerializedName("bypassRemoteProxy")
    private boolean bypassRemoteProxy;
    @SerializedName("proxyConnectFailTimes")
    private int proxyConnectFailTimes;
    @SerializedName("proxyConnectTimeout")
    private int proxyConnectTimeout;
    @SerializedName("recvTimeout")
    private int recvTimeout;
    @SerializedName("httpReadTimeout")
    private int httpReadTimeout;
    @SerializedName("filteredUrlRegex")
    private String filteredUrlRegex = "";
    @SerializedName("allowedUrlRegex")
    private String allowedUrlRegex = "";
    @SerializedName("unflowIpList")
    private List<UnflowIpEntry> unflowIpList;
    @SerializedName("customHttpHeaders")
    private List<String> customHttpHeaders;
    @SerializedName("workMode")
    private int workMode;
    @SerializedName("enableFlow")
    private boolean enableFlow;
    @SerializedName("appName")
    private String appName = "";
    @SerializedName("debugLogPath")
    private String debugLogPath = "";
    @SerializedName("accessLogPath")
    private String accessLogPath = "";

    /**
     * Setters accept null. Passing null to a string field replaces its empty-string default, and
     * Gson then drops that key from the JSON.
     */
    public void setLocalHost(String localHost) {
        this.localHost = localHost;
    }

    public void setUdpDestHost(String udpDestHost) {
        this.udpDestHost = udpDestHost;
    }

    public void setFilteredUrlRegex(String filteredUrlRegex) {
        this.filteredUrlRegex = filteredUrlRegex;
    }

    public void setAllowedUrlRegex(String allowedUrlRegex) {
        this.allowedUrlRegex = allowedUrlRegex;
    }

    /**
     * Lists are stored by reference through plain assignment, so entries the caller adds after
     * this call still appear in toString.
     */
    public void setCustomHttpHeaders(List<String> customHttpHeaders) {
        this.customHttpHeaders = customHttpHeaders;
    }

    public void setUnflowIpList(List<UnflowIpEntry> unflowIpList) {
        this.unflowIpList = unflowIpList;
    }

    public void setWorkMode(int workMode) {
        this.workMode = workMode;
    }

    public void setLocalPort(int localPort) {
        this.localPort = localPort;
    }

    public void setUdpDestPort(int udpDestPort) {
        this.udpDestPort = udpDestPort;
    }

    public void setHttpReadTimeout(int httpReadTimeout) {
        this.httpReadTimeout = httpReadTimeout;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setProxyConnectTimeout(int proxyConnectTimeout) {
        this.proxyConnectTimeout = proxyConnectTimeout;
    }

    public void setProxyConnectFailTimes(int proxyConnectFailTimes) {
        this.proxyConnectFailTimes = proxyConnectFailTimes;
    }

    public void setBypassRemoteProxy(boolean bypassRemoteProxy) {
        this.bypassRemoteProxy = bypassRemoteProxy;
    }

    public void setEnableFlow(boolean enableFlow) {
        this.enableFlow = enableFlow;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    public void setRecvTimeout(int recvTimeout) {
        this.recvTimeout = recvTimeout;
    }

    /**
     * Holds one address and mask pair as ints, which Gson serializes as plain numbers when the
     * outer object is encoded.
     */
    public static class UnflowIpEntry {
        @SerializedName("mask")
        private int mask;
        @SerializedName("ip")
        private int ip;

        public void setIp(int ip) {
            this.ip = ip;
        }

        public void setMask(int mask) {
            this.mask = mask;
        }

        /**
         * Renders the address text from IpAddressUtils.intToIp, then a slash, then the mask; for
         * example, mask 24 gives "<address>/24". Gson never calls this method, so the outer JSON
         * keeps the numeric fields.
         */
        @Override
        public String toString() {
            return IpAddressUtils.intToIp(ip) + "/" + mask;
        }
    }
}
