/*
 * Completes the login that requestWxLogin started. On success it applies the login at once. If
 * PhotoUtil.isOssKey accepts the returned avatar, it goes straight to WxLoginRunnable; otherwise
 * avatarUrl is downloaded and uploaded first through WxAvatarCallback and WxAvatarUploadCallback.
 * WxLoginRunnable then runs syncAfterLogin, and WxLoginDoneRunnable answers the caller. A failed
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

class WxLoginCallback implements RequestTask.ResultCallback<UserResponse> {
    final AccountManager accountManager;
    final String avatarUrl;
    final Context context;

    WxLoginCallback(AccountManager accountManager, Context context, RequestTask.ResultCallback<UserResponse> resultCallback, String avatarUrl) {
        this.accountManager = accountManager;
        this.context = context;
        this.callback = resultCallback;
        this.avatarUrl = avatarUrl;
    }

    /**
     * The caller's callback, which may be null; every use in the chain checks it first.
     */
    final RequestTask.ResultCallback<UserResponse> callback;

    @Override // app.cache.store.RequestTask.ResultCallback
    public void actionFinished(BaseRequest request, HttpResponse2 response, UserResponse userResponse) {
        if (BaseResponse.isSuccess(userResponse)) {
            this.accountManager.onLoginSuccess(this.context, userResponse.getUser(), userResponse.getUser().getToken());
            final WxLoginRunnable wxLoginRunnable = new WxLoginRunnable(this, request, response, userResponse);
            // Either branch ends in WxLoginRunnable, so the sync and the final callback happen
            // exactly as on the direct path.
            if (!PhotoUtil.isOssKey(userResponse.getUser().getAvatar())) {
                PhotoUtil.downloadPhoto(this.context, this.avatarUrl, new WxAvatarCallback(this, wxLoginRunnable));
                return;
            } else {
                wxLoginRunnable.run();
                return;
            }
        }
        RequestTask.ResultCallback<UserResponse> callback = this.callback;
        if (callback != null) {
            callback.actionFinished(request, response, userResponse);
        }
    }
}
