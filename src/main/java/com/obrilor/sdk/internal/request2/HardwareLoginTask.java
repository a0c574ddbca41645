/*
 * Logs in by device MAC with a plain GET request that is neither signed nor encrypted. buildUrl
 * first refuses to run outside debug mode unless DeviceUtil.checkPresetApps passes. On a response
 * code of 200, handleResponse stores the returned user id and token in AccountStore and then hands
 * them to the callback.
 */
package com.obrilor.sdk.internal.request2;

import com.obrilor.sdk.account.R;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.obrilor.sdk.api.FunSdkHelper;
import com.obrilor.sdk.internal.AccountStore;
import com.obrilor.sdk.internal.RequestCallback;
import com.obrilor.sdk.internal.response.GenericResponse;
import com.obrilor.sdk.util.DeviceUtil;
import com.obrilor.sdk.util.HttpUtil2;

class HardwareLoginTask extends ApiTask {

    public HardwareLoginTask(Context context, RequestCallback<GenericResponse> callback) {
        super(context, callback);
    }

    @Override
    protected boolean isRequestValid() {
        // No input is needed, so execute can be called with no arguments.
        return true;
    }

    @Override
    protected boolean handleResponse(JSONObject jsonObject) {
        // This body uses the key code, not retCode.
        int retCode =jsonObject.getIntValue("code");
        if (retCode == 200) {
            jsonObject.getString("user_name");
            String userId = jsonObject.getString("user_id");
            String token = jsonObject.getString("token");

            // Storing before the callback lets code run from onSuccess read these values.
            // LoginTask's type 1 later reads them through getUserId and getToken.
            AccountStore.INSTANCE.setUserInfo(userId, token);
            if(callback != null) {
                // Here GenericResponse's second and third arguments carry the user id and the
                // token, not a message and data.
                callback.onSuccess(new GenericResponse(retCode, userId, token));
            }
            return true;
        }
        return false;
    }

    @Override
    protected String buildUrl() {
        // On refusal the task answers -1007 itself and sets answered. ApiTask then treats the null
        // return as already reported and adds no -1002.
        if(!FunSdkHelper.getInstance().testIsDebug() && !DeviceUtil.checkPresetApps(context)) {
            if(callback != null) {
                callback.onFailure(-1007, "fun sdk can not run on non-funtv platform.");
            }
            answered = true;
            return null;
        }

        String baseUrl = context.getString(R.string.obrilor_login_host) + "/api/account/login";
        StringBuilder sb = new StringBuilder();
        // The MAC goes in the query as hardware_code, alongside a fixed app_code value.
        sb.append(baseUrl).append("?hardware_code=")
                .append(DeviceUtil.getMacAddress())
                .append("&app_code=funtv");

        String url = sb.toString();
        // The response is plain JSON, which is why isEncrypted returns false.
        return HttpUtil2.get(url);
    }

    @Override
    protected boolean isEncrypted() {
        return false;
    }
}
