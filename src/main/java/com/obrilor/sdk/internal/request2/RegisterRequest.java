/*
 * Registers an account, either by device MAC address or by account name with a password and code,
 * and stores the result locally. buildUrl picks the branch by whether the request's account name
 * is empty. The MAC branch posts the stored user id and token to /mac/register; the other posts
 * the Base64 password and code to /phone/register. Both send an AES-encrypted "sign" beside the
 * package name. handleResponse saves the returned account in AccountStore, may make it the device
 * user, and reports a GameLoginResponse with type 0 for MAC and 1 for named accounts.
 */
package com.obrilor.sdk.internal.request2;

import com.obrilor.sdk.account.R;
import android.content.Context;
import android.text.TextUtils;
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

class RegisterRequest extends ApiTask {

    public RegisterRequest(Context context, String signKey, RequestCallback<GameLoginResponse> callback) {
        super(context, signKey, callback);
    }

    @Override
    protected boolean isRequestValid() {
        // buildUrl and handleResponse both cast data to AccountCodeRequest, so this check is their
        // precondition.
        return data != null && data instanceof AccountCodeRequest;
    }

    @Override
    public boolean handleResponse(JSONObject resp) {
        // getIntValue reads a missing "retCode" as zero, which is left to the non-200 handling.
        int retCode = resp.getIntValue("retCode");

        if (retCode == 200) {
            JSONObject jsonObject = parseJsonObject(resp.getString("data"));
            // Without a data object nothing is saved; the callback gets -1002 and the response
            // counts as handled.
            if (jsonObject == null) {
                if (callback != null) {
                    callback.onFailure(-1002, null);
                }
                return true;
            }

            // The request's account name is checked again here, so the type stored and reported
            // matches the branch buildUrl took.
            AccountCodeRequest callData = (AccountCodeRequest) data;
            String gameLoginId = jsonObject.getString("gameLoginId");
            String gamePwd = jsonObject.getString("gamePwd");

            String token = jsonObject.getString("token");

            String accountName = jsonObject.getString("accountName");
            String accountId = jsonObject.getString("accountId");
            JSONObject item = new JSONObject();
            item.put("accountName", accountName);
            item.put("accountId", accountId);
            // accountType is 0 when the request had no account name (MAC registration) and 1
            // otherwise. time is the save moment in epoch milliseconds.
            item.put("accountType", TextUtils.isEmpty(callData.getAccountName()) ? 0 : 1);
            item.put("token", token);
            item.put("time", System.currentTimeMillis());

            // The entry is keyed by the accountName the server returns, not by the name in the
            // request.
            AccountStore.INSTANCE.saveAccount(context, accountName, item);

            // A MAC registration also becomes the device account if none is stored yet
            if (TextUtils.isEmpty(callData.getAccountName())) {
                // Only an empty stored user id lets this registration become the device user; an
                // existing one is kept.
                if (TextUtils.isEmpty(AccountStore.INSTANCE.getUserId(context))) {
                    AccountStore.INSTANCE.setUserInfo(accountId, token);
                }
            }

            if (callback != null) {
                if (TextUtils.isEmpty(callData.getAccountName())) {
                    // MAC registrations report a null name with type 0; named ones report the
                    // server's accountName with type 1. Both pass on the server's gameLoginId and
                    // gamePwd.
                    callback.onSuccess(new GameLoginResponse(null, 0, gameLoginId, gamePwd));
                } else {
                    callback.onSuccess(new GameLoginResponse(accountName, 1, gameLoginId, gamePwd));
                }
            }
            return true;
        }
        return false;
    }


    @Override
    protected String buildUrl() {
        AccountCodeRequest callData = (AccountCodeRequest) data;

        // The MAC address is read for both branches: it is the accountName on the MAC branch and
        // the "mac" field on the other.
        String mac = DeviceUtil.getMacAddress();
        String url;
        String jsonParas;

        // Without an account name the device registers by its MAC address
        if (TextUtils.isEmpty(callData.getAccountName())) {
            // The id and token currently held in AccountStore are sent as they are, so a repeat
            // MAC registration carries the existing device credentials.
            String accountId = AccountStore.INSTANCE.getUserId(context);
            String token = AccountStore.INSTANCE.getToken(context);

            JSONObject dataObj = new JSONObject();
            dataObj.put("accountName", mac);
            dataObj.put("accountId", accountId);
            dataObj.put("mac", mac);
            dataObj.put("appPkgName", appPackageName);
            dataObj.put("token", token);
            String content = AesUtils.encrypt(JSON.toJSONString(dataObj), signKey);

            JSONObject root = new JSONObject();
            root.put("appPkgName", appPackageName);
            root.put("sign", content);
            url = context.getString(R.string.obrilor_api_host) + "/app/v1/mac/register";
            jsonParas = JSON.toJSONString(root);
        } else {
            JSONObject dataObj = new JSONObject();
            dataObj.put("accountName", callData.getAccountName());
            // getValue must not be null, and Base64.DEFAULT appends a trailing newline to the
            // encoded password.
            dataObj.put("password", Base64.encodeToString(callData.getValue().getBytes(), Base64.DEFAULT));
            dataObj.put("mac", mac);
            dataObj.put("code", callData.getExtraValue());
            dataObj.put("appPkgName", appPackageName);
            String content = AesUtils.encrypt(JSON.toJSONString(dataObj), signKey);

            JSONObject root = new JSONObject();
            root.put("appPkgName", appPackageName);
            root.put("sign", content);
            url = context.getString(R.string.obrilor_api_host) + "/app/v1/phone/register";
            jsonParas = JSON.toJSONString(root);
        }

        // Both branches post the same envelope shape, differing only in URL and encrypted payload.
        // HttpUtil2.post's string is returned as the body.
        return HttpUtil2.post(url, jsonParas);
    }


    @Override
    protected boolean isEncrypted() {
        return true;
    }
}
