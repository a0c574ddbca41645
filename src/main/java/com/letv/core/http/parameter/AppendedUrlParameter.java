/*
 * Builds a request URL by joining the path and the encoded parameters with an ampersand. It reuses
 * the parent's encoding unchanged, and the base URL is not included.
 */
package com.letv.core.http.parameter;

import com.letv.coresdk.http.impl.LetvBaseParameter;

public class AppendedUrlParameter extends UrlParameter {

    public AppendedUrlParameter(String urlPrefix, String urlSuffix, LetvBaseParameter params, int flags) {
        super(urlPrefix, urlSuffix, params, flags);
    }

    @Override
    public StringBuilder encodeParams() {
        return super.encodeParams();
    }

    @Override
    public String getUrl() {
        final String params = encodeParams().toString();
        return path + "&" + params;
    }
}
