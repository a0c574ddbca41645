/*
 * Holds the login reply while the optional avatar step finishes, then starts syncAfterLogin with
 * the HwLoginCallback's context. It runs directly from HwLoginCallback or from
 * HwAvatarUploadCallback, and HwLoginDoneRunnable answers the caller when the sync completes.
 */
package app.user.login;

import app.api.response.UserResponse;
import app.cache.store.BaseRequest;
import app.cache.store.HttpResponse2;

class HwLoginRunnable implements Runnable {
    final HwLoginCallback hwLoginCallback;
    final BaseRequest request;
    final HttpResponse2 response;
    final UserResponse userResponse;

    HwLoginRunnable(HwLoginCallback h, BaseRequest request, HttpResponse2 response, UserResponse userResponse) {
        this.hwLoginCallback = h;
        this.request = request;
        this.response = response;
        this.userResponse = userResponse;
    }

    @Override // java.lang.Runnable
    public void run() {
        HwLoginCallback hwLoginCallback = this.hwLoginCallback;
        hwLoginCallback.accountManager.syncAfterLogin(hwLoginCallback.context, false, new HwLoginDoneRunnable(this));
    }
}
