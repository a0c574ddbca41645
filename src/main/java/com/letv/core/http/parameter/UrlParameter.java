/*
 * Holds a parameter map for an HTTP request and turns it into URL text. getUrl hands the string
 * from encodeParams to buildUrl, together with the base URL, path and request type. The
 * three-argument constructor fixes the request type at 8194, the only value for which buildUrl
 * appends the parameters; any other type gets a URL without them. Subclasses reuse encodeParams
 * and replace only how the URL is put together.
 */
package com.letv.core.http.parameter;

import android.net.Uri;
import android.text.TextUtils;

import com.letv.coresdk.http.impl.HttpRequestParams;
import com.letv.coresdk.http.impl.LetvBaseParameter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

public class UrlParameter extends HttpRequestParams {

    /**
     * Fixed at construction and may be null, which encodes to an empty string.
     */
    public final LetvBaseParameter params;

    public UrlParameter(String urlPrefix, String urlSuffix,
                        LetvBaseParameter params) {
        super(urlPrefix, urlSuffix, 8194);
        this.params = params;
    }

    public UrlParameter(String urlPrefix, String urlSuffix,
                        LetvBaseParameter params, int method) {
        super(urlPrefix, urlSuffix, method);
        this.params = params;
    }

    private String buildUrl(String host, String path,
                            String params, int requestMethod) {
        // An empty host yields null rather than a relative URL.
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        Uri.Builder builder = Uri.parse(host).buildUpon();
        if (!TextUtils.isEmpty(path)) {
            // A trailing "?" on the path is dropped because the query separator is added below, so
            // "/list?" becomes "/list".
            if (path.endsWith("?")) {
                path = path.substring(0, path.length() - 1);
            }
            builder.path(path);
        }
        // only this request method carries the parameters in the query string
        if (requestMethod == 8194
                && !TextUtils.isEmpty(params)) {
            return builder.build().toString() + "?" + params;
        } else {
            return builder.build().toString();
        }
    }

    @Override
    public StringBuilder encodeParams() {
        StringBuilder builder = new StringBuilder();
        if (params != null && !params.isEmpty()) {
            for (Iterator<Map.Entry<String, Object>> it = params.entrySet()
                    .iterator(); it.hasNext(); ) {
                try {
                    Map.Entry<String, Object> entry = it.next();
                    final Object k = entry.getKey();
                    Object v = entry.getValue();
                    // A null value is sent as an empty value so its key still appears. For
                    // example, {a: "x y", b: null} encodes to "a=x+y&b=", in the map's iteration
                    // order.
                    if (v == null) {
                        v = "";
                    }
                    builder.append(k.toString()).append("=");
                    if (v != null) {
                        builder.append(URLEncoder
                                .encode(v.toString(), "UTF-8"));
                    }
                    if (it.hasNext()) {
                        builder.append("&");
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        return builder;
    }

    @Override
    public String getUrl() {
        return buildUrl(baseUrl, path, encodeParams().toString(), requestType);
    }

}
