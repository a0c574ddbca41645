package com.letv.http.request2;

import android.net.Uri;

/**
 * Where one request goes: base URL, path and method (8193 POST, 8194 GET). url is the original
 * address; once domainSwitched, the request is sent to host instead.
 */
public abstract class BaseRequest {

    public final String baseUrl;
    public final String path;
    public final int method;
    /** Host of the base URL. */
    public final String domain;
    /** Fallback host in use once domainSwitched. */
    public String host;
    public boolean domainSwitched;
    /** Whether cached copies are kept apart by the URL's type suffix. */
    public boolean useTypeDirectory;
    /** Set on first use, once the subclass has its parameters. */
    public String url;

    protected BaseRequest(String baseUrl, String path, int method) {
        this.baseUrl = baseUrl;
        this.path = path;
        this.method = method;
        // Holds the host only, without the port; null when baseUrl is null or has no host.
        this.domain = baseUrl == null ? null : Uri.parse(baseUrl).getHost();
    }

    public abstract StringBuilder buildQuery();

    public abstract String buildUrl();

    public String getCacheKey() {
        // The URL is built once and reused, so parameter changes after first use reach neither the
        // URL nor the cache key.
        if (url == null) {
            url = buildUrl();
        }
        return url;
    }

    public String getRequestUrl() {
        String original = getCacheKey();
        if (domainSwitched && host != null && original != null) {
            // Host and port are both replaced; scheme, path and query stay as they were.
            return Uri.parse(original).buildUpon().encodedAuthority(host).build().toString();
        }
        return original;
    }

    /**
     * The body of a POST.
     */
    public StringBuilder getParams() {
        // The query is built again on every call.
        return buildQuery();
    }
}
