/*
 * Declares one order-creation operation that takes a Request, a TaskModel callback and a UUCProxy.
 */
package com.selnolix.tvpay.order;

import com.selnolix.tvpay.data.Request;
import com.selnolix.tvpay.data.TaskModel;
import com.selnolix.tvpay.uuc.UUCProxy;

interface OrderContract {
    /**
     * 订单创建
     */
    void create(Request request, TaskModel.TaskCallBack callBack, UUCProxy uucProxy);
}
