/*
 * Performs an account login whose payload depends on the LoginRequest type. Type 1 sends the user
 * id and token that HardwareLoginTask stored, using the MAC as the account name. Type 2 sends the
 * id and token of a locally stored account found by name. Every other type sends the name and a
 * Base64 password. Each payload is AES-encrypted with signKey, posted, and the reply is decrypted
 * by ApiTask. On retCode 200 the nested data string is parsed and the account is saved in
 * AccountStore. The callback then receives the game login id and password. Whether the request
 * carried an account name decides the name and type reported.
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
import com.obrilor.sdk.internal.request.LoginRequest;
import com.obrilor.sdk.internal.response.GameLoginResponse;
import com.obrilor.sdk.util.AesUtils;
import com.obrilor.sdk.util.DeviceUtil;
import com.obrilor.sdk.util.HttpUtil2;

class LoginTask extends ApiTask {

    public LoginTask(Context context, String signKey, RequestCallback<GameLoginResponse> callback) {
        super(context, signKey, callback);
    }

    @Override
    protected boolean isRequestValid() {
        // Anything but a LoginRequest is rejected, so both casts below are safe to make.
        return data != null && data instanceof LoginRequest;
    }

    @Override
    protected boolean handleResponse(JSONObject jsonObject) {
        int retCode = jsonObject.getIntValue("retCode");
        if (retCode == 200) {
            // The data value is itself a JSON string inside the decrypted body, so it is parsed a
            // second time. The local variable shadows the data field, which is why the request is
            // read through this.data below.
            String data = jsonObject.getString("data");
            JSONObject dataObj = parseJsonObject(data);
            // A 200 whose data cannot be parsed is reported as -1002. Returning true stops ApiTask
            // from adding a second failure.
            if (dataObj == null) {
                if (callback != null) {
                    callback.onFailure(-1002, null);
                }
                return true;
            }

            LoginRequest request = (LoginRequest) this.data;
            String gameLoginId = dataObj.getString("gameLoginId");
            String gamePassword = dataObj.getString("gamePwd");
            String accountName = dataObj.getString("accountName");
            String accountId = dataObj.getString("accountId");
            String token = dataObj.getString("token");

            JSONObject accountObj = new JSONObject();
            accountObj.put("accountName", accountName);
            accountObj.put("accountId", accountId);
            // The type is 0 when the request had no account name, otherwise 1. Example: a type 1
            // request leaves accountName null in LoginRequest, so it gives 0 here and
            // GameLoginResponse(null, 0, ...) below. Type 2 or 3 with a name gives 1.
            accountObj.put("accountType", TextUtils.isEmpty(request.getAccountName())? 0: 1);
            accountObj.put("token", token);
            accountObj.put("time", System.currentTimeMillis());

            // The record is saved under the server's accountName, the name a later type 2 login or
            // RegisteredCheckTask looks up.
            AccountStore.INSTANCE.saveAccount(context, accountName, accountObj);

            if (callback != null) {
                // The same empty-name test as above, so the stored accountType and the reported
                // type always agree.
                if (TextUtils.isEmpty(request.getAccountName())) {
                    callback.onSuccess(new GameLoginResponse(null, 0,
                            gameLoginId, gamePassword));

                } else {
                    callback.onSuccess(new GameLoginResponse(accountName, 1,
                            gameLoginId, gamePassword));
                }
            }

            return true;
        }

        return false;
    }

    @Override
    protected String buildUrl() {
        LoginRequest request = (LoginRequest)data;
        String accountName = request.getAccountName();
        String mac = DeviceUtil.getMacAddress();
        String sign;
        JSONObject root = null;

        // Funtv帐号
        if (1 == request.getType()) {
            // Type 1 ignores the request's fields. The MAC serves as both accountName and mac, and
            // the id and token come from what AccountStore holds.
            String hardwareCode = DeviceUtil.getMacAddress();
            String userId = AccountStore.INSTANCE.getUserId(context);
            String token = AccountStore.INSTANCE.getToken(context);
            JSONObject dataObj = new JSONObject();
            dataObj.put("accountName", hardwareCode);
            dataObj.put("accountId", userId);
            dataObj.put("mac", mac);
            dataObj.put("appPkgName", appPackageName);
            dataObj.put("token", token);

            sign = AesUtils.encrypt(JSON.toJSONString(dataObj), signKey);
            root = new JSONObject();
        }
        // 已登录帐号
        else if (2 == request.getType()) {
            // A type 2 login needs a stored account with this name. Without one the task answers
            // -1008 itself and sets answered, so ApiTask does not also report -1002.
            AccountStore.StoredAccount account = AccountStore.INSTANCE.findAccountByName(context, accountName);
            if(account == null) {
                if(callback != null)  {
                    callback.onFailure(-1008, null);
                }
                answered = true;
                return null;
            }

            JSONObject dataObj = new JSONObject();
            dataObj.put("accountName", accountName);
            dataObj.put("mac", mac);
            dataObj.put("appPkgName", appPackageName);
            // The id and token come from the stored record.
            dataObj.put("accountId", account.accountId);
            dataObj.put("token", account.token);

            sign = AesUtils.encrypt(JSON.toJSONString(dataObj), signKey);
            root = new JSONObject();
        }
        // 账号密码登录
        else {
            // Every type other than 1 and 2 lands here. Example: type 3 built with a null or empty
            // third argument, or type 0 whose password LoginRequest never sets, is answered with
            // -1005 and no request is sent.
            String password = request.getPassword();
            if(TextUtils.isEmpty(password)) {
                if(callback != null)  {
                    callback.onFailure(-1005, null);
                }
                answered = true;
                return null;
            }

            JSONObject dataObj = new JSONObject();
            dataObj.put("accountName", accountName);
            dataObj.put("mac", mac);
            dataObj.put("appPkgName", appPackageName);
            // The password is Base64-encoded with Base64.DEFAULT, which adds line breaks, and is
            // then sealed inside the encrypted sign.
            dataObj.put("password", Base64.encodeToString(password.getBytes(), Base64.DEFAULT));

            sign = AesUtils.encrypt(JSON.toJSONString(dataObj), signKey);
            root = new JSONObject();
        }

        // All three branches share this envelope: the package name in clear text plus the
        // encrypted sign.
        root.put("appPkgName", appPackageName);
        root.put("sign", sign);

        String url = context.getString(R.string.obrilor_api_host) + "/app/v1/account/login";
        return HttpUtil2.post(url, JSON.toJSONString(root));
    }

    @Override
    protected boolean isEncrypted() {
        return true;
    }
}
