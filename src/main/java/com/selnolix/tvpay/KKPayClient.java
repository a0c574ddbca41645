/*
 * Launches the payment screen for an order: pay checks the activity, the network and the amount,
 * fills the builder with device identifiers, calls validate, and then hands off to startPay.
 * startPay starts PayActivity for a result and passes it the request as an "&"-joined string plus
 * the caller's process id. The other public methods only log or do nothing and never call their
 * callbacks. A failed check ends pay with a toast or a log line, not an exception, so the caller
 * gets no result in those cases.
 */
package com.selnolix.tvpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;
import android.widget.Toast;

import com.selnolix.tvpay.data.TaskModel;
import com.selnolix.tvpay.data.builder.SelnolixPayAuthBuilder;
import com.selnolix.tvpay.data.builder.SelnolixPayGoodsBuilder;
import com.selnolix.tvpay.data.builder.SelnolixPayInfoBuilder;
import com.selnolix.tvpay.data.builder.SelnolixPayOrderBuilder;
import com.selnolix.tvpay.pay.PayActivity;
import com.selnolix.tvpay.utils.CommonUtil;
import com.selnolix.tvpay.utils.LogUtil;
import com.selnolix.tvpay.utils.NetworkUtil;

public class KKPayClient {
    /**
     * Log tag; in the shown code only the null-activity check uses it.
     */
    private String TAG = KKPayClient.class.getSimpleName();

    private Context mContext;


    public KKPayClient(Context context) {
        this.mContext = context;
    }


    /**
     * 商品鉴权-暂未开放
     * @param authInfo
     * @param callback
     */
    @Deprecated
    public void authenticate(SelnolixPayAuthBuilder authInfo, TaskModel.TaskCallBack callback) {
        // Only logs; the callback is never called.
        LogUtil.d("商品鉴权暂功能未开放");
    }


    /**
     * 商品支付-暂未开放
     * @param info
     */
    @Deprecated
    public void pay(Activity activity, SelnolixPayGoodsBuilder info) {
        // Only logs; no payment screen is started.
        LogUtil.d("使用康佳后台支付功能暂未开放");
    }


    /**
     * 商品支付
     * @param builder
     */
    public void pay(Activity activity, SelnolixPayOrderBuilder builder) throws Exception {
        // Only logs here, with no toast, because showing a toast needs the missing activity.
        if (activity == null) {
            LogUtil.e(TAG, "context can't be null");
            return;
        }
        // Returns without throwing, so the caller is told nothing beyond the toast; the text
        // matches TextConstant.NETWORK_EXCEPTION.
        if (!NetworkUtil.isNetworkConnected(activity)) {
            Toast.makeText(activity, "网络异常，请检查您的网络", Toast.LENGTH_SHORT).show();
            return;
        }
        // Zero is rejected here as well as negatives, which is stricter than
        // Request.validatePayAmount. For example, an amount of 0 shows the toast "买0件商品？你逗我？" and
        // returns.
        if (builder.getPayAmount() <= 0) {
            Toast.makeText(activity, "买" + builder.getPayAmount() + "件商品？你逗我？", Toast.LENGTH_SHORT).show();
            return;
        }
        // A null id becomes an empty string, so setDeviceId never receives null.
        String deviceId = CommonUtil.getDeviceId(activity);
        if (deviceId == null) {
            deviceId = "";
        }
        // An exception is printed and otherwise ignored, so the fields set before it are kept. For
        // example, if getWifiMac throws, the device and Android ids are already set and payment
        // goes on.
        try {
            builder.setDeviceId(deviceId);
            builder.setAndroidId(Settings.System.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID));
            builder.setWifi_mac(CommonUtil.getWifiMac(activity));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // validate runs after the device fields are filled and is not caught here, so anything it
        // throws leaves pay before startPay.
        builder.validate();

        startPay(activity, builder);
    }


    /**
     * 查询产品信息-暂未开放
     * @param requestInfo
     * @param callBack
     */
    @Deprecated
    public void query(SelnolixPayInfoBuilder requestInfo, TaskModel.TaskCallBack callBack) {
        // Only logs; the callback is never called.
        LogUtil.d("商品查询暂功能未开放");
    }


    /**
     * Empty body, so calling it has no effect.
     */
    @Deprecated
    public void destroy() {

    }


    /**
     * 启动支付
     * @param activity
     * @param builder
     */
    private void startPay(Activity activity, SelnolixPayOrderBuilder builder) {
        Intent intent = new Intent(activity, PayActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The order is sent as the Request's toString form, the "&"-joined key=value string, under
        // this extra key.
        intent.putExtra("com.selnolix.tvpay.OrderInfo", builder.getRequest().toString());
        LogUtil.i("cPid:" + Process.myPid());
        // The caller's process id travels with the intent; the line above logs the same value.
        intent.putExtra("pid", Process.myPid());
        try {
            // Request code 0, so the result arrives in the activity's onActivityResult with
            // requestCode 0. If PayActivity is not declared in the manifest, the start fails with
            // an exception, which the catch below turns into a long toast.
            activity.startActivityForResult(intent, 0);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, "支付出错，请检查是否注册支付组件", Toast.LENGTH_LONG).show();
        }
    }
}
