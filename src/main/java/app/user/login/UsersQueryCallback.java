/*
 * Handles a users-query result for the TV QR login flow. On success it retries a device bind,
 * records the login with the first returned user and the current token, then syncs and passes
 * completion to a runnable. On failure it hands the result to the flow's callback, if one is set.
 */
package app.user.login;

import app.api.pay.BindUserWithDeviceRequest;
import app.api.response.BaseResponse;
import app.api.response.UsersResponse;
import app.cache.store.BaseRequest;
import app.cache.store.HttpResponse2;
import app.cache.store.RequestTask;
import app.config.UserManager;

class UsersQueryCallback implements RequestTask.ResultCallback<UsersResponse> {
    final TvQrLoopCallback tvQrLoopCallback;

    UsersQueryCallback(TvQrLoopCallback t) {
        this.tvQrLoopCallback = t;
    }

    @Override // app.cache.store.RequestTask.ResultCallback
    public void actionFinished(BaseRequest request, HttpResponse2 response, UsersResponse usersResponse) {
        if (BaseResponse.isSuccess(usersResponse)) {
            // bind the user to this device, retrying on failure
            int i = 5;
            int code = 1;
            while (true) {
                if (i < 0) {
                    break;
                }
                i--;
                HttpResponse2 httpResponse = RequestTask.executeSync(new BindUserWithDeviceRequest(this.tvQrLoopCallback.context));
                code = httpResponse == null || !httpResponse.isSuccess() ? 1 : 0;
                if (code == 0) {
                    break;
                }
            }
            AccountManager accountManager = this.tvQrLoopCallback.accountManager;
            TvQrLoopCallback tvQrLoopCallback = this.tvQrLoopCallback;
            // Runs whether binding succeeded or not, so the loop's outcome never blocks login.
            accountManager.onLoginSuccess(tvQrLoopCallback.context, usersResponse.getUsers().get(0), UserManager.getInstance().getToken());
            this.tvQrLoopCallback.accountManager.syncAfterLogin(this.tvQrLoopCallback.context, false, new LoginDoneRunnable(this, request, response, usersResponse));
            return;
        }
        // On failure, the original request, response and body are passed through unchanged.
        RequestTask.ResultCallback resultCallback = this.tvQrLoopCallback.callback;
        if (resultCallback != null) {
            resultCallback.actionFinished(request, response, usersResponse);
        }
    }
}
