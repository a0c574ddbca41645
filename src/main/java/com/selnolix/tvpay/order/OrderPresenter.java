/*
 * Forwards order creation to a single OrderTask made in the constructor, and clean() releases it.
 * The field is never replaced, so a create after clean still goes to the same task.
 */
package com.selnolix.tvpay.order;

import com.selnolix.tvpay.data.Request;
import com.selnolix.tvpay.data.TaskModel;
import com.selnolix.tvpay.data.task.OrderTask;
import com.selnolix.tvpay.uuc.UUCProxy;

public class OrderPresenter implements OrderContract {
    /**
     * 订单任务句柄
     */
    private OrderTask mOrderTask;

    /**
     * 构造方法
     */
    public OrderPresenter() {
        mOrderTask = new OrderTask();
    }

    /**
     * 清理方法
     */
    public void clean() {
        mOrderTask.clean();
    }

    @Override
    public void create(Request request, TaskModel.TaskCallBack callBack, UUCProxy uucProxy) {
        // The task gets request.toString(), so the order payload is the text Request produces
        // there.
        mOrderTask.createOrder(request.toString(), callBack, uucProxy);
    }
}
