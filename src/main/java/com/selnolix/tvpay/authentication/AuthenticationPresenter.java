/*
 * Serves authentication by handing each request to an AuthenticationTask it creates and owns, as a
 * string made by Request.toString. clean forwards to that task's clean.
 */
package com.selnolix.tvpay.authentication;

import com.selnolix.tvpay.data.Request;
import com.selnolix.tvpay.data.TaskModel;
import com.selnolix.tvpay.data.task.AuthenticationTask;
import com.selnolix.tvpay.uuc.UUCProxy;

public class AuthenticationPresenter implements AuthenticationContract {
    private AuthenticationTask mAuthenticationTask = new AuthenticationTask();

    @Override
    public void auth(Request request, TaskModel.TaskCallBack callBack, UUCProxy uucBinderProxy) {
       // The task receives the "&"-joined string form of the request, not the map from
       // getRequestData.
       mAuthenticationTask.authenticate(request.toString(), callBack, uucBinderProxy);
    }

    public void clean() {
        mAuthenticationTask.clean();
    }
}
