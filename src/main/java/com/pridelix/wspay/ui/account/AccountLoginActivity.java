/*
 * Login screen that signs a user in either with a phone number and password or through a
 * third-party flow, both run through AccountController with a loading dialog and toasts. Before
 * each login it reads the stored id and token, and after a successful response for a different
 * account it passes that old pair to AccountController.logout. Completion is reported separately:
 * the registered AccountListener sets the activity result and, on its login callback, finishes the
 * screen. The back key records a cancel result only if no outcome was recorded yet, and the
 * register link opens the sign-up flow.
 */
package com.pridelix.wspay.ui.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridelix.wspay.R;
import com.pridelix.wspay.model.account.AccountController;
import com.pridelix.wspay.model.account.AccountIDTokenResEntity;
import com.pridelix.wspay.model.account.AccountListener;
import com.pridelix.wspay.model.volley.ResponseCallback;
import com.pridelix.wspay.ui.util.InputValidator;
import com.pridelix.wspay.ui.util.ToastUtils;
import com.pridelix.wspay.ui.view.LoadingDialog;

public class AccountLoginActivity extends Activity implements View.OnClickListener {
    private EditText userNameET;
    private EditText passwordET;
    private LoadingDialog loadingDialog;
    private Context context;
    /**
     * Doubles as the activity result code, so callers read these same numbers; onKeyDown writes
     * the cancel code only while this is still 0, so an error or success recorded by the listener
     * is not overwritten.
     */
    private int loginResult = 0;//0 未处理  1 取消  2 登录成功  3 服务错误


