/*
 * Declares one query operation that takes a Request, a TaskModel callback and a UUCProxy.
 */
package com.selnolix.tvpay.info;

import com.selnolix.tvpay.data.Request;
import com.selnolix.tvpay.data.TaskModel;
import com.selnolix.tvpay.uuc.UUCProxy;

interface InfoContract {
    /**
     * 查询信息
     */
    void query(Request request, TaskModel.TaskCallBack callBack, UUCProxy uucProxy);
}
