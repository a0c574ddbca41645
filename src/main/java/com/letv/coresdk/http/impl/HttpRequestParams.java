package com.letv.coresdk.http.impl;

import android.net.Uri;

/**
 * Where one request goes: base URL, path and method (8193 POST, 8194 GET). When the request moves
 * to a fallback domain, buildUrl sends it there while getUrl keeps naming the original.
 */
public abstract class HttpRequestParams {

    public final String baseUrl;
    public final String path;
    public final int requestType;
    /** Fallback domain in use once isDomainChanged. */
    public String domain;
    /** The URL last sent, set by buildUrl. */
    public String url;
    private boolean domainChanged;

    protected HttpRequestParams(String baseUrl, String path, int requestType) {
        this.baseUrl = baseUrl;
        this.path = path;
        this.requestType = requestType;
    }

    public abstract String getUrl();

    public abstract StringBuilder encodeParams();

    public String buildUrl() {
        String original = getUrl();
        // All three must hold. A null original stays null, and no switch happens without a domain.
        if (domainChanged && domain != null && original != null) {
            url = Uri.parse(original).buildUpon().encodedAuthority(domain).build().toString();
        } else {
            url = original;
        }
        return url;
    }

    /**
     * The body of a POST.
     */
    public StringBuilder getParams() {
        // Parameters are encoded again on every call.
        return encodeParams();
    }

    /**
     * The key comes from getUrl, not buildUrl, so an entry cached before a domain switch is still
     * found after it.
     */
    public String getCacheKey() {
        return getUrl();
    }

    public String getDomain() {
        if (domainChanged && domain != null) {
            return domain;
        }
        String original = getUrl();
        // This is the host without its port, or null when the URL has no host.
        return original == null ? null : Uri.parse(original).getHost();
    }

    public boolean isDomainChanged() {
        return domainChanged;
    }

    public void setDomainChanged(boolean domainChanged) {
        this.domainChanged = domainChanged;
    }

    /**
     * Whether the part of the URL after its last dot is handed on with the request; off here.
     */
    public boolean shouldUseUrlSuffix() {
        return false;
    }
}
