/*
 * Last link of the HwLoginCallback chain, run after syncAfterLogin completes. It passes the
 * request, HTTP response and UserResponse kept by HwLoginRunnable to the caller's callback, when
 * one was given.
 */
package app.user.login;

import app.api.response.UserResponse;
import app.cache.store.RequestTask;

class HwLoginDoneRunnable implements Runnable {
    final HwLoginRunnable hwLoginRunnable;

    HwLoginDoneRunnable(HwLoginRunnable h) {
        this.hwLoginRunnable = h;
    }

    @Override // java.lang.Runnable
    public void run() {
        HwLoginRunnable loginRunnable = this.hwLoginRunnable;
        RequestTask.ResultCallback<UserResponse> resultCallback = loginRunnable.hwLoginCallback.callback;
        if (resultCallback != null) {
            resultCallback.actionFinished(loginRunnable.request, loginRunnable.response, loginRunnable.userResponse);
        }
    }
}
