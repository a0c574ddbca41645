/*
 * Holds one server reply as code, data and message, built from a JSON body or from a local error
 * code. Also provides the query builder that signs and then encrypts request parameters for
 * HttpHelper and PelrarenPaySdk.
 */
package com.pelraren.pay.response;

import com.pelraren.pay.AesUtils;
import com.pelraren.pay.common.SignatureUtils;

import java.util.Iterator;
import java.util.Map.Entry;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class ApiResponse {

    private int    code;
    private String data;
    private String message;

    public ApiResponse(int code, String message) {
        this.code = code;
        this.data = null;
        this.message = message;
    }

    public ApiResponse(String responseText) {

        try {
            JSONObject json = new JSONObject(responseText);
            // If the body is not JSON or has no integer code, the error is printed and code stays
            // 0 with data and message null. A missing data or msg gives an empty string.
            this.code = json.getInt("code");
            this.data = json.optString("data");
            this.message = json.optString("msg");

        } catch (JSONException e) {

            e.printStackTrace();
        }



    }



    /**
     * Joins entries in key order as key=value&. Example: {a=1, b=2} signs "a=1&b=2", then encrypts
     * "a=1&b=2&gmsign=" plus the signature with the native myEncrypt. The map must not be empty,
     * or there is no trailing & to drop and substring throws.
     */
    public static String buildSignedQuery(TreeMap<String, String> params) {
        StringBuilder sb = new StringBuilder();
        String value = null;
        Iterator iterator = params.entrySet().iterator();

        while (iterator.hasNext()) {
            Entry entry = (Entry) iterator.next();
            value = (String) entry.getValue();
            sb.append(entry.getKey());
            sb.append("=");
            sb.append(value);
            sb.append("&");
        }

        String query = sb.substring(0, sb.toString().length() - 1);
        String sign = SignatureUtils.sign(query);
        query = sb.append("gmsign=").append(sign).toString();
        String s = AesUtils.myEncrypt(query);
        return s;
    }

    public String getData() {
        return data;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
