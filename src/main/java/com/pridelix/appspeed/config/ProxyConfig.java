/*
 * Models proxy configuration decoded from JSON by Gson, with nested types for application CDN
 * settings and for rule entries whose targets carry a URL. Outside code can read every field but
 * can only replace the application section, because the other setters are private and exist for
 * createDefault. Under Gson's default of skipping nulls, a createDefault object's toString prints
 * only ttl, authcResult and authcTime.
 */
package com.pridelix.appspeed.config;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProxyConfig {
    @SerializedName("ttl")
    private int ttl;
    @SerializedName("rules")
    private List<RuleEntry> rules;
    @SerializedName("application")
    private ApplicationConfig application;
    @SerializedName("authcResult")
    private int authcResult;
    @SerializedName("authcTime")
    private String authcTime;
    /**
     * others stays a raw JsonObject, so any keys beneath it pass through undecoded for callers to
     * inspect themselves.
     */
    @SerializedName("others")
    private JsonObject others;
    @SerializedName("httpProxyList")
    private List<String> httpProxyList;
    @SerializedName("tcpProxyList")
    private List<String> tcpProxyList;

    private void setHttpProxyList(List<String> httpProxyList) {
        this.httpProxyList = httpProxyList;
    }

    private void setTcpProxyList(List<String> tcpProxyList) {
        this.tcpProxyList = tcpProxyList;
    }

    private void setAuthcTime(String authcTime) {
        this.authcTime = authcTime;
    }

    private void setRules(List<RuleEntry> rules) {
        this.rules = rules;
    }

    private void setOthers(JsonObject others) {
        this.others = others;
    }

    private void setTtl(int ttl) {
        this.ttl = ttl;
    }

    private void setAuthcResult(int authcResult) {
        this.authcResult = authcResult;
    }

    public List<String> getHttpProxyList() {
        return httpProxyList;
    }

    public List<String> getTcpProxyList() {
        return tcpProxyList;
    }

    public String getAuthcTime() {
        return authcTime;
    }

    public List<RuleEntry> getRules() {
        return rules;
    }

    public int getAuthcResult() {
        return authcResult;
    }

    public JsonObject getOthers() {
        return others;
    }

    public ApplicationConfig getApplication() {
        return application;
    }

    public void setApplication(ApplicationConfig application) {
        this.application = application;
    }

    public int getTtl() {
        return ttl;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    /**
     * Builds a fallback with ttl 300, authcResult 0, an empty authcTime and null for every list
     * and object field. Callers must therefore null-check getRules, getHttpProxyList,
     * getTcpProxyList, getApplication and getOthers before using them.
     */
    public static ProxyConfig createDefault() {
        ProxyConfig config = new ProxyConfig();
        config.setTtl(300);
        config.setHttpProxyList(null);
        config.setTcpProxyList(null);
        config.setAuthcResult(0);
        config.setAuthcTime("");
        config.setRules(null);
        config.setApplication(null);
        config.setOthers(null);
        return config;
    }

    /**
     * cdnConfig is typed List<Object>, so Gson decodes its elements into generic maps, lists,
     * strings, numbers or booleans rather than a typed class.
     */
    public static class ApplicationConfig {
        @SerializedName("cdnConfig")
        private List<Object> cdnConfig;

        public List<Object> getCdnConfig() {
            return cdnConfig;
        }
    }

    /**
     * ruleType is kept as a raw int, and the nested target exposes only its url.
     */
    public static class RuleEntry {
        @SerializedName("ruleType")
        private int ruleType;
        @SerializedName("rule")
        private RuleTarget rule;

        public int getRuleType() {
            return ruleType;
        }

        public RuleTarget getRule() {
            return rule;
        }

        public static class RuleTarget {
            @SerializedName("url")
            private String url;

            public String getUrl() {
                return url;
            }
        }
    }
}
