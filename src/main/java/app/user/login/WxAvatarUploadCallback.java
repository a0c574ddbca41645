/*
 * Resumes the WxLoginCallback chain by running the stored WxLoginRunnable once the avatar update
 * answers. The reply is not inspected, so a failed upload still lets the login finish.
 */
package app.user.login;

import app.api.response.BaseResponse;
import app.cache.store.BaseRequest;
import app.cache.store.HttpResponse2;
import app.cache.store.RequestTask;

class WxAvatarUploadCallback implements RequestTask.ResultCallback<BaseResponse> {
    final WxAvatarCallback wxAvatarCallback;

    WxAvatarUploadCallback(WxAvatarCallback w) {
        this.wxAvatarCallback = w;
    }

    @Override // app.cache.store.RequestTask.ResultCallback
    public void actionFinished(BaseRequest request, HttpResponse2 response, BaseResponse baseResponse) {
        this.wxAvatarCallback.runnable.run();
    }
}
