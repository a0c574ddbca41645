/*
 * Handles the device-bind reply in the TV mobile-login chain that TvLoginCallback starts. On
 * success it applies the login with onLoginSuccess, then runs syncAfterLogin with a
 * BindDoneRunnable that answers the caller afterwards. On failure the caller is answered at once.
 */
package app.user.login;

import app.api.response.BaseResponse;
import app.api.response.UserResponse;
import app.cache.store.BaseRequest;
import app.cache.store.HttpResponse2;
import app.cache.store.RequestTask;

class BindDeviceCallback implements RequestTask.ResultCallback<BaseResponse> {
    final TvLoginCallback tvLoginCallback;
    final UserResponse userResponse;

    BindDeviceCallback(TvLoginCallback t, UserResponse userResponse) {
        this.tvLoginCallback = t;
        this.userResponse = userResponse;
    }

    @Override // app.cache.store.RequestTask.ResultCallback
    public void actionFinished(BaseRequest request, HttpResponse2 response, BaseResponse baseResponse) {
        if (BaseResponse.isSuccess(baseResponse)) {
            TvLoginCallback loginCallback = this.tvLoginCallback;
            loginCallback.accountManager.onLoginSuccess(loginCallback.context, this.userResponse.getUser(), this.userResponse.getUser().getToken());
            this.tvLoginCallback.accountManager.syncAfterLogin(this.tvLoginCallback.context, false, new BindDoneRunnable(this, request, response));
            return;
        }
        RequestTask.ResultCallback<UserResponse> resultCallback = this.tvLoginCallback.callback;
        if (resultCallback != null) {
            // Only a failed bind reaches this point, so the caller receives null in place of the
            // user response even though the password login itself succeeded.
            resultCallback.actionFinished(request, response, BaseResponse.isSuccess(baseResponse) ? this.userResponse : null);
        }
    }
}
