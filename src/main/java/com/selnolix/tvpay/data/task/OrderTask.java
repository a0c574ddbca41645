/*
 * Creates a payment order on the pay server from a background worker and reports errors to the
 * caller's callback. createOrder stores the callback in a static field that the static Handler
 * also reads, performs a GET on the order endpoint plus the request string, and reads the JSON
 * reply with Gson. clean shuts down this instance's executor.
 */
package com.selnolix.tvpay.data.task;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.selnolix.tvpay.data.OrderResult;
import com.selnolix.tvpay.data.Result;
import com.selnolix.tvpay.data.TaskModel;
import com.selnolix.tvpay.utils.AsyncExecutor;
import com.selnolix.tvpay.utils.LogUtil;
import com.selnolix.tvpay.utils.OkHttpUtil;
import com.selnolix.tvpay.uuc.UUCProxy;

import java.io.IOException;

public class OrderTask implements TaskModel, TaskModel.OrderModel {

    /**
     * Static, so all instances share it and each createOrder call replaces the callback the
     * Handler uses.
     */
    private static TaskModel.TaskCallBack mCallBack;
    /**
     * Routes by what: 1 passes the object to onSuccess as an OrderResult, and any other value
     * passes it to onFailure as a Result.
     */
    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            if (message.what == 1) {
                LogUtil.d("call onComplete");
                OrderTask.mCallBack.onSuccess((OrderResult) message.obj);
            } else {
                LogUtil.d("call onError");
                OrderTask.mCallBack.onFailure((Result) message.obj);
            }
        }
    };

    private AsyncExecutor mTaskWorker = new AsyncExecutor();

    @Override
    public void clean() {
        mTaskWorker.shutdownNow();
    }

    @Override
    public void createOrder(final String request,final TaskModel.TaskCallBack callBack, UUCProxy UUCProxy) {
        mCallBack = callBack;
        mTaskWorker.execute(new AsyncExecutor.Worker<OkHttpUtil.Result>() {
            @Override
            protected OkHttpUtil.Result doInBackground() {
                String http = "http://pay-server.example/kkpayserver/PurchaseKKOrder/purchaseorder.do?";
                String url = http + request;
                LogUtil.i(url);
                OkHttpUtil.Result result = null;
                try {
                    // An IOException is printed and swallowed, leaving result null, which the
                    // post-execute step handles as a server error.
                    result = OkHttpUtil.get(url);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            protected void onPostExecute(OkHttpUtil.Result ret) {
                // A null result or a business code of 0 produces a Result with code 160001 and a
                // server-error message, and processing stops.
                if (ret == null || ret.getBusinessCode() == 0) {
                    Result error = new Result();
                    error.ret = error.new Ret();
                    error.ret.ret_code = "160001";
                    error.ret.ret_msg = "服务器异常，请稍后再试";
                    callBack.onFailure(error);
                    return;
                }
                String response = ret.getResponse();
                LogUtil.d(response);
                Gson gson = new Gson();
                OrderResult.Data data;
                // The reply is first read as a plain Result to get ret_code; only "0" is parsed
                // again as an OrderResult, and any other code goes to onFailure as is.
                Result result = gson.fromJson(response, Result.class);
                if (result.ret.ret_code.equals("0")) {
                    OrderResult orderResult = gson.fromJson(response, OrderResult.class);
                    data = orderResult.data;
                } else {
                    callBack.onFailure(result);
                }
            }
        });
    }

}
