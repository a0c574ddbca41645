/*
 * Network task base for the SDK endpoints. Here, parsing and request creation both return null,
 * and each shown endpoint subclass overrides them with its own response type and request.
 */
package com.quadatec.accountauthsdk.transport;

import android.content.Context;

import com.letv.http.request2.BaseRequest;
import com.letv.http.request2.RequestParams;
import com.letv.http.result.BaseResult;
import com.letv.http.request.ResponseCallback;
import com.letv.net.base.ContextTask;

public class AuthTransport extends ContextTask {
    public AuthTransport(Context context, ResponseCallback responseCallback) {
        super(context, responseCallback);
    }

    @Override
    public BaseResult parseResponse(String jsonString) {
        return null;
    }

    @Override
    public BaseRequest createRequest(RequestParams params) {
        return null;
    }
}
