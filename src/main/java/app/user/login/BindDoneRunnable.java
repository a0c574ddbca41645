/*
 * Last step of the TV mobile-login chain, run by syncAfterLogin once the post-login queries
 * finish. It hands the original request, HTTP response and UserResponse kept by BindDeviceCallback
 * to the caller's callback, if there is one.
 */
package app.user.login;

import app.api.response.UserResponse;
import app.cache.store.BaseRequest;
import app.cache.store.HttpResponse2;
import app.cache.store.RequestTask;

class BindDoneRunnable implements Runnable {
    final BindDeviceCallback bindDeviceCallback;
    final BaseRequest request;
    final HttpResponse2 response;

    BindDoneRunnable(BindDeviceCallback b, BaseRequest request, HttpResponse2 response) {
        this.bindDeviceCallback = b;
        this.request = request;
        this.response = response;
    }

    @Override // java.lang.Runnable
    public void run() {
        RequestTask.ResultCallback<UserResponse> resultCallback = this.bindDeviceCallback.tvLoginCallback.callback;
        if (resultCallback != null) {
            resultCallback.actionFinished(this.request, this.response, this.bindDeviceCallback.userResponse);
        }
    }
}
