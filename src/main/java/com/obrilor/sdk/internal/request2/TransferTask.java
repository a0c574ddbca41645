/*
 * Moves an account to a phone number. It posts the request's account name, its value
 * Base64-encoded as password, its extra value as code, and the device MAC, all AES-encrypted with
 * signKey. On retCode 200 the nested data string is parsed and the returned account is stored with
 * type 1. The callback receives the game login id and password. The reported name is null when the
 * request's account name was empty, but the type is always 1.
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

class TransferTask extends ApiTask {

    public TransferTask(Context context, String signKey, RequestCallback<GameLoginResponse> callback) {
        super(context, signKey, callback);
    }

    @Override
    protected boolean isRequestValid() {
        // Anything but an AccountCodeRequest is rejected, so the casts in both hooks hold.
        return data != null && data instanceof AccountCodeRequest;
    }

    @Override
    public boolean handleResponse(JSONObject jsonObject) {
        // getIntValue reads a missing "retCode" as zero, which is left to the non-200 handling.
        int retCode = jsonObject.getIntValue("retCode");

        // 操作成功
        if (retCode == 200) {
            // The data value is a JSON string parsed a second time. The local variable shadows the
            // data field, so the request is read through this.data.
            String data = jsonObject.getString("data");
            JSONObject dataObj = parseJsonObject(data);
            // An unreadable data string is reported as -1002. Returning true prevents ApiTask from
            // sending a second failure.
            if (dataObj == null) {
                if (callback != null) {
                    callback.onFailure(-1002, null);
                }
                return true;
            }

            AccountCodeRequest request = (AccountCodeRequest) this.data;

            String gameLoginId = dataObj.getString("gameLoginId");
            String gamePass = dataObj.getString("gamePwd");
            String token = dataObj.getString("token");
            String accountName = dataObj.getString("accountName");

            // Unlike LoginTask's record, this one has no accountId and its type is fixed at 1.
            JSONObject accountObj = new JSONObject();
            accountObj.put("accountName", accountName);
            accountObj.put("accountType", 1);
            accountObj.put("token", token);
            accountObj.put("time", System.currentTimeMillis());

            // The account is saved under the server's name before the name may be cleared below,
            // so the store always receives it.
            AccountStore.INSTANCE.saveAccount(context, accountName, accountObj);

            // Example: with an empty request name, the callback gets a null name while the stored
            // record keeps the server's name.
            if (TextUtils.isEmpty(request.getAccountName())) {
                accountName = null;
            }

            if (callback != null) {
                callback.onSuccess(new GameLoginResponse(accountName, 1,
                        gameLoginId, gamePass));
            }

            return true;
        }

        return false;
    }

    @Override
    protected String buildUrl() {
        AccountCodeRequest request = (AccountCodeRequest)data;
        String mac = DeviceUtil.getMacAddress();

        JSONObject dataObj = new JSONObject();
        dataObj.put("accountName", request.getAccountName());
        // request.getValue() must not be null, or encoding throws.
        dataObj.put("password", Base64.encodeToString(request.getValue().getBytes(), Base64.DEFAULT));
        dataObj.put("mac", mac);
        // The extra value is sent under the key code.
        dataObj.put("code", request.getExtraValue());
        dataObj.put("appPkgName", appPackageName);

        String sign = AesUtils.encrypt(JSON.toJSONString(dataObj), signKey);
        JSONObject root = new JSONObject();
        root.put("appPkgName", appPackageName);
        root.put("sign", sign);

        // The reply is encrypted, and ApiTask decrypts it with signKey.
        String url = context.getString(R.string.obrilor_api_host) + "/app/v1/mac/transfer/phone";
        return HttpUtil2.post(url, JSON.toJSONString(root));
    }

    @Override
    protected boolean isEncrypted() {
        return true;
    }
}
