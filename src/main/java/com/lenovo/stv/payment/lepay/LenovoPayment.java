package com.lenovo.stv.payment.lepay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lenovo.stv.payment.activity.LenovoPayActivity;
import com.lenovo.stv.payment.activity.QrcodeLoginActivity;
import com.lenovo.stv.payment.activity.StvLIDTool;
import com.lenovo.stv.payment.models.Product;

/**
 * Entry of the TV pay SDK. After the app has filled Product with its order, pay() opens the pay
 * QR screen for the signed-in Lenovo ID, or the QR login screen first when nobody is signed in.
 * The screens report the outcome to the PayCallBack given here: onPaySuccess with the pay way
 * ("weixin" or "ali"), or onPayFail with code 1 (left unpaid) or 2 (pay failed).
 */
public class LenovoPayment {

    public interface PayCallBack {
        void onPaySuccess(String paymentWay);

        void onPayFail(int code, String message);
    }

    private static final LenovoPayment INSTANCE = new LenovoPayment();

    /**
     * Only the latest pay() call's callback is kept; the screens read it through getPayCallBack.
     */
    private PayCallBack payCallBack;

    private LenovoPayment() {
    }

    public static LenovoPayment getInstance() {
        return INSTANCE;
    }

    public PayCallBack getPayCallBack() {
        return payCallBack;
    }

    public void pay(Context context, PayCallBack callBack) {
        this.payCallBack = callBack;
        Class<?> screen = QrcodeLoginActivity.class;
        // Only login state 2 goes straight to the pay screen; any other state opens the QR login
        // screen.
        if (StvLIDTool.getLoginState(context) == 2) {
            // buyer_id is set only on this path.
            Product.buyer_id = StvLIDTool.getUserName(context);
            screen = LenovoPayActivity.class;
        }
        Intent intent = new Intent(context, screen);
        // Starting an activity from a non-activity context needs a new task, or Android refuses
        // the start.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
