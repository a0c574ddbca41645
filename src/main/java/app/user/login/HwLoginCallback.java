/*
 * Completes the login that requestHwLogin started. On success it applies the login at once. If
 * PhotoUtil.isOssKey accepts the returned avatar, it goes straight to HwLoginRunnable; otherwise
 * photoUrl is downloaded first and uploaded through HwAvatarCallback and HwAvatarUploadCallback.
 * HwLoginRunnable then runs syncAfterLogin, and HwLoginDoneRunnable answers the caller. A failed
 * login goes straight back to the caller.
 */
package app.user.login;

import android.content.Context;

import app.api.response.BaseResponse;
import app.api.response.UserResponse;
import app.cache.store.BaseRequest;
import app.cache.store.HttpResponse2;
import app.cache.store.RequestTask;

import com.talrizo.core.util.PhotoUtil;

class HwLoginCallback implements RequestTask.ResultCallback<UserResponse> {
    final AccountManager accountManager;
    final String photoUrl;
    final Context context;

    HwLoginCallback(AccountManager accountManager, Context context, RequestTask.ResultCallback<UserResponse> resultCallback, String photoUrl) {
        this.accountManager = accountManager;
        this.context = context;
        this.callback = resultCallback;
        this.photoUrl = photoUrl;
    }

    /**
     * The caller's callback, which may be null; every use in the chain checks it first.
     */
    final RequestTask.ResultCallback<UserResponse> callback;

    @Override // app.cache.store.RequestTask.ResultCallback
    public void actionFinished(BaseRequest request, HttpResponse2 response, UserResponse userResponse) {
        if (BaseResponse.isSuccess(userResponse)) {
            this.accountManager.onLoginSuccess(this.context, userResponse.getUser(), userResponse.getUser().getToken());
            final HwLoginRunnable hwLoginRunnable = new HwLoginRunnable(this, request, response, userResponse);
            // Either branch ends in HwLoginRunnable, so the sync and the final callback happen
            // exactly as on the direct path.
            if (!PhotoUtil.isOssKey(userResponse.getUser().getAvatar())) {
                PhotoUtil.downloadPhoto(this.context, this.photoUrl, new HwAvatarCallback(this, hwLoginRunnable));
                return;
            } else {
                hwLoginRunnable.run();
                return;
            }
        }
        RequestTask.ResultCallback<UserResponse> callback = this.callback;
        if (callback != null) {
            callback.actionFinished(request, response, userResponse);
        }
    }
}
