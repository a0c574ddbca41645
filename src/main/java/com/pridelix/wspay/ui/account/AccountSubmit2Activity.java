/*
 * Second step of phone registration or phone binding, chosen by the phone_type extra: the user
 * types the received verification code and a password, and a 60-second countdown gates the resend
 * button. Binding calls AccountController.bindPhone and closes on success. Registration calls
 * registerByPhone, then logs in with the same id and password, passes the previously stored id and
 * token to logout, and closes. The password is kept in a field so the follow-up login can reuse
 * it. The countdown is a CountDownTimer subclass that rewrites the button text each tick and is
 * cancelled on restart and on destroy.
 */
package com.pridelix.wspay.ui.account;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridelix.wspay.R;
import com.pridelix.wspay.model.account.AccountController;
import com.pridelix.wspay.model.account.AccountIDTokenResEntity;
import com.pridelix.wspay.model.volley.ResponseCallback;
import com.pridelix.wspay.ui.util.InputValidator;
import com.pridelix.wspay.ui.util.ToastUtils;
import com.pridelix.wspay.ui.view.LoadingDialog;

public class AccountSubmit2Activity extends Activity implements View.OnClickListener {
    private EditText codeEdt;
    private EditText pwdEdt;
    private Button timerBtn;
    private Button okBtn;
    /**
     * Phone number from the id extra; used as the account for the code request, bind, register and
     * the follow-up login.
     */
    private String userId;
    private int phoneType;//0：注册 1：绑定
    private Context context;
    private CountDownButton countDownTimer;
    /**
     * Set by bindPhone and register from the password field and read again by loginAfterRegister
     * as the login password.
     */
    private String keyValue;
    private String verifyCode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_submit2);
        context = this;
        initTitleBar();
        bindViews();
        userId = getIntent().getStringExtra("id");
        // The countdown starts as soon as the screen opens, so the resend button is disabled for
        // the first 60 s without any request from this screen.
        startCountDown();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_account_timer) {
            requestVerifyCode();
        } else if (id == R.id.btn_account_ok) {
            if (TextUtils.isEmpty(codeEdt.getText().toString().trim())) {
                ToastUtils.showToast(context, "请输入验证码");
                return;
            }
            if (TextUtils.isEmpty(pwdEdt.getText().toString().trim())) {
                ToastUtils.showToast(context, "请输入密码");
                return;
            }
            String password = pwdEdt.getText().toString().trim();
            // Format check via InputValidator.isValidPassword; a failure shows the
            // account_key_tips string resource rather than a fixed text.
            if (TextUtils.isEmpty(password) || !InputValidator.isValidPassword(password)) {
                ToastUtils.showToast(context, getResources().getString(R.string.account_key_tips));
                return;
            }
            // Any phone_type other than 1, including the default 0, takes the registration path.
            if (phoneType == 1) {//绑定手机号
                bindPhone();
            } else {
                register();
            }
        }
    }

    /**
     * 绑定手机号
     */
    private void bindPhone() {
        final LoadingDialog loadingDialog = new LoadingDialog(this, false);
        loadingDialog.show();
        keyValue = pwdEdt.getText().toString();
        verifyCode = codeEdt.getText().toString();
        AccountController.bindPhone(this, userId, keyValue, verifyCode, new ResponseCallback<String>() {
            @Override
            public void onSuccess(String data) {
                loadingDialog.dismiss();
                ToastUtils.showToast(context, "绑定成功");
                finish();
            }

            @Override
            public void onError(int error, Exception exception) {
                // The failure text appends the exception message directly instead of going through
                // showErrorToast, and the screen stays open.
                ToastUtils.showToast(context, "绑定失败" + exception.getMessage());
                loadingDialog.dismiss();
            }
        });

    }

    /**
     * 提交注册
     */
    private void register() {
        final LoadingDialog loadingDialog = new LoadingDialog(this, false);
        loadingDialog.show();
        keyValue = pwdEdt.getText().toString();
        verifyCode = codeEdt.getText().toString();
        AccountController.registerByPhone(this, userId, keyValue, verifyCode, new ResponseCallback<AccountIDTokenResEntity>() {
            @Override
            public void onSuccess(AccountIDTokenResEntity data) {
                loadingDialog.dismiss();
                ToastUtils.showToast(context, "注册成功");
                // Registration success alone does not close the screen; the follow-up login
                // decides that.
                loginAfterRegister();

            }

            @Override
            public void onError(int error, Exception exception) {
                loadingDialog.dismiss();
                ToastUtils.showErrorToast(context, error, exception);
                // Focus returns to the code field after a failed registration.
                codeEdt.requestFocus();
            }
        });

    }


    /**
     * 开始倒计时
     */
    private void startCountDown() {
        // Any running timer is cancelled first so two timers never write to the same button.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // 60 s in total with a 1 s tick. The button stays unfocusable and disabled until onFinish.
        countDownTimer = new CountDownButton(timerBtn, 60 * 1000, 1 * 1000);
        countDownTimer.start();
        timerBtn.setFocusable(false);
        timerBtn.setEnabled(false);
    }


    /**
     * 获取验证码
     */
    private void requestVerifyCode() {
        final LoadingDialog loadingDialog = new LoadingDialog(context);
        loadingDialog.setInfoVisible(false);
        loadingDialog.show();
        // The purpose string sent with the request follows phoneType: 1 gives BINDING_PHONE,
        // anything else REGISTER.
        AccountController.requestVerificationCode(this, phoneType == 1 ? "BINDING_PHONE" : "REGISTER",
                userId, new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        loadingDialog.dismiss();
                        // A fresh 60 s countdown starts only after the request succeeded; on error
                        // the button keeps its current state.
                        startCountDown();
                    }

                    @Override
                    public void onError(int error, Exception exception) {
                        loadingDialog.dismiss();
                        ToastUtils.showErrorToast(context, error, exception);
                    }
                });

    }


    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        ImageView titleBarIcon = (ImageView) findViewById(R.id.iv_modlue_title);
        TextView titleText = (TextView) findViewById(R.id.tv_module_title);
        titleBarIcon.setImageResource(R.drawable.com_icon_back);
        // phoneType is read here, during onCreate before any click, and later decides the title,
        // the code purpose and the submit path.
        phoneType = getIntent().getIntExtra("phone_type", 0);
        titleText.setText(phoneType == 1 ? "绑定手机" : "注册");

    }

    private void bindViews() {
        codeEdt = (EditText) findViewById(R.id.edt_account_id);
        pwdEdt = (EditText) findViewById(R.id.edt_account_key);
        timerBtn = (Button) findViewById(R.id.btn_account_timer);
        okBtn = (Button) findViewById(R.id.btn_account_ok);
        timerBtn.setOnClickListener(this);
        okBtn.setOnClickListener(this);
    }

    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so no further tick or finish touches the button after the screen is
        // gone.
        cancelCountDown();
    }

    /**
     * 注册后进行登录
     */
    private void loginAfterRegister() {
        final LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        loadingDialog.setInfo("登录中...");
        // Read before this login starts, so they hold the account that was stored at that moment.
        final String oldUserName = AccountController.getWsId(this);
        final String oldToken = AccountController.getLoginToken(this);
        AccountController.login(this, userId, keyValue, new ResponseCallback<AccountIDTokenResEntity>() {
            @Override
            public void onSuccess(AccountIDTokenResEntity data) {
                // Only a non-null response dismisses the dialog and closes the screen.
                if (data != null) {
                    loadingDialog.dismiss();
                    saveLoginAndFinish(oldUserName, oldToken);
                }
            }

            @Override
            public void onError(int error, Exception exception) {
                loadingDialog.dismiss();
                ToastUtils.showErrorToast(context, error, exception);
            }
        });


    }

    private void saveLoginAndFinish(String oldUserName, String oldToken) {
        // No comparison with the new account is made here; the captured id and token go to logout
        // as they are, with a null callback, before the toast and finish.
        AccountController.logout(this, oldUserName, oldToken, null);
        ToastUtils.showToast(context, "登录成功");
        finish();
    }

    /**
     * Inner (non-static) class so it can reach the activity's resources and timerBtn.
     */
    public class CountDownButton extends CountDownTimer {
        private final String logTag = "CountDownUtils";
        private Button button;

        public CountDownButton(Button button, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.button = button;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            button.setTextColor(getResources().getColor(R.color.titletext_unsel_color));
            // The number shown is whole seconds left minus one, e.g. 59500 ms left gives 59500 /
            // 1000 - 1 = 58.
            button.setText("重新发送\n(" + (millisUntilFinished / 1000 - 1) + " s)");
        }

        @Override
        public void onFinish() {
            // Makes the button focusable and enabled again so the user can request a new code.
            timerBtn.setFocusable(true);
            timerBtn.setEnabled(true);
            // onFinish changes focus and enabled state on the outer timerBtn and text on its own
            // button; startCountDown passes timerBtn, so both are the same view.
            button.setTextColor(Color.WHITE);
            button.setText("重新发送");
        }
    }
}
