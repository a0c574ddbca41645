/*
 * Resets the password of a named account using a code, and stores the returned token. buildUrl
 * encrypts the account name, Base64 password, device MAC address, code and package name with
 * signKey. It POSTs them to /app/v1/phone/resetpwd as "sign" beside the package name.
 * handleResponse saves the returned account as type 1 in AccountStore and reports a
 * GameLoginResponse. A 200 without a data object yields -1002, and other codes return false.
 */
package com.obrilor.sdk.internal.request2;

import com.obrilor.sdk.account.R;
import android.content.Context;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obrilor.sdk.internal.AccountStore;
import com.obrilor.sdk.internal.RequestCallback;
import com.obrilor.sdk.internal.request.AccountCodeRequest;
import com.obrilor.sdk.internal.response.GameLoginResponse;
import com.obrilor.sdk.util.AesUtils;
import com.obrilor.sdk.util.DeviceUtil;
import com.obrilor.sdk.util.HttpUtil2;

class ResetPasswordRequest extends ApiTask {

    public ResetPasswordRequest(Context context, String signKey, RequestCallback<GameLoginResponse> callback) {
        super(context, signKey, callback);
    }

    @Override
    protected boolean isRequestValid() {
        // buildUrl casts data to AccountCodeRequest, so this check is its precondition.
        return data != null && data instanceof AccountCodeRequest;
    }

    @Override
    protected boolean handleResponse(JSONObject resp) {
        int retCode = resp.getIntValue("retCode");

        if (retCode == 200) {
            JSONObject jsonObject = parseJsonObject(resp.getString("data"));
            if (jsonObject == null) {
                if (callback != null) {
                    callback.onFailure(-1002, null);
                }
                return true;
            }

            String accountName = jsonObject.getString("accountName");
            String gameLoginId = jsonObject.getString("gameLoginId");
            String gamePwd = jsonObject.getString("gamePwd");

            String token = jsonObject.getString("token");

            // The saved entry holds the name, type 1, token and save time in epoch milliseconds;
            // no accountId field is written.
            JSONObject item = new JSONObject();
            item.put("accountName", accountName);
            item.put("accountType", 1);
            item.put("token", token);
            item.put("time", System.currentTimeMillis());

            // The entry is keyed by the accountName from the response, which may differ from the
            // one in the request.
            AccountStore.INSTANCE.saveAccount(context, accountName, item);

            if (callback != null) {
                callback.onSuccess(new GameLoginResponse(accountName, 1, gameLoginId, gamePwd));
            }
            return true;
        }
        return false;
    }


    @Override
    protected String buildUrl() {
        AccountCodeRequest callData = (AccountCodeRequest) data;

        JSONObject dataObj = new JSONObject();
        // No empty-name check is made here, so the account name is sent exactly as the request
        // holds it.
        dataObj.put("accountName", callData.getAccountName());
        // Base64.DEFAULT appends a trailing newline, and getValue must not be null.
        dataObj.put("password", Base64.encodeToString(callData.getValue().getBytes(), Base64.DEFAULT));
        dataObj.put("mac", DeviceUtil.getMacAddress());
        dataObj.put("code", callData.getExtraValue());
        dataObj.put("appPkgName", appPackageName);

        String content = AesUtils.encrypt(JSON.toJSONString(dataObj), signKey);

        JSONObject root = new JSONObject();
        root.put("appPkgName", appPackageName);
        root.put("sign", content);

        return HttpUtil2.post(context.getString(R.string.obrilor_api_host) + "/app/v1/phone/resetpwd", JSON.toJSONString(root));
    }

    @Override
    protected boolean isEncrypted() {
        return true;
    }
}
