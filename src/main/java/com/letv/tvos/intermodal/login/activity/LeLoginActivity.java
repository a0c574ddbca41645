/*
 * Hosts one login attempt. onCreate starts LeLoginManager.login with this activity as the
 * callback. Whichever callback fires turns the outcome into an activity result and finishes: 11
 * with "user_info", or 12 with "error_code" and "error_message", matching what
 * LeLoginManager.onActivityResult expects. A back press, or a return to the foreground with no
 * answer yet, reports the state held in the fields instead.
 */
package com.letv.tvos.intermodal.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.letv.core.log.LetvLogger;
import com.letv.core.utils.HandlerUtils;
import com.letv.tvos.intermodal.b.ResourceUtils;
import com.letv.tvos.intermodal.base.BaseActivity;
import com.letv.tvos.intermodal.login.LeLoginManager;
import com.letv.tvos.intermodal.login.listener.LeLoginCallback;
import com.letv.tvos.intermodal.login.model.UserInfo;

public class LeLoginActivity extends BaseActivity implements LeLoginCallback {

    private static final LetvLogger log = new LetvLogger("LeLoginActivity");

    /**
     * Set in onRestart and cleared by onResume or by either login callback, so the delayed
     * fallback is scheduled once per return from the stopped state.
     */
    private boolean restarted;

    private UserInfo userInfo;
    private boolean loggedIn;
    private int errorCode;
    private String errorMessage;

    public static void start(Activity activity) {
        if (activity != null) {
            Intent intent = new Intent(activity, LeLoginActivity.class);
            activity.startActivityForResult(intent, 10);
        }
    }

    /**
     * With no stored error message, the outcome counts as a cancel: code 10000 with a fixed cancel
     * message. Either branch sets the result and finishes.
     */
    private void handleLoginCallback() {
        if (loggedIn) {
            log.logInfo("onLoginCallback:login success");
            onLeLoginSuccess(userInfo);
        } else {
            log.logInfo("onLoginCallback:login failure");
            if (TextUtils.isEmpty(errorMessage)) {
                errorCode = 10000;
                errorMessage = "取消登录";
            }
            onLeLoginFailure(errorCode, errorMessage);
        }
    }

    @Override
    public void onBackPressed() {
        log.logInfo("onBackPressed");
        // Runs before super.onBackPressed so the result is set before the activity finishes; a
        // result set after finishing is not delivered.
        handleLoginCallback();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId("le_login_activity"));
        LeLoginManager.getInstance().login(this, this);
    }

    @Override
    public void onLeLoginFailure(int code, String errorMessage) {
        log.logInfo("登录失败");
        loggedIn = false;
        restarted = false;
        this.errorCode = code;
        this.errorMessage = errorMessage;
        Intent data = new Intent();
        data.putExtra("error_code", code);
        data.putExtra("error_message", errorMessage);
        setResult(12, data);
        finish();
    }

    @Override
    public void onLeLoginSuccess(UserInfo userInfo) {
        log.logInfo("登录成功");
        loggedIn = true;
        restarted = false;
        this.userInfo = userInfo;
        Intent data = new Intent();
        data.putExtra("user_info", userInfo);
        setResult(11, data);
        finish();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        log.logInfo("onRestart");
        restarted = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        log.logInfo("onResume");
        if (restarted) {
            restarted = false;
            // Gives a pending SDK answer 3000 ms to arrive after the user comes back. If no
            // callback has finished the activity by then, the current state, normally a cancel, is
            // reported.
            HandlerUtils.getUiThreadHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        log.logInfo("login onRestart");
                        handleLoginCallback();
                        finish();
                    }
                }
            }, 3000);
        }
    }

}
