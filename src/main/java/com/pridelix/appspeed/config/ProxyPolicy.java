/*
 * Collects a proxy policy through setters and renders it as JSON via toString, which is the only
 * way its values are read back. Setters store the passed lists as given, so a caller's later
 * changes to a list show up in the output. Fields never set stay null and Gson leaves them out,
 * while allFlow always appears as a number.
 */
package com.pridelix.appspeed.config;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProxyPolicy {
    @SerializedName("allFlow")
    private int allFlow;
    @SerializedName("httpProxies")
    private List<String> httpProxies;
    @SerializedName("frigateProxies")
    private List<String> frigateProxies;
    @SerializedName("cdnProxies")
    private List<Object> cdnProxies;
    @SerializedName("allowedUrlRegex")
    private List<String> allowedUrlRegex;

    public void setAllowedUrlRegex(List<String> allowedUrlRegex) {
        this.allowedUrlRegex = allowedUrlRegex;
    }

    public void setHttpProxies(List<String> httpProxies) {
        this.httpProxies = httpProxies;
    }

    public void setFrigateProxies(List<String> frigateProxies) {
        this.frigateProxies = frigateProxies;
    }

    public void setCdnProxies(List<Object> cdnProxies) {
        this.cdnProxies = cdnProxies;
    }

    public void setAllFlow(int allFlow) {
        this.allFlow = allFlow;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
