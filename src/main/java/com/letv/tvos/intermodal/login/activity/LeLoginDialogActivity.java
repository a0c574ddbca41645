/*
 * Asks the user to log in before a pay or VIP action, then carries that action out. openForPay and
 * openForVip store the order, listener and type in static fields and start this activity. The
 * login button calls LeLoginSdk.login with this activity as the callback, and the result comes
 * back through onActivityResult, LeLoginSdk and LeLoginManager to onLeLoginSuccess or
 * onLeLoginFailure. Success continues to PayManager. A failure is only recorded until the user
 * leaves, when finishWithError reports it to the stored listener.
 */
package com.letv.tvos.intermodal.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.letv.core.log.LetvLogger;
import com.letv.tvos.intermodal.b.ResourceUtils;
import com.letv.tvos.intermodal.base.BaseActivity;
import com.letv.tvos.intermodal.login.LeLoginSdk;
import com.letv.tvos.intermodal.login.listener.LeLoginCallback;
import com.letv.tvos.intermodal.login.model.UserInfo;
import com.letv.tvos.intermodal.pay.PayManager;
import com.letv.tvos.intermodal.pay.http.parameter.BaseOrderParameter;
import com.letv.tvos.intermodal.pay.http.parameter.CpCreateOrderParameter;
import com.letv.tvos.intermodal.pay.listener.OnLePayListener;
import com.letv.tvos.intermodal.pay.listener.OnLeVipListener;

public class LeLoginDialogActivity extends BaseActivity implements View.OnClickListener, LeLoginCallback {

    private static final LetvLogger log = new LetvLogger("LeLoginDialogActivity ");
    
    /**
     * 0 means pay and 1 means VIP. These statics are shared by every instance, so a later open
     * call replaces the order and listeners of an earlier one.
     */
    private static int type;
    private static BaseOrderParameter orderParameter;
    private static OnLePayListener payListener;
    private static OnLeVipListener vipListener;

    private boolean loggedIn;
    private int errorCode;
    private String errorMessage;

    public static void openForPay(Context context, BaseOrderParameter orderParam, OnLePayListener listener) {
        log.logInfo("openForPay");
        if (null == context) {
            return;
        }
        orderParameter = orderParam;
        payListener = listener;
        type = 0;
        Intent intent = new Intent(context, LeLoginDialogActivity.class);
        context.startActivity(intent);
    }

    public static void openForVip(Context context, OnLeVipListener listener) {
        log.logInfo("openForVip");
        if (null == context) {
            return;
        }
        vipListener = listener;
        type = 1;
        Intent intent = new Intent(context, LeLoginDialogActivity.class);
        context.startActivity(intent);
    }

    private void successToPay() {
        log.logInfo("successToPay");
        // Only a CpCreateOrderParameter order is paid. Any other type, or null, closes the dialog
        // without paying and without calling the pay listener.
        if (orderParameter != null && orderParameter instanceof CpCreateOrderParameter) {
            PayManager.getInstance().pay(this, (CpCreateOrderParameter) orderParameter, payListener);
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Needed for the login result to come back, because LeLoginSdk.login started
        // LeLoginActivity for result from this activity.
        LeLoginSdk.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        log.logInfo("onBackPressed");
        finishWithError(errorCode, errorMessage);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ResourceUtils.getViewId("login")) {
            log.logInfo("click login");
            LeLoginSdk.login(this, this);
        } else if (view.getId() == ResourceUtils.getViewId("back")) {
            finishWithError(errorCode, errorMessage);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        log.logInfo("onCreate");
        setContentView(ResourceUtils.getLayoutId("le_dialog_login"));
        findViewById(ResourceUtils.getViewId("login")).setOnClickListener(this);
        findViewById(ResourceUtils.getViewId("back")).setOnClickListener(this);
    }

    @Override
    public void onLeLoginFailure(int code, String errorMessage) {
        loggedIn = false;
        this.errorCode = code;
        this.errorMessage = errorMessage;
    }

    @Override
    public void onLeLoginSuccess(UserInfo userInfo) {
        log.logInfo("onLeLoginSuccess");
        loggedIn = true;
        switch (type) {
        case 0:
            successToPay();
            break;
        case 1:
            // No VIP listener call is made here; the listener is passed on to PayManager.openVip.
            PayManager.getInstance().openVip(this, vipListener);
            finish();
            break;
        }
    }

    /**
     * A close with no recorded failure message counts as a cancel: code 10000 with a fixed cancel
     * message. The VIP listener gets only onLeVip(false, false), without the code.
     */
    private void finishWithError(int errorCode, String errorMessage) {
        if(TextUtils.isEmpty(errorMessage)) {
            errorCode = 10000;
            errorMessage = "取消登录";
        }
        switch (type) {
        case 0:
            if (null != payListener) {
                payListener.onLePayFailure(errorCode, errorMessage);
            }
            break;
        case 1:
            if (null != vipListener) {
                vipListener.onLeVip(false, false);
            }
            break;
        }
        finish();
    }
}
