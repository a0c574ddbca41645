/*
 * Asks the server for a code tied to a phone number. buildUrl hashes the phone, device MAC, a
 * millisecond timestamp and signKey into a sign. It puts that sign and the plain values into a
 * JSON object, encrypts it with signKey, and posts it inside an envelope with the package name.
 * ApiTask decrypts the reply. On retCode 200 this task returns the message and the raw data string
 * as a GenericResponse; any other code is left for ApiTask to report.
 */
package com.obrilor.sdk.internal.request2;

import com.obrilor.sdk.account.R;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obrilor.sdk.internal.RequestCallback;
import com.obrilor.sdk.internal.request.PhoneRequest;
import com.obrilor.sdk.internal.response.GenericResponse;
import com.obrilor.sdk.util.AesUtils;
import com.obrilor.sdk.util.DeviceUtil;
import com.obrilor.sdk.util.HashUtil;
import com.obrilor.sdk.util.HttpUtil2;

class FunCodeTask extends ApiTask {

    public FunCodeTask(Context context, String signKey, RequestCallback<GenericResponse> callback) {
        super(context, signKey, callback);
    }

    @Override
    protected boolean isRequestValid() {
        // Anything but a PhoneRequest is rejected, so the cast in buildUrl cannot fail.
        return data != null && data instanceof PhoneRequest;
    }

    @Override
    protected boolean handleResponse(JSONObject jsonObject) {
        int retCode = jsonObject.getIntValue("retCode");
        // 操作成功
        if (retCode == 200) {
            String retMsg = jsonObject.getString("retMsg");
            // The data value is passed on as a raw string without being parsed.
            String data = jsonObject.getString("data");

            if(callback != null) {
                callback.onSuccess(new GenericResponse(retCode, retMsg, data));
            }

            return true;
        }

        // Returning false makes ApiTask report the body's retCode and retMsg as the failure.
        return false;
    }

    @Override
    protected String buildUrl() {
        PhoneRequest request = (PhoneRequest)data;
        // 手机号
        String phone = request.getPhone();
        // 设备MAC
        String mac = DeviceUtil.getMacAddress();
        // 随机数
        String random = String.valueOf(System.currentTimeMillis());
        // 签名
        String sign = HashUtil.hash(phone + mac + random + signKey);

        // The hash input order is phone, MAC, timestamp, then key. The timestamp changes on every
        // call, so the same phone gives a new sign each time. The MAC is sent under the key
        // account.
        JSONObject dataObj = new JSONObject();
        dataObj.put("phone", phone);
        dataObj.put("random", random);
        dataObj.put("account", mac);
        dataObj.put("sign", sign);

        // Only the package name travels in clear text; everything else is inside the AES-encrypted
        // sign.
        String aesSign = AesUtils.encrypt(JSON.toJSONString(dataObj), signKey);
        JSONObject root = new JSONObject();
        root.put("appPkgName", appPackageName);
        root.put("sign", aesSign);

        String url = context.getString(R.string.obrilor_api_host) + "/app/v1/phone/funcode";
        // The body returned here is decrypted by ApiTask because isEncrypted returns true.
        return HttpUtil2.post(url, JSON.toJSONString(root));
    }

    @Override
    protected boolean isEncrypted() {
        return true;
    }
}
