/*
 * Creates a payment order and returns its QR payment details. buildUrl finds the stored account by
 * the request's account name, or by the device MAC address when there is none. It packs the order
 * fields and account id into JSON, AES-encrypts them with signKey and POSTs the ciphertext as
 * "sign" beside the package name. Without an account it reports -1000, sets answered and returns
 * null. handleResponse builds a PayQrCode from a 200 response's data object, reports -1002 when
 * that object is missing, and returns false for other codes.
 */
package com.obrilor.sdk.internal.request2;

import com.obrilor.sdk.account.R;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obrilor.sdk.internal.AccountStore;
import com.obrilor.sdk.internal.RequestCallback;
import com.obrilor.sdk.internal.request.PayOrderRequest;
import com.obrilor.sdk.internal.response.PayQrResponse;
import com.obrilor.sdk.util.AesUtils;
import com.obrilor.sdk.util.DeviceUtil;
import com.obrilor.sdk.util.HttpUtil2;

class OrderRequest extends ApiTask {

    public OrderRequest(Context context, String appPkgName, RequestCallback<PayQrResponse> callback) {
        super(context, appPkgName, callback);
    }

    @Override
    protected boolean isRequestValid() {
        // Both buildUrl and handleResponse cast data to PayOrderRequest, so this check is their
        // precondition.
        return data != null && data instanceof PayOrderRequest;
    }

    @Override
    public boolean handleResponse(JSONObject resp) {
        int retCode = resp.getIntValue("retCode");
        if (retCode == 200) {
            JSONObject jsonObject = parseJsonObject(resp.getString("data"));
            if (jsonObject == null) {
                if (callback != null) {
                    callback.onFailure(-1002, null);
                }
                return true;
            }
            PayQrResponse.PayQrCode payQrCode = new PayQrResponse.PayQrCode();
            // The gateway id is copied from the original request; only order_code and pay_url are
            // read from the response data.
            payQrCode.gatewayId = ((PayOrderRequest)data).getPayGatewayId();
            payQrCode.orderCode = jsonObject.getString("order_code");
            payQrCode.payUrl = jsonObject.getString("pay_url");
            // retCode is always 200 at this point, so success reports carry 200 and the server's
            // retMsg.
            if (callback != null)
                callback.onSuccess(new PayQrResponse(retCode, resp.getString("retMsg"), payQrCode));
            return true;
        }
        return false;
    }


    @Override
    protected String buildUrl() {
        PayOrderRequest callData = (PayOrderRequest) data;
        String mac = callData.getAccountName();
        // Without an account name the device's MAC-registered account is used
        if (mac == null)
            mac = DeviceUtil.getMacAddress();
        AccountStore.StoredAccount account = AccountStore.INSTANCE.findAccountByName(context, mac);
        if (account != null) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("account_id", account.accountId);
            jsonObject.put("appPkgName", appPackageName);
            jsonObject.put("appOrderCode", callData.getAppOrderCode());
            jsonObject.put("orderType", callData.getOrderType());
            jsonObject.put("payMoney", callData.getPayMoney());
            jsonObject.put("payGatewayId", callData.getPayGatewayId());
            jsonObject.put("commodityName", callData.getCommodityName());
            jsonObject.put("commodityId", callData.getCommodityId());
            jsonObject.put("commodityCount", callData.getCommodityCount());
            jsonObject.put("serverId", callData.getServerId());
            jsonObject.put("serverName", callData.getServerName());

            // appPkgName goes both inside the encrypted payload and in clear in the outer object;
            // every other order field is sent only in encrypted form.
            String content = AesUtils.encrypt(JSON.toJSONString(jsonObject), signKey);
            JSONObject json = new JSONObject();
            json.put("appPkgName", appPackageName);
            json.put("sign", content);
            return HttpUtil2.post(context.getString(R.string.obrilor_api_host) + "/app/v1/pay/order", JSON.toJSONString(json));
        } else {
            if (callback != null) {
                callback.onFailure(-1000, null);
            }
            // answered is set even without a callback, and null is returned instead of a response
            // body.
            answered = true;
            return null;
        }
    }


    @Override
    protected boolean isEncrypted() {
        return true;
    }
}
