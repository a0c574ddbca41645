/*
 * Base for the SDK's endpoint requests; it passes the base URL, path, parameters and method code
 * straight to QueryRequest.
 */
package com.quadatec.accountauthsdk.transport;

import com.letv.http.request2.RequestParams;
import com.letv.net.request.QueryRequest;

public class AuthRequest extends QueryRequest {
    public AuthRequest(String baseUrl, String pathUrl, RequestParams params, int method) {
        super(baseUrl, pathUrl, params, method);
    }
}
