/*
 * Sends a Volley request whose form parameters come from a map filled by addParam and
 * addSignedParams and returned by getParams for Volley to encode. It adds fixed connection, marker
 * and user-agent headers, uses a 5000 ms timeout with no retries and no caching, and hands the raw
 * NetworkResponse to the listener.
 */
package com.pridelix.appspeed.request;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.HttpHeaderParser;
import com.pridelix.appspeed.core.util.Signer;

import java.util.HashMap;
import java.util.Map;

public class ParamsRequest extends Request {

    private Map<String, String> params = null;
    private Map<String, String> headers = null;

    private Response.Listener<NetworkResponse> responseListener;

    public ParamsRequest(
        int method, String url, Response.Listener<NetworkResponse> resListener,
        Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        setRetryPolicy(new com.android.volley.DefaultRetryPolicy(5000, 0,
                com.android.volley.DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        setShouldCache(false);
        this.responseListener = resListener;
        params = new HashMap<>();
        headers = new HashMap<>();
    }

    protected void notifyListener(NetworkResponse response) {
        if (null != responseListener) {
            responseListener.onResponse(response);
        }
    }

    @Override
    protected void deliverResponse(Object response) {
        notifyListener((NetworkResponse) response);
    }

    public void addSignedParams(long t) {
        // Example: t = 42 sets t to "42", v to "1" and token to Signer's result for the fixed
        // prefix followed by "42"; a later call overwrites all three.
        String token = Signer.sign("REPLACE_WITH_SECRET_SALT" + t);
        params.put("t", String.valueOf(t));
        params.put("v", "1");
        params.put("token", token);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Each call rewrites the same keys in one map, so headers never pile up.
        headers.put("Connection", "close");
        headers.put("X-BAN-REQ", "wspx");
        headers.put("User-Agent", System.getProperty("http.agent"));

        return headers;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return params;
    }

    @Override
    public RetryPolicy getRetryPolicy() {
        return new DefaultRetryPolicy(5000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
    }

    public void addParam(String key, String value) {
        // Shares the map with addSignedParams, so a key t, v or token set here replaces or is
        // replaced by it, depending on call order.
        params.put(key, value);
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {

        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }
}
