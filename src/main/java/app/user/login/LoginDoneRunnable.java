/*
 * Forwards a users-query result to the caller of the TvQrLoopCallback flow. It passes the stored
 * request, HTTP response and UsersResponse to the raw-typed callback held by the TvQrLoopCallback
 * that the UsersQueryCallback refers to. Nothing is sent when that callback is null.
 */
package app.user.login;

import app.api.response.UsersResponse;
import app.cache.store.BaseRequest;
import app.cache.store.HttpResponse2;
import app.cache.store.RequestTask;

class LoginDoneRunnable implements Runnable {
    final UsersQueryCallback usersQueryCallback;
    final BaseRequest request;
    final HttpResponse2 response;
    final UsersResponse usersResponse;

    LoginDoneRunnable(UsersQueryCallback u, BaseRequest request, HttpResponse2 response, UsersResponse usersResponse) {
        this.usersQueryCallback = u;
        this.request = request;
        this.response = response;
        this.usersResponse = usersResponse;
    }

    @Override // java.lang.Runnable
    public void run() {
        RequestTask.ResultCallback resultCallback = this.usersQueryCallback.tvQrLoopCallback.callback;
        if (resultCallback != null) {
            resultCallback.actionFinished(this.request, this.response, this.usersResponse);
        }
    }
}
