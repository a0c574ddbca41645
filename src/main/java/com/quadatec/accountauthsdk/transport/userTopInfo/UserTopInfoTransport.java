/*
 * Network task for the user-top endpoint. createRequest builds the user-top request from the given
 * parameters, and parseResponse turns the JSON reply into a UserTopInfoResponse whose result is a
 * String.
 */
package com.quadatec.accountauthsdk.transport.userTopInfo;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.letv.http.request2.BaseRequest;
import com.letv.http.request2.RequestParams;
import com.letv.http.result.BaseResult;
import com.letv.http.request.ResponseCallback;
import com.quadatec.accountauthsdk.transport.AuthTransport;

public final class UserTopInfoTransport extends AuthTransport {
    public UserTopInfoTransport(Context context, ResponseCallback responseCallback) {
        super(context, responseCallback);
    }


    @Override
    public final BaseResult parseResponse(String jsonString) {
        // The empty anonymous subclass keeps the generic argument String available to fastjson at
        // run time.
        return JSON.parseObject(jsonString, new TypeReference<UserTopInfoResponse<String>>() {

        });
    }

    @Override
    public final BaseRequest createRequest(RequestParams params) {
        return new UserTopInfoAuthRequest(params);
    }
}
