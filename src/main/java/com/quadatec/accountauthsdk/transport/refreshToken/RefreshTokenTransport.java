/*
 * Network task for the refresh-token endpoint. createRequest builds the refresh-token request from
 * the given parameters, and parseResponse turns the JSON reply into a RefreshTokenResponse whose
 * result is a String.
 */
package com.quadatec.accountauthsdk.transport.refreshToken;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.letv.http.request2.BaseRequest;
import com.letv.http.request2.RequestParams;
import com.letv.http.result.BaseResult;
import com.letv.http.request.ResponseCallback;
import com.quadatec.accountauthsdk.transport.AuthTransport;

public final class RefreshTokenTransport extends AuthTransport {
    public RefreshTokenTransport(Context context, ResponseCallback responseCallback) {
        super(context, responseCallback);
    }

    @Override
    public final BaseResult parseResponse(String jsonString) {
        // The empty anonymous subclass keeps the generic argument String available to fastjson at
        // run time.
        return JSON.parseObject(jsonString, new TypeReference<RefreshTokenResponse<String>>() {

        });
    }

    @Override
    public final BaseRequest createRequest(RequestParams params) {
        return new RefreshTokenAuthRequest(params);
    }
}
