/*
 * Declares the one authentication step: send a Request through a UUCProxy and report the outcome
 * to a TaskCallBack.
 */
package com.selnolix.tvpay.authentication;

import com.selnolix.tvpay.data.Request;
import com.selnolix.tvpay.data.TaskModel;
import com.selnolix.tvpay.uuc.UUCProxy;

interface AuthenticationContract {

    void auth(Request request, TaskModel.TaskCallBack callBack, UUCProxy uucBinderProxy);

}
