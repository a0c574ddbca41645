/*
 * Joins the base URL and the path, then adds the encoded parameters after "?", or after "&" when
 * the URL already contains "?". Blank parameters leave the URL as it is.
 */
package com.letv.core.http.parameter;

import com.letv.core.utils.StringUtils;
import com.letv.coresdk.http.impl.LetvBaseParameter;

public class QueryUrlParameter extends UrlParameter {

    public QueryUrlParameter(String urlPrefix, String urlSuffix, LetvBaseParameter params) {
        super(urlPrefix, urlSuffix, params);
    }

    @Override
    public String getUrl() {
        final String params = encodeParams().toString();
        String url = baseUrl + path;
        if (!StringUtils.isBlank(params)) {
            url += url.contains("?") ? "&" + params : "?" + params;
        }
        return url;
    }
}
