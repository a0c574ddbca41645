/*
 * Posts NOTIFICATION_USER_VIP_UPDATE on the EventBus when the WS payment verification succeeds. A
 * failed answer posts nothing, and the constructor argument is not kept.
 */
package com.velratix.talrizo.tv.app;

import app.api.response.BaseResponse;
import app.cache.store.BaseRequest;
import app.cache.store.HttpResponse2;
import app.cache.store.RequestTask;

import com.talrizo.core.app.EventBus;

class WsVipUpdateCallback implements RequestTask.ResultCallback<BaseResponse> {
    WsVipUpdateCallback(final WsPayCallback callback) {
    }

    @Override
    public void actionFinished(BaseRequest request, HttpResponse2 response, BaseResponse resp) {
        if (BaseResponse.isSuccess(resp)) {
            EventBus.getInstance().post("NOTIFICATION_USER_VIP_UPDATE", null);
        }

    }
}
