/*
 * Ties the payment screen together: it owns the ModelOfPay crypto helper and the ViewOfPay, and
 * acts as both the JavaScript bridge callback and the view callback. Page calls for encryption and
 * decryption go to the model. close parses the page's JSON result, sets the activity result and
 * finishes the activity, and netErrorReturn goes through close. toPay starts loading the order
 * string on the UI thread.
 */
package com.selnolix.tvpay.pay;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selnolix.tvpay.data.Result;
import com.selnolix.tvpay.utils.LogUtil;
import com.selnolix.tvpay.utils.NetworkUtil;

public class PresenterOfPay implements JsInterface.CallBack, ViewOfPay.CallBack {

    public ModelOfPay mModel;

    public ViewOfPay mView;

    public String mOrderInfo;

    PayActivity mPayActivity;

    public PresenterOfPay(PayActivity activity, String orderInfo) {
        mPayActivity = activity;
        mOrderInfo = orderInfo;
        mModel = new ModelOfPay(mPayActivity);
        // Reads mPayActivity.mFrameLayout, so the activity must create that layout before
        // constructing the presenter.
        mView = new ViewOfPay(mPayActivity.mFrameLayout, this, new JsInterface(this));
    }

    /**
     * 关闭订单支付页面
     */
    @Override
    public void close(String params) {
        LogUtil.i("close:" + params);

        Intent result = new Intent();
        // params must be JSON with a ret object holding ret_code and ret_msg, since the lines
        // below read both fields directly.
        Result retResult = new Gson().fromJson(params, Result.class);
        result.putExtra(PayActivity.ACTIVITY_RESULT_CODE, retResult.ret.ret_code);
        result.putExtra(PayActivity.ACTIVITY_RET_MSG, retResult.ret.ret_msg);
        // Codes 265015 and 265014 give RESULT_CANCELED, and any other code gives RESULT_OK. The
        // intent carries ret_code and ret_msg either way.
        if (retResult.ret.ret_code.equals("265015")) {
            mPayActivity.setResult(Activity.RESULT_CANCELED, result);
        } else if (retResult.ret.ret_code.equals("265014")) {
            mPayActivity.setResult(Activity.RESULT_CANCELED, result);
        } else {
            mPayActivity.setResult(Activity.RESULT_OK, result);
        }
        Toast.makeText(mPayActivity, retResult.ret.ret_msg, Toast.LENGTH_LONG).show();
        // The result set above reaches the caller when the activity finishes.
        mPayActivity.finish();
    }

    /**
     * 根据RSA公钥对数据解密
     */
    @Override
    public String decrypt(String content) {
        String ret = mModel.decrypt(content);
        LogUtil.i("content:" + content + "  ret:" + ret);
        return ret;
    }

    /**
     * 根据RSA公钥对数据加密
     */
    @Override
    public String encryption(String content) {
        String ret = mModel.encryption(content);
        LogUtil.i("content:" + content + "  ret:" + ret);
        return ret;
    }

    /**
     * 错误通知
     */
    @Override
    public void error(String type) {
        LogUtil.i("type:" + type);
        // Only load_page_error shows a toast. Every other type, matched or not, only gets logged.
        if (type.equalsIgnoreCase("load_page_error")) {
            Toast.makeText(mPayActivity, "加载失败，请重试", Toast.LENGTH_LONG).show();
        } else if (type.equalsIgnoreCase("load_qr_code_error")) {

        } else if (type.equalsIgnoreCase("network_error")) {

        }
    }

    /**
     * 获取网络连接状态
     *
     * @return true or false
     */
    @Override
    public boolean isNetworkConnected() {
        LogUtil.i("isNetworkConnected:" + NetworkUtil.isNetworkConnected(mPayActivity));
        return NetworkUtil.isNetworkConnected(mPayActivity);
    }

    /**
     * 网络错误返回
     *
     * @param data 回复网页的数据
     */
    @Override
    public void netErrorReturn(String data) {
        close(data);
    }

    public void toPay() {
        // Posted to the UI thread because WebView calls must run there, while bridge callbacks may
        // come from another thread.
        mPayActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mView.onPayStart(mOrderInfo);
            }
        });
    }
}
