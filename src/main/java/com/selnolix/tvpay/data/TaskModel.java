/*
 * Defines the model contracts. The order, info and authentication models each take a serialized
 * request string, a TaskCallBack and a UUCProxy, and report back through onSuccess or onFailure
 * with a Result. clean is declared only on the outer interface.
 */
package com.selnolix.tvpay.data;

import com.selnolix.tvpay.uuc.UUCProxy;

public interface TaskModel {

    void clean();

    public interface TaskCallBack {
        void onSuccess(Result result);

        void onFailure(Result result);
    }


    public interface OrderModel {
        void createOrder(String info, TaskCallBack callBack, UUCProxy uucBinderProxy);

    }


    public interface InfoModel {
        void query(String info, TaskCallBack callBack, UUCProxy uucBinderProxy);

    }

    public interface AuthenricationModel {
        void authenticate(String info, TaskCallBack callBack, UUCProxy uucBinderProxy);

    }
}
