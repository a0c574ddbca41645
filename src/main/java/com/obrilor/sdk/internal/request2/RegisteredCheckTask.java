/*
 * Tells the caller whether a phone number is registered, as a StateResponse. If AccountStore
 * already holds an account named after the phone, buildUrl answers state 2 at once and sends
 * nothing. Otherwise it posts the phone and package name, encrypted with signKey. handleResponse
 * maps retCode 439 to state 2, 608 to state 3 and 200 to state 1. Any other code falls through to
 * ApiTask's failure report.
 */
package com.obrilor.sdk.internal.request2;

import com.obrilor.sdk.account.R;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obrilor.sdk.internal.AccountStore;
import com.obrilor.sdk.internal.RequestCallback;
import com.obrilor.sdk.internal.request.PhoneRequest;
import com.obrilor.sdk.internal.response.StateResponse;
import com.obrilor.sdk.util.AesUtils;
import com.obrilor.sdk.util.HttpUtil2;

class RegisteredCheckTask extends ApiTask {

    public RegisteredCheckTask(Context context, String signKey, RequestCallback<StateResponse> callback) {
        super(context, signKey, callback);
    }

    @Override
    protected boolean isRequestValid() {
        // Anything but a PhoneRequest is rejected, so the cast in buildUrl is sound.
        return data != null && data instanceof PhoneRequest;
    }

    @Override
    public boolean handleResponse(JSONObject jsonObject) {
        int retCode = jsonObject.getIntValue("retCode");

        // Server code 439 yields the same state 2 as a local account hit.
        if (retCode == 439) {
            if (callback != null) {
                callback.onSuccess(new StateResponse(2));
            }

            return true;
        }

        if (retCode == 608) {
            if (callback != null) {
                callback.onSuccess(new StateResponse(3));
            }

            return true;
        }

        if (retCode == 200) {
            if (callback != null) {
                callback.onSuccess(new StateResponse(1));
            }

            return true;
        }

        // Any code other than 439, 608 or 200 is reported by ApiTask with its retCode and retMsg.
        return false;
    }

    @Override
    protected String buildUrl() {
        PhoneRequest request = (PhoneRequest)data;

        String phone = request.getPhone();

        // 本地已保存该帐号时不再请求服务器
        AccountStore.StoredAccount storedAccount = AccountStore.INSTANCE.findAccountByName(context, phone);
        // The phone number is used as the account name for the lookup. Setting answered keeps
        // ApiTask from turning the null return into a -1002 failure.
        if (storedAccount != null) {
            if (callback != null) {
                callback.onSuccess(new StateResponse(2));
            }

            answered = true;
            return null;
        }

        // Unlike the other phone tasks, this payload carries no MAC.
        JSONObject dataObj = new JSONObject();
        dataObj.put("accountName", request.getPhone());
        dataObj.put("appPkgName", appPackageName);

        String sign = AesUtils.encrypt(JSON.toJSONString(dataObj), signKey);
        JSONObject root = new JSONObject();
        root.put("appPkgName", appPackageName);
        root.put("sign", sign);

        // The reply is decrypted by ApiTask before handleResponse sees it.
        return HttpUtil2.post(context.getString(R.string.obrilor_api_host) + "/app/v1/phone/registered", JSON.toJSONString(root));
    }

    @Override
    protected boolean isEncrypted() {
        return true;
    }
}
