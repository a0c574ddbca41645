/*
 * Fetches the payment gateways for a commodity and price on behalf of a stored account, and turns
 * each entry of the response's data array into a LoginResponse.LoginData2. buildUrl looks the
 * account up in AccountStore by the request's account name, or by the device MAC address when
 * there is none. It then issues a GET carrying the account id and token and returns the body. When
 * no account is found it reports -1000 to the callback, sets answered and returns null.
 * handleResponse reads a 200 retCode with a non-empty array into a list for onSuccess, reports
 * -1002 for a null or empty array, and returns false for any other code.
 */
package com.obrilor.sdk.internal.request2;

import com.obrilor.sdk.account.R;
import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obrilor.sdk.internal.AccountStore;
import com.obrilor.sdk.internal.RequestCallback;
import com.obrilor.sdk.internal.request.AccountCodeRequest;
import com.obrilor.sdk.internal.response.LoginResponse;
import com.obrilor.sdk.util.DeviceUtil;
import com.obrilor.sdk.util.HttpUtil2;

import java.util.ArrayList;
import java.util.List;

class GatewayListRequest extends ApiTask {

    public GatewayListRequest(Context context, String signKey, RequestCallback<LoginResponse> callback) {
        super(context, signKey, callback);
    }

    @Override
    protected boolean isRequestValid() {
        // buildUrl casts data to AccountCodeRequest without its own check, so this test is its
        // precondition; instanceof is already false for null.
        return data != null && data instanceof AccountCodeRequest;
    }

    @Override
    public boolean handleResponse(JSONObject resp) {
        // getIntValue reads a missing "retCode" as zero, which falls through to the non-200
        // handling below.
        int retCode = resp.getIntValue("retCode");
        if (retCode == 200) {
            JSONArray jsonArray = parseJsonArray(resp.getString("data"));
            // A null or empty array still counts as handled (true), but the callback gets -1002
            // rather than an empty list.
            if (jsonArray == null || jsonArray.size() <= 0) {
                if (callback != null) {
                    callback.onFailure(-1002, null);
                }
                return true;
            }
            List<LoginResponse.LoginData2> unitList = new ArrayList<>(jsonArray.size());
            for (int i = 0; i < jsonArray.size(); i++) {
                // Each element is cast to JSONObject, so a non-object element in the array throws
                // ClassCastException here.
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                LoginResponse.LoginData2 unit = new LoginResponse.LoginData2();
                // Gateway fields are stored in LoginData2 by position: balance into userId,
                // gateway_id into userName and gateway_img into nickname, and so on down to
                // recommend into expireTime. Readers of the result must use this same mapping.
                unit.userId = jsonObject.getString("balance");
                unit.userName = jsonObject.getString("gateway_id");
                unit.nickname = jsonObject.getString("gateway_img");

                unit.avatar = jsonObject.getString("gateway_name");
                unit.email = jsonObject.getString("gateway_type");
                unit.phone = jsonObject.getString("order_code");

                unit.accountType = jsonObject.getString("pay_desc");
                unit.token = jsonObject.getString("pay_url");
                unit.expireTime = jsonObject.getString("recommend");

                unitList.add(unit);
            }

            if (callback != null) {
                // The list keeps the server's order, and retMsg is passed through unchanged.
                callback.onSuccess(new LoginResponse(retCode, resp.getString("retMsg"), unitList));
            }
            return true;
        }
        return false;
    }


    @Override
    protected String buildUrl() {
        AccountCodeRequest callData = (AccountCodeRequest) data;
        String mac = callData.getAccountName();
        // Without an account name the device's MAC-registered account is used
        if (mac == null)
            mac = DeviceUtil.getMacAddress();
        AccountStore.StoredAccount account = AccountStore.INSTANCE.findAccountByName(context, mac);
        if (account != null) {
            // commodity_id comes from getValue and price from getExtraValue. The string
            // HttpUtil2.get returns becomes this method's result.
            return HttpUtil2.get(context.getString(R.string.obrilor_api_host) + "/api/gateway/getGateway?commodity_id=" + callData.getValue() + "&account_id=" + account.accountId +
                    "&price=" + callData.getExtraValue() + "&token=" + account.token);
        } else {
            if (callback != null) {
                callback.onFailure(-1000, null);
            }
            // answered is set even when callback is null, and null is returned instead of a
            // response body.
            answered = true;
            return null;
        }
    }

    @Override
    protected boolean isEncrypted() {
        // Returns false, while the key, order, register and reset-password requests return true.
        return false;
    }
}
