/*
 * Last link of the WxLoginCallback chain, run after syncAfterLogin completes. It passes the
 * request, HTTP response and UserResponse kept by WxLoginRunnable to the caller's callback, when
 * one was given.
 */
package app.user.login;

import app.api.response.UserResponse;
import app.cache.store.RequestTask;

class WxLoginDoneRunnable implements Runnable {
    final WxLoginRunnable wxLoginRunnable;

    WxLoginDoneRunnable(WxLoginRunnable w) {
        this.wxLoginRunnable = w;
    }

    @Override // java.lang.Runnable
    public void run() {
        WxLoginRunnable loginRunnable = this.wxLoginRunnable;
        RequestTask.ResultCallback<UserResponse> resultCallback = loginRunnable.wxLoginCallback.callback;
        if (resultCallback != null) {
            resultCallback.actionFinished(loginRunnable.request, loginRunnable.response, loginRunnable.userResponse);
        }
    }
}
