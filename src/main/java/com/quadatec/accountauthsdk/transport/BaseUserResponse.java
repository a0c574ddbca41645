/*
 * Generic response base that fastjson fills through setters named after JSON keys. The keys error,
 * error_code and status are routed into the inherited message, error code and status. result is
 * stored and, when it is JSON text, also parsed into a JSONObject. The profile getters return
 * empty strings here.
 */
package com.quadatec.accountauthsdk.transport;

import com.letv.http.result.BaseResult;

import org.json.JSONObject;

/**
 * 返回数据基类
 */
public class BaseUserResponse<T> extends BaseResult<T> {
    protected T result;
    protected JSONObject data;

    public BaseUserResponse() {
    }

    public String getNickname() {
        return "";
    }

    public String getFile300() {
        return "";
    }

    public String getFile200() {
        return "";
    }

    public String getFile70() {
        return "";
    }

    public String getFile50() {
        return "";
    }

    public String getMobile() {
        return "";
    }

    public String getEmail() {
        return "";
    }

    public T getResult() {
        return this.result;
    }

    public void setError(String err) {
        super.setMessage(err);
    }

    public void setError_code(String error_code) {
        setErrorCode(error_code);
    }

    public void setStatus(int status) {
        setResultStatus(status);
    }

    public void setResult(T result) {
        this.result = result;
        // A non-String result, or text that is not a JSON object, is caught and printed, and data
        // keeps its previous value.
        try {
            this.data = new JSONObject((String) this.result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