    /**
     * Registered in onCreate and removed in onDestroy; these callbacks, not the ResponseCallbacks
     * passed to login, set the result code and close the screen.
     */
    private AccountListener accountListener = new AccountListener() {
        @Override
        public boolean onError(int error, String msg) {
            // An error records result 3 but leaves the screen open; a later back press keeps 3
            // because loginResult is no longer 0.
            loginResult = 3;
            setResult(loginResult);
            return false;
        }

        @Override
        public boolean onLogout() {
            return false;
        }

        @Override
        public boolean onLogin(String ws_id, String token) {
            runOnUiThread(new Runnable() {//帐号回调 主线程刷新UI
                @Override
                public void run() {
                    loginResult = 2;
                    setResult(loginResult);
                    ((Activity) context).finish();
                }
            });
            return true;
        }

    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_login);
        context = this;
        initTitleBar();
        bindViews();
        // Paired with removeListener in onDestroy, and registered before any click can start a
        // login.
        AccountController.addListener(accountListener);
    }

    @Override
    protected void onDestroy() {
        AccountController.removeListener(accountListener);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //按返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (loginResult == 0) {//直接点返回键
                setResult(1);
                // Calls clearListeners here, while onDestroy later also removes this screen's own
                // listener.
                AccountController.clearListeners();
            }
            finish();

            // Returning true consumes the back key so the default handling does not run; finish()
            // above already closes the screen.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        ImageView titleBarIcon = (ImageView) findViewById(R.id.iv_modlue_title);
        TextView titleText = (TextView) findViewById(R.id.tv_module_title);
        titleBarIcon.setImageResource(R.drawable.account_icon);
        titleText.setText("账号");

    }

    /**
     * 监听点击事件
     */
    private void bindViews() {
        View submitBtn = findViewById(R.id.tv_account_submit);
        View loginBtn = findViewById(R.id.tv_account_login_third);
        View nextBtn = findViewById(R.id.btn_account_login);
        submitBtn.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
        userNameET = (EditText) findViewById(R.id.edt_account_id);
        passwordET = (EditText) findViewById(R.id.edt_account_key);

    }

    /**
     * 处理登录前保存的旧账号
     */
    private void rememberCredentials(String userName, String password) {
        // Forwards the previous account's id and token; the pair ends up in
        // AccountController.logout with a null callback, so no result comes back to this screen.
        saveCredentials(userName, password);
    }

    private void saveCredentials(String userName, String password) {
        AccountController.logout(this, userName, password, null);
    }


    /**
     * 帐号登录
     */
    private void loginWithPassword() {
        // A new dialog is created on each attempt and kept in the field so the callback can
        // dismiss it.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        loadingDialog.setInfo("登录中...");

        String userName = userNameET.getText().toString().trim();
        String password = passwordET.getText().toString().trim();

        // Read before the request starts, so the callback compares against the values stored at
        // that moment.
        final String oldUserName = AccountController.getWsId(this);
        final String oldToken = AccountController.getLoginToken(this);
        AccountController.login(this, userName, password, new ResponseCallback<AccountIDTokenResEntity>() {
            @Override
            public void onSuccess(AccountIDTokenResEntity data) {
                // When data is null, no success toast is shown.
                loadingDialog.dismiss();
                if (data != null) {
                    ToastUtils.showToast(context, "登录成功");
                    // All four tests must pass: a stored id and token exist and both differ from
                    // the response. E.g. stored A/t1 and response B/t2 sends A/t1 to logout; a
                    // response with id A again, or no stored token, skips it.
                    if (!TextUtils.isEmpty(oldUserName) && !oldUserName.equals(data.getWsId()) && !TextUtils.isEmpty(oldToken) && !oldToken.equals(data.getLoginToken())) {
                        rememberCredentials(oldUserName, oldToken);
                    }
                }
            }

            @Override
            public void onError(int error, Exception exception) {
                loadingDialog.dismiss();
                ToastUtils.showErrorToast(context, error, exception);
            }
        });


    }

    /**
     * 第三方登录
     */
    private void loginWithThirdParty() {
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        loadingDialog.setInfo("登录中...");

        final String oldUserName = AccountController.getWsId(this);
        final String oldToken = AccountController.getLoginToken(this);
        // Same flow as loginWithPassword but without reading or validating the fields; here the
        // success toast shows even when data is null, and only the account-switch check needs a
        // response.
        AccountController.thirdPartyLogin(this, new ResponseCallback<AccountIDTokenResEntity>() {
            @Override
            public void onSuccess(AccountIDTokenResEntity data) {
                loadingDialog.dismiss();
                ToastUtils.showToast(context, "登录成功");
                if (data != null) {
                    if (!TextUtils.isEmpty(oldUserName) && !oldUserName.equals(data.getWsId()) && !TextUtils.isEmpty(oldToken) && !oldToken.equals(data.getLoginToken())) {
                        rememberCredentials(oldUserName, oldToken);
                    }
                }
            }

            @Override
            public void onError(int error, Exception exception) {
                loadingDialog.dismiss();
                ToastUtils.showErrorToast(context, error, exception);

            }
        });
    }

    /**
     * 校验登录数据
     */
    private boolean validateLoginInput() {
        // Checks run in order and stop at the first failure with its own toast: empty number, then
        // format via InputValidator.isValidPhone, then empty password; the password format is not
        // checked on this screen.
        String phoneNumber = userNameET.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils.showToast(context, "请输入手机号码");
            return false;
        }
        if (!InputValidator.isValidPhone(phoneNumber)) {
            ToastUtils.showToast(context, "请输入正确的手机号");
            return false;
        }
        String password = passwordET.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showToast(context, "请输入密码");
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        //注册
        if (id == R.id.tv_account_submit) {
            // phone_type 0 is the registration value that AccountSubmit2Activity reads from the
            // same extra; this screen stays open underneath.
            Intent intent = new Intent(context, AccountSubmitActivity.class);
            intent.putExtra("phone_type", 0);
            context.startActivity(intent);
        //第三方登录
        } else if (id == R.id.tv_account_login_third) {
            loginWithThirdParty();
        //登录
        } else if (id == R.id.btn_account_login) {
            // Only the password button is validated; the third-party button starts its login
            // directly.
            if (!validateLoginInput()) {
                return;
            }
            loginWithPassword();
        }
    }

}
