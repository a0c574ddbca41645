/*
 * Holds the login reply while the optional avatar step finishes, then starts syncAfterLogin with
 * the WxLoginCallback's context. It runs directly from WxLoginCallback or from
 * WxAvatarUploadCallback, and WxLoginDoneRunnable answers the caller when the sync completes.
 */
package app.user.login;

import app.api.response.UserResponse;
import app.cache.store.BaseRequest;
import app.cache.store.HttpResponse2;

class WxLoginRunnable implements Runnable {
    final WxLoginCallback wxLoginCallback;
    final BaseRequest request;
    final HttpResponse2 response;
    final UserResponse userResponse;

    WxLoginRunnable(WxLoginCallback w, BaseRequest request, HttpResponse2 response, UserResponse userResponse) {
        this.wxLoginCallback = w;
        this.request = request;
        this.response = response;
        this.userResponse = userResponse;
    }

    @Override // java.lang.Runnable
    public void run() {
        WxLoginCallback wxLoginCallback = this.wxLoginCallback;
        wxLoginCallback.accountManager.syncAfterLogin(wxLoginCallback.context, false, new WxLoginDoneRunnable(this));
    }
}
