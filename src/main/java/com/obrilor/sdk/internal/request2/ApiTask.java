/*
 * Base class for one background API call. doInBackground hands the execute arguments to
 * runRequest, which stores the first one as data and checks it with isRequestValid. It then calls
 * buildUrl, which performs the HTTP call and returns the response body. If isEncrypted is set, the
 * body is AES-decrypted with signKey, then parsed as JSON and given to handleResponse. Every
 * outcome reaches the callback as one onSuccess from a subclass or one onFailure with a code.
 * Because all of this runs inside doInBackground, callbacks fire on the AsyncTask worker thread,
 * not the main thread.
 */
package com.obrilor.sdk.internal.request2;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obrilor.sdk.internal.RequestCallback;
import com.obrilor.sdk.util.AesUtils;
import com.obrilor.sdk.util.LogUtils;

abstract class ApiTask<T> extends AsyncTask<T, Void,Void> {
    protected static final String TAG = ApiTask.class.getSimpleName();
    protected Context context;
    protected RequestCallback<T> callback;

    protected String appPackageName;
    protected String signKey;
    /**
     * The first execute argument. runRequest sets it before any subclass hook runs, and subclasses
     * cast it only after isRequestValid has accepted it.
     */
    protected T data;
    // Set by a buildUrl that has already answered the callback before returning null.
    protected boolean answered;

    public ApiTask(Context context, RequestCallback<T> callback) {
        this(context, null, callback);
    }

    public ApiTask(Context context, String signKey, RequestCallback<T> callback) {
        this.context = context;
        this.callback = callback;
        this.signKey = signKey;
        // The package name is read once at construction, so the context must be non-null here.
        this.appPackageName = context.getPackageName();
    }

    abstract protected boolean isRequestValid();
    abstract protected boolean handleResponse(JSONObject jsonObject);
    abstract protected String buildUrl();
    abstract protected boolean isEncrypted();

    /**
     * Returns null for null or empty text and for text fastjson cannot parse. The parse error is
     * printed, never thrown, so callers only need a null check.
     */
    protected JSONObject parseJsonObject(String json) {
        if(TextUtils.isEmpty(json)) {
            return null;
        }

        JSONObject jsonObject = null;
        try {
            jsonObject = JSON.parseObject(json);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * Same contract as parseJsonObject, for a JSON array.
     */
    protected JSONArray parseJsonArray(String array) {
        if(TextUtils.isEmpty(array)) {
            return null;
        }

        JSONArray jsonArray = null;
        try {
            jsonArray = JSON.parseArray(array);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonArray;
    }

    /**
     * 执行网路请求
     * @param data 传递业务参数
     */
    protected Void runRequest(T... data) {
        // Only the first argument is used and any others are ignored. With no arguments data stays
        // null, which only tasks whose isRequestValid ignores data can accept.
        if (data != null && data.length > 0) {
            this.data = data[0];
        }

        // An invalid request is reported as -1005 before any network call is made.
        if (!isRequestValid()) {
            if(callback != null)  {
                callback.onFailure(-1005, null);
            }
            LogUtils.logInfo(TAG, getClass().getSimpleName(), "param is invalid. ");
            return null;
        }

        // Despite its name, buildUrl sends the request and returns the raw response body. It
        // returns null or empty on failure or when it has answered the callback itself.
        String result = buildUrl();
        // A subclass that already answered the callback returns null here with answered set, and
        // this branch then reports nothing more.
        if(TextUtils.isEmpty(result)) {
            if(callback != null && !answered)  {
                callback.onFailure(-1002, null);
            }
            LogUtils.logInfo(TAG, getClass().getSimpleName(), "result is empty. ");
            return null;
        }

        // Decryption has to happen before parsing. If it yields text that is not JSON,
        // parseJsonObject returns null and the -1000 branch below reports it.
        if (isEncrypted()) {
            result = AesUtils.decrypt(result, signKey);
        }

        LogUtils.logInfo(TAG, getClass().getSimpleName(), "result received. ");
        JSONObject root = parseJsonObject(result);

        if(root != null) {
            // A false return means handleResponse did not accept the server code. The failure then
            // carries the body's retCode and retMsg. A body without a retCode key, such as the one
            // HardwareLoginTask reads, gives 0 and null.
            if(!handleResponse(root)) {
                if(callback != null)  {
                    callback.onFailure(root.getIntValue("retCode"), root.getString("retMsg"));
                }
            }
        } else {
            // A body that does not parse as a JSON object is reported as -1000.
            if(callback != null)  {
                callback.onFailure(-1000, null);
            }
        }

        return null;
    }

    /**
     * All hooks and callbacks therefore run on the worker thread.
     */
    @Override
    protected Void doInBackground(T... params) {
        return runRequest(params);
    }
}
