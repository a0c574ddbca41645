/*
 * Poll handler for tvQrLoopLogin4StreetDance. When a poll returns a user, it stores the token in
 * app.config.UserManager, starts a user query by that id and returns true, leaving
 * UsersQueryCallback to carry the result on. Any other poll returns false and changes nothing.
 */
package app.user.login;

import android.content.Context;

import app.api.response.BaseResponse;
import app.api.response.TvQrCodeResponse;
import app.cache.store.BaseRequest;
import app.cache.store.HttpResponse2;
import app.cache.store.RequestTask;
import app.config.UserManager;
import c.d.a.j.request.LoopRequest;

import java.util.Arrays;

class TvQrLoopCallback implements LoopRequest.LoopCallback<TvQrCodeResponse> {
    final AccountManager accountManager;
    final Context context;
    final RequestTask.ResultCallback callback;

    TvQrLoopCallback(AccountManager accountManager, Context context, RequestTask.ResultCallback callback) {
        this.accountManager = accountManager;
        this.context = context;
        this.callback = callback;
    }

    @Override // c.d.a.j.request.LoopRequest.LoopCallback
    public boolean onLoopRequestFinish(BaseRequest request, HttpResponse2 response, TvQrCodeResponse tvQrCodeResponse) {
        if (BaseResponse.isSuccess(tvQrCodeResponse) && tvQrCodeResponse.getUser() != null) {
            UserManager.getInstance().setToken(tvQrCodeResponse.getUser().getToken());
            Long userId = tvQrCodeResponse.getUser().getId();
            // The fully qualified name selects a different UserManager class from the imported
            // one, which only received the token above.
            app.main.core.manager.user.UserManager.getInstance().queryUsers(this.context, Arrays.asList(userId), new UsersQueryCallback(this));
            return true;
        }
        return false;
    }
}
