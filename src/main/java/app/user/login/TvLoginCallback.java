/*
 * Handles the reply to requestTVLogin's mobile password login. When the HTTP status, the body and
 * the user all check out, it stores the token and asks PaymentManager to bind user and device,
 * handing control to BindDeviceCallback. Otherwise the raw reply goes straight to the caller.
 */
package app.user.login;

import android.content.Context;

import app.api.response.UserResponse;
import app.cache.store.BaseRequest;
import app.cache.store.HttpResponse2;
import app.cache.store.RequestTask;
import app.config.UserManager;
import app.purchase.PaymentManager;

class TvLoginCallback implements RequestTask.ResultCallback<UserResponse> {
    final AccountManager accountManager;
    final Context context;
    final RequestTask.ResultCallback callback;

    TvLoginCallback(AccountManager accountManager, Context context, RequestTask.ResultCallback callback) {
        this.accountManager = accountManager;
        this.context = context;
        this.callback = callback;
    }

    @Override // app.cache.store.RequestTask.ResultCallback
    public void actionFinished(BaseRequest request, HttpResponse2 response, UserResponse userResponse) {
        if (response.isSuccess() && userResponse != null && userResponse.isSuccess() && userResponse.getUser() != null) {
            // The token is set before the bind request is sent; applying the login and syncing are
            // left to BindDeviceCallback, after the bind answers.
            UserManager.getInstance().setToken(userResponse.getUser().getToken());
            PaymentManager.getInstance().requestBindUserAndDevice(this.context, new BindDeviceCallback(this, userResponse));
            return;
        }
        RequestTask.ResultCallback<UserResponse> resultCallback = this.callback;
        if (resultCallback != null) {
            resultCallback.actionFinished(request, response, userResponse);
        }
    }
}
