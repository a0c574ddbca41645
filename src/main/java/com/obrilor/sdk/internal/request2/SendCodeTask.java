/*
 * Asks the server to send a code to a phone number. It posts the phone, device MAC and package
 * name as one AES-encrypted sign. Unlike FunCodeTask there is no hash sign or timestamp in the
 * payload. On retCode 200 the message and raw data string come back as a GenericResponse; other
 * codes are reported by ApiTask.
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
import com.obrilor.sdk.util.HttpUtil2;

class SendCodeTask extends ApiTask {
    public SendCodeTask(Context context, String signKey, RequestCallback<GenericResponse> callback) {
        super(context, signKey, callback);
    }

    @Override
    protected boolean isRequestValid() {
        // Anything but a PhoneRequest is rejected, so the cast in buildUrl holds.
        return data != null && data instanceof PhoneRequest;
    }

    @Override
    protected boolean handleResponse(JSONObject jsonObject) {
        int retCode = jsonObject.getIntValue("retCode");
        // 操作成功
        if (retCode == 200) {
            String retMsg = jsonObject.getString("retMsg");
            // The data value is handed on unparsed.
            String data = jsonObject.getString("data");

            if(callback != null) {
                callback.onSuccess(new GenericResponse(retCode, retMsg, data));
            }

            return true;
        }

        // A false return lets ApiTask report the server's retCode and retMsg.
        return false;
    }

    @Override
    protected String buildUrl() {
        PhoneRequest request = (PhoneRequest)this.data;

        String mac = DeviceUtil.getMacAddress();
        JSONObject dataObj = new JSONObject();
        dataObj.put("phone", request.getPhone());
        dataObj.put("mac", mac);
        dataObj.put("appPkgName", appPackageName);

        // The whole payload is encrypted with signKey; only the package name is sent in clear
        // text.
        String sign = AesUtils.encrypt(JSON.toJSONString(dataObj), signKey);
        JSONObject root = new JSONObject();
        root.put("appPkgName", appPackageName);
        root.put("sign", sign);

        String url = context.getString(R.string.obrilor_api_host) + "/app/v1/phone/sendcode";

        // Returns the encrypted reply body, which ApiTask decrypts.
        return HttpUtil2.post(url, JSON.toJSONString(root));
    }

    @Override
    protected boolean isEncrypted() {
        return true;
    }
}
