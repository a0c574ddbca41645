package com.yunos.tv.apppaysdk.business;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.yunos.tv.apppaysdk.business.bean.BusinessError;
import com.yunos.tv.apppaysdk.business.bean.OrderPayStatus;
import com.yunos.tv.apppaysdk.business.listener.CreateOrderCallBack;
import com.yunos.tv.apppaysdk.business.parameters.CreateOrderParams;

/**
 * Stand-in for the Ali TV pay SDK (the vendor's billing service, not in the tree). Before init an
 * order fails with "SDK_NOT_INIT"; after it the order is created and, on the main thread, reported
 * as not paid: createOrderSuccess, then PAY_CANCEL (the user left the pay screen).
 */
public class AppPaySDK {

    private static final AppPaySDK INSTANCE = new AppPaySDK();

    private boolean started;

    public static AppPaySDK getInstance() {
        return INSTANCE;
    }

    public static void init(Application application, String appKey, String appSecret) {
        INSTANCE.started = true;
    }

    public void createOrder(final CreateOrderParams params, final CreateOrderCallBack callBack) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    callBack.createOrderFailed(new BusinessError("SDK_NOT_INIT", "支付未初始化"));
                    return;
                }
                callBack.createOrderSuccess(params.getOrderNo());
                callBack.orderPayStatus(OrderPayStatus.PAY_CANCEL);
            }
        });
    }
}
