/*
 * Forwards info queries to a single InfoTask created in the constructor, and clean() releases that
 * same task.
 */
package com.selnolix.tvpay.info;

import com.selnolix.tvpay.data.Request;
import com.selnolix.tvpay.data.TaskModel;
import com.selnolix.tvpay.data.task.InfoTask;
import com.selnolix.tvpay.uuc.UUCProxy;

public class InfoPresenter implements InfoContract {
    /**
     * 用户信息任务句柄
     */
    private InfoTask mInfoTask;

    /**
     * 构造方法
     */
    public InfoPresenter() {
        mInfoTask = new InfoTask();
    }

    /**
     * 清理方法
     */
    public void clean() {
        mInfoTask.clean();
    }

    @Override
    public void query(Request request, TaskModel.TaskCallBack callBack, UUCProxy uucProxy) {
        // The task gets request.toString(), so the query payload is whatever text Request produces
        // there.
        mInfoTask.query(request.toString(), callBack, uucProxy);
    }
}
