/*
 * Fetches the app's key from the server with a GET keyed by the package name. Outside debug mode,
 * buildUrl first requires DeviceUtil.checkPresetApps to pass; otherwise it reports -1007, sets
 * answered and returns null. On success it returns the body minus one trailing CRLF. For a 200
 * response, handleResponse hands the data string to the callback as a GenericResponse with code
 * 200 and an empty message.
 */
package com.obrilor.sdk.internal.request2;

import com.obrilor.sdk.account.R;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.obrilor.sdk.api.FunSdkHelper;
import com.obrilor.sdk.internal.RequestCallback;
import com.obrilor.sdk.internal.response.GenericResponse;
import com.obrilor.sdk.util.DeviceUtil;
import com.obrilor.sdk.util.HttpUtil2;

class KeyRequest extends ApiTask {
    public KeyRequest(Context context, RequestCallback<GenericResponse> callback) {
        super(context, callback);
    }

    @Override
    protected boolean isRequestValid() {
        // No payload is used, so any data, including null, is accepted.
        return true;
    }

    @Override
    protected boolean handleResponse(JSONObject resp) {
        int retCode = resp.getIntValue("retCode");
        if (retCode == 200) {
            String data = resp.getString("data");
            if (callback != null) {
                callback.onSuccess(new GenericResponse(200, "", data));
            }
            return true;
        }
        return false;
    }

    @Override
    protected String buildUrl() {
        if (!FunSdkHelper.getInstance().testIsDebug() && !DeviceUtil.checkPresetApps(context)) {
            if (callback != null) {
                callback.onFailure(-1007, "acme sdk can not run on non-acmetv platform.");
            }
            answered = true;
            return null;
        }

        String data = HttpUtil2.get(context.getString(R.string.obrilor_api_host) + "/app/v1/key?appPkgName=" + appPackageName);
        // Strip a trailing CRLF from the response
        if (!TextUtils.isEmpty(data) && data.endsWith("\r\n")) {
            // Only one CRLF pair is removed: "abc\r\n" becomes "abc", but "abc\r\n\r\n" becomes
            // "abc\r\n".
            return data.substring(0, data.length() - 2);
        }
        return data;
    }


    @Override
    protected boolean isEncrypted() {
        return true;
    }
}
