/*
 * Last link of the WbLoginCallback chain, run after syncAfterLogin completes. It passes the
 * request, HTTP response and UserResponse kept by WbLoginRunnable to the caller's callback, when
 * one was given.
 */
package app.user.login;

import app.api.response.UserResponse;
import app.cache.store.RequestTask;

class WbLoginDoneRunnable implements Runnable {
    final WbLoginRunnable wbLoginRunnable;

    WbLoginDoneRunnable(WbLoginRunnable w) {
        this.wbLoginRunnable = w;
    }

    @Override // java.lang.Runnable
    public void run() {
        WbLoginRunnable loginRunnable = this.wbLoginRunnable;
        RequestTask.ResultCallback<UserResponse> resultCallback = loginRunnable.wbLoginCallback.callback;
        if (resultCallback != null) {
            resultCallback.actionFinished(loginRunnable.request, loginRunnable.response, loginRunnable.userResponse);
        }
    }
}
