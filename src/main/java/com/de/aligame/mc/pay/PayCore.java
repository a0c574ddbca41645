/*
 * Starts one payment through AliTVPayClient and reports its outcome to an IPayListener. pay, or
 * run, which delegates to it, either launches the payment at once or, when the user is logged in
 * and auth is idle, first runs an auth round whose listener then launches it. launchPayment builds
 * a signed order with YunOSOrderManager, packs it with options into a Bundle and maps the client's
 * result code to the listener. The static payInProgress flag is shared by every instance, so a
 * second payment is rejected while one is pending.
 */
package com.de.aligame.mc.pay;

import alitvsdk.AccountManager;
import alitvsdk.AuthController;
import alitvsdk.AuthListenerRegistry;
import alitvsdk.PayAuthState;

import android.os.Bundle;
import android.os.RemoteException;

import com.aliyun.pay.order.YunOSOrderManager;
import com.de.aligame.core.api.Listeners;
import com.de.aligame.core.mc.global.McConfig;
import com.taobao.api.internal.util.LogUtils;
import com.yunos.tv.paysdk.AliTVPayCallback;
import com.yunos.tv.paysdk.AliTVPayClient;

/**
 * [支付服务模块]
 * 1、调起支付
 * 2、处理支付结果通知
 */
public class PayCore implements Runnable {
    String title;
    int amount;
    private String orderId;
    private String notifyUrl;
    /**
     * Set when a payment is handed to the client and cleared when its result arrives or the call
     * throws; while it is set, launchPayment rejects new payments.
     */
    static boolean payInProgress = false;
    Listeners.IPayListener payListener;

    public PayCore(String paramString1, int paramInt, String paramString2, String paramString3, Listeners.IPayListener paramIPayListener) {
        this.title = paramString1;
        this.amount = paramInt;
        this.orderId = paramString2;
        this.notifyUrl = paramString3;
        this.payListener = paramIPayListener;
    }

    /**
     * Returns false only when another payment is pending, after reporting that through onError;
     * otherwise it returns true, even when the client call throws.
     */
    final boolean launchPayment() {
        if (payInProgress) {
            payListener.onError(PayCore.this.title, amount, "上次支付还未结束");

            return false;
        } else {
            // Set before the client call, so a second payment started while this one is pending is
            // rejected.
            payInProgress = true;
            final String _accessId = "";
            final String _accessKey = "";
            String _tradeCode = "123";
            YunOSOrderManager yunOSOrderManager = new YunOSOrderManager();
            // The amount goes into the order as its decimal string, so 100 becomes "100", and into
            // the options below as an int.
            yunOSOrderManager.GenerateOrder(_accessId, _accessKey, _tradeCode, title, amount + "", notifyUrl, orderId, 2);

            String _orderInfo = yunOSOrderManager.getOrder();
            String _sign = yunOSOrderManager.getSign();

            Bundle _payOptions = new Bundle();

            _payOptions.putString("provider", "alipay");

            _payOptions.putString("title", title);
            _payOptions.putString("appkey", McConfig.getAppKey());
            _payOptions.putString("appsecret", McConfig.getAppSecret());
            _payOptions.putInt("amount", amount);
            // Order id, notify url and session are optional and are only added when present.
            if (orderId != null)
                _payOptions.putString("orderid", orderId);
            if (notifyUrl != null)
                _payOptions.putString("notifyurl", notifyUrl);
            if (AccountManager.getInstance().hasSession()) _payOptions.putString("session", AccountManager.getInstance().getSession());
            final String order = _orderInfo;
            final String sign = _sign;
            LogUtils.d("aliTVPay", "payer.aliTVPay, order:" + _orderInfo);
            LogUtils.d("aliTVPay", "payer.aliTVPay, sign:" + _sign);

            AliTVPayClient payClient = new AliTVPayClient();
            try {
                payClient.aliTVPay(McConfig.getGlobalContext(), order, sign, _payOptions, new AliTVPayCallback() {
                    @Override
                    public boolean needFeedback() {
                        return (true);
                    }

                    @Override
                    public void payResult(int resultCode) throws RemoteException {
                        if (resultCode == 1) {
                            LogUtils.d(McConfig.TAG, "pay succeed, amount:" + amount);

                            payListener.onSuccess(title, amount);
                        } else if (resultCode == 0) {
                            payListener.onCancel(title, amount);
                        } else if (resultCode == 2) {
                            LogUtils.d(McConfig.TAG, "pay unknown, amount:" + amount);
                            payListener.onError(title, amount, "支付结果未知");
                        } else if (resultCode == -1) {
                            payListener.onError(title, amount, "支付错误");
                        }

                        payInProgress = false;
                    }
                });
            } catch (RemoteException ex) {
                ex.printStackTrace();
                LogUtils.e("AliTvSdk", "router pay exception :" + ex.getMessage());
                payInProgress = false;
                payListener.onError(title, amount, "unkown exception");
            }
        }

        return true;
    }

    /**
     * Listener for the auth round started by pay: every outcome except a requested cancel still
     * goes on to the payment.
     */
    private Listeners.IAuthListener authListener = new Listeners.IAuthListener() {
        @Override
        public void onAuthSucess(int from) {
            LogUtils.d("PayCore", "onAuthSucess from:" + from);
            launchPayment();
        }

        @Override
        public void onAuthCancel() {
            LogUtils.d("PayCore", "onAuthCancel");

            // A requested cancel is consumed by resetting the shared flag, so it covers this one
            // auth round, and the payment is reported as cancelled instead of launched.
            if (PayAuthState.cancelRequested) {
                PayAuthState.cancelRequested = false;
                if (payListener != null) {
                    payListener.onCancel(title, amount);
                }
            } else {
                launchPayment();
            }
        }

        @Override
        public void onAuthError(int error, String msg) {
            LogUtils.d("PayCore", "onAuthError :" + msg);
            launchPayment();
        }

        @Override
        public void onLogout() {
            LogUtils.d("PayCore", "onLogout");
        }
    };

    /**
     * Pays straight away when not logged in or when auth is already busy; otherwise registers
     * authListener under its key and starts auth, whose callbacks launch the payment. Always
     * returns true; the outcome arrives through the listener.
     */
    public boolean pay() {
        boolean isLogin = AuthController.getInstance().isLogin();
        boolean isBusy = AuthController.getInstance().isBusy();
        if (!isLogin || isBusy) {
            launchPayment();
        } else {
            AuthListenerRegistry.register("prepare_core_pay", authListener, true);
            AuthController.getInstance().startAuth(-9996);
        }

        return true;
    }

    @Override
    public void run() {
        // Running the object performs pay, so it can be queued anywhere a Runnable is accepted.
        pay();
    }
}
