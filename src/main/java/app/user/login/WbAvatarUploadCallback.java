/*
 * Resumes the WbLoginCallback chain by running the stored WbLoginRunnable once the avatar update
 * answers. The reply is not inspected, so a failed upload still lets the login finish.
 */
package app.user.login;

import app.api.response.BaseResponse;
import app.cache.store.BaseRequest;
import app.cache.store.HttpResponse2;
import app.cache.store.RequestTask;

class WbAvatarUploadCallback implements RequestTask.ResultCallback<BaseResponse> {
    final WbAvatarCallback wbAvatarCallback;

    WbAvatarUploadCallback(WbAvatarCallback w) {
        this.wbAvatarCallback = w;
    }

    @Override // app.cache.store.RequestTask.ResultCallback
    public void actionFinished(BaseRequest request, HttpResponse2 response, BaseResponse baseResponse) {
        this.wbAvatarCallback.runnable.run();
    }
}
