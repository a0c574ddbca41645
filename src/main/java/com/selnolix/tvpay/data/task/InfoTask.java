/*
 * Queries the goods list from the pay server on a background worker and reports errors to the
 * caller's callback. query stores the callback in a static field that the static Handler also
 * reads, renames the request's parameter keys, performs a GET, and reads the JSON reply with Gson.
 * clean shuts down this instance's executor.
 */
package com.selnolix.tvpay.data.task;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.selnolix.tvpay.data.InfoResult;
import com.selnolix.tvpay.data.Result;
import com.selnolix.tvpay.data.TaskModel;
import com.selnolix.tvpay.utils.AsyncExecutor;
import com.selnolix.tvpay.utils.LogUtil;
import com.selnolix.tvpay.utils.OkHttpUtil;
import com.selnolix.tvpay.uuc.UUCProxy;

import java.io.IOException;
import java.util.List;

public class InfoTask implements TaskModel, TaskModel.InfoModel {
    private int failure;
    private int success;

    /**
     * Static, so all instances share it and each query call replaces the callback the Handler
     * uses.
     */
    private static TaskModel.TaskCallBack mCallBack;
    /**
     * Routes by what: 1 passes the object to onSuccess as an InfoResult, and any other value
     * passes it to onFailure as a Result.
     */
    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            if (message.what == 1) {
                LogUtil.d("call onComplete");
                InfoTask.mCallBack.onSuccess((InfoResult) message.obj);
            } else {
                LogUtil.d("call onError");
                InfoTask.mCallBack.onFailure((Result) message.obj);
            }
        }
    };

    private AsyncExecutor mTaskWorker = new AsyncExecutor();

    @Override
    public void clean() {
        mTaskWorker.shutdownNow();
    }

    @Override
    public void query(final String request, final TaskModel.TaskCallBack callBack, UUCProxy UUCProxy) {
        mCallBack = callBack;
        mTaskWorker.execute(new AsyncExecutor.Worker<OkHttpUtil.Result>() {
            @Override
            protected OkHttpUtil.Result doInBackground() {
                // Rewrites the snake-case keys to the camel-case names sent to this endpoint, so
                // "cp_id=1&app_id=2" becomes "cpId=1&appId=2"; because it is plain substring
                // replacement, matching text inside values changes too.
                String str = request.replace("randomnum", "randomNum")
                        .replace("cp_id", "cpId")
                        .replace("app_id", "appId")
                        .replace("goods_id", "goodsId");
                String http = "http://pay-server.example/kkpayserver/GoodsPrice/queryGoodsList.do?";
                String url = http + str;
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
                List<InfoResult.Data> datas;
                // The reply is first read as a plain Result to get ret_code; only "0" is parsed
                // again as an InfoResult, and any other code goes to onFailure as is.
                Result result = gson.fromJson(response, Result.class);
                if (result.ret.ret_code.equals("0")) {
                    InfoResult infoResult = gson.fromJson(response, InfoResult.class);
                    datas = infoResult.data; //返回的数据有几个

                    success = 0;
                    failure = 0;
                    for (int i = 0; i < datas.size(); i++) {
                        InfoResult.Data data = datas.get(i);
                    }
                } else {
                    callBack.onFailure(result);
                }
            }
        });
    }


}
