/*
 * Holds the login reply while the optional avatar step finishes, then starts syncAfterLogin with
 * the WbLoginCallback's context. It runs directly from WbLoginCallback or from
 * WbAvatarUploadCallback, and WbLoginDoneRunnable answers the caller when the sync completes.
 */
package app.user.login;

import app.api.response.UserResponse;
import app.cache.store.BaseRequest;
import app.cache.store.HttpResponse2;

class WbLoginRunnable implements Runnable {
    final WbLoginCallback wbLoginCallback;
    final BaseRequest request;
    final HttpResponse2 response;
    final UserResponse userResponse;

    WbLoginRunnable(WbLoginCallback w, BaseRequest request, HttpResponse2 response, UserResponse userResponse) {
        this.wbLoginCallback = w;
        this.request = request;
        this.response = response;
        this.userResponse = userResponse;
    }

    @Override // java.lang.Runnable
    public void run() {
        WbLoginCallback wbLoginCallback = this.wbLoginCallback;
        wbLoginCallback.accountManager.syncAfterLogin(wbLoginCallback.context, false, new WbLoginDoneRunnable(this));
    }
}
