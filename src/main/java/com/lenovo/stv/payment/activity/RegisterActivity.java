/*
 * Registers a new account from a phone number, a password and an SMS verification code, then
 * treats the result as a login and goes to the pay activity. The send-code button posts the
 * account to the send-code endpoint through the shared RegisterManager and starts a 60-second
 * countdown that keeps the button disabled. The register button validates the fields, then calls
 * the register-and-login endpoint with the app's version code. RegisterManager answers through
 * showData, with dataType 0 for the code request and 1 for registration. A successful registration
 * saves the login through StvLIDTool, broadcasts it, sets result code 4 and opens
 * LenovoPayActivity. Field errors appear beside the inputs; server and network errors appear as
 * toasts.
 */
package com.lenovo.stv.payment.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lenovo.stv.payment.R;
import com.lenovo.stv.payment.datamanager.RegisterManager;
import com.lenovo.stv.payment.models.CheckCode;
import com.lenovo.stv.payment.models.LoginData;
import com.lenovo.stv.payment.models.Product;
import com.lenovo.stv.payment.utils.UrlUtil;
import com.lenovo.stv.payment.utils.Util;

public class RegisterActivity extends Activity implements RegisterManager.DataResultInterface {
    private String account;
    private String password;
    private EditText mAccountView;
    private EditText mPasswordView;
    private EditText mCheckCodeView;

    private TextView mAccountError;
    private TextView mPasswordError;

    private View mLoginFormView;
    private View mProgressView;

    private static final String TAG = RegisterActivity.class.getSimpleName();
    private View mLoginResultView;
    private TextView mLoginResult;
    private TextView mRegisterFailView;
    private Button mSendCheckCode;
    private RegisterManager registerManager;
    /**
     * Seconds shown on the send-code button. onTick decrements it and onFinish resets it to 60; it
     * is tracked separately from millisUntilFinished.
     */
    private int time = 60;

    private CountDownTimer countDownTimer;
    private Context mContext;

    private int versionCode;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lenovo_register);
        mContext = this;
        mAccountView = (EditText) findViewById(R.id.register_account_ed);
        mPasswordView = (EditText) findViewById(R.id.register_password_ed);
        mCheckCodeView = (EditText) findViewById(R.id.register_check_code_ed);
        mLoginFormView = findViewById(R.id.register_login_form);
        mLoginResultView = findViewById(R.id.login_result_view);
        mProgressView = findViewById(R.id.login_progress);
        mLoginResult = (TextView) findViewById(R.id.login_result);
        mAccountError = (TextView) findViewById(R.id.register_account_error);
        mPasswordError = (TextView) findViewById(R.id.register_password_error);
        mSendCheckCode = (Button) findViewById(R.id.register_check_code_btn);
        mSendCheckCode.setOnHoverListener(buttonHoverListener);
        mSendCheckCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The raw field text is sent as is. The empty and mobile-number checks in
                // attemptRegisterLogin run only when registering.
                String account = mAccountView.getText().toString();
                Log.i(TAG, "account is:" + account);
                String url = UrlUtil.convertUrl(getApplicationContext(), "https://api.stv-service.example/lid/lidcloud/sendRegCode");
                RegisterManager.getInstance().executeCheckCode(url, account, mContext);
                // Runs 60 s in 1 s ticks. Each tick lowers time, so the label counts 59, 58 and so
                // on as ticks arrive. onFinish restores the label and clickability and resets time
                // for the next send.
                countDownTimer = new CountDownTimer(60 * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        time--;
                        mSendCheckCode.setText(time + getString(R.string.check_code_timmer));
                        // Clickability is set on every tick, so the button stays disabled until
                        // onFinish re-enables it.
                        mSendCheckCode.setClickable(false);
                    }

                    @Override
                    public void onFinish() {
                        mSendCheckCode.setText(R.string.send_check_code_text);
                        mSendCheckCode.setClickable(true);
                        mSendCheckCode.clearFocus();
                        time = 60;
                    }
                };
                countDownTimer.start();
            }
        });
        Button registerButton = (Button) findViewById(R.id.register_btn);
        registerButton.setOnHoverListener(buttonHoverListener);
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptRegisterLogin();
            }
        });
        mRegisterFailView = (TextView) findViewById(R.id.register_login_fail);
        registerManager = RegisterManager.getInstance();
        // The listener is held by the shared singleton, so this activity receives both the
        // check-code response and the registration response.
        registerManager.setDataResultListener(this);
        PackageManager packageManager = getPackageManager();
        try {
            // versionCode goes into the registration request. If the package lookup fails, the
            // field keeps its default of 0.
            PackageInfo packageInfo = packageManager.getPackageInfo(mContext.getPackageName(), PackageManager.GET_ACTIVITIES);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels a running countdown so that onTick and onFinish do not touch this activity's
        // views after it is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    private void attemptRegisterLogin() {
        mAccountError.setVisibility(View.GONE);
        mPasswordError.setVisibility(View.GONE);

        account = mAccountView.getText().toString();
        password = mPasswordView.getText().toString();
        String checkCode = mCheckCodeView.getText().toString();

        boolean cancel = false;
        View focusView = null;

        // The checks run in order and stop at the first failure: an empty account, then an account
        // that Util.isMobileNO rejects, then the password. Only one error label is shown at a
        // time, and the check code is not validated here.
        if (TextUtils.isEmpty(account)) {
            mAccountError.setText(R.string.error_null_account);
            mAccountError.setVisibility(View.VISIBLE);
            focusView = mAccountView;
            cancel = true;
        } else if (!Util.isMobileNO(account)) {
            mAccountError.setText(R.string.error_invalid_account);
            mAccountError.setVisibility(View.VISIBLE);
            focusView = mAccountView;
            cancel = true;
        } else if (TextUtils.isEmpty(password) || !isPasswordValid(password)) {
            mPasswordError.setText(R.string.error_invalid_password);
            mPasswordError.setVisibility(View.VISIBLE);
            focusView = mPasswordView;
            cancel = true;
        }
        if (cancel) {
            // Every branch that sets cancel also sets focusView, so the failing field receives
            // focus.
            focusView.requestFocus();
        } else {
            showProgress(true);
            //去进行注册并登录的操作
            registerAndLogin(account, password,checkCode,versionCode,mContext);
        }
    }

    private boolean isPasswordValid(String password) {
        // A password needs more than four characters: "abcd" fails and "abcde" passes.
        return password.length() > 4;
    }

    /**
     * The request goes through RegisterManager, and its outcome arrives later in showData with
     * dataType 1 or in failed.
     */
    private void registerAndLogin(String account, String password,String checkCode,int versionCode,Context context) {
        Log.i(TAG, "register_and_login");
        String url = UrlUtil.convertUrl(getApplicationContext(), "https://api.stv-service.example/lid/lidcloud/registerWithPswCode");
        registerManager.executeRegisterAndLogin(url, account, password,checkCode,versionCode,context);
    }

    private void changeView(boolean isSuccess, String data) {
        // The spinner that attemptRegisterLogin showed is hidden for both outcomes.
        showProgress(false);
        if (isSuccess) {
            Log.i(TAG, "show login success");
            mLoginFormView.setVisibility(View.GONE);
            mLoginResultView.setVisibility(View.VISIBLE);
            mLoginResult.setText(account + getString(R.string.has_login));
            //注册登录之后，直接去pay页面
            Product.buyer_id = account;
            // The result code is set before finish, so the activity that launched this one
            // receives code 4 when the registration succeeds.
            finishResultActivity();
            Intent intent = new Intent(this,LenovoPayActivity.class);
            this.startActivity(intent);
            finish();
        } else {
            Log.i(TAG, "show login fail");
            checkFailMessage(data);
        }
    }

    /**
     * Shows the server's message, or the generic unknown-error string, as a long toast. The form
     * stays open so the user can retry.
     */
    private void checkFailMessage(String message) {
        Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
    }

    private void finishResultActivity() {
        Intent intent = new Intent();
        // Only the code carries information; the intent has no extras.
        setResult(4, intent);
    }

    /**
     * Mirrors hover onto the selected state in the same way for both buttons. Returning false
     * leaves the event to the view's other handling.
     */
    private View.OnHoverListener buttonHoverListener = new View.OnHoverListener() {
        @Override
        public boolean onHover(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_HOVER_ENTER:
                    v.setSelected(true);
                    break;
                case MotionEvent.ACTION_HOVER_EXIT:
                    v.setSelected(false);
                    break;
                case MotionEvent.ACTION_HOVER_MOVE:
                    if (!v.isSelected()) {
                        v.setSelected(true);
                    }
                    break;
            }
            return false;
        }
    };

    @Override
    public void showData(int dataType,Object object) {
        // dataType 0 is the check-code response. Only code 200 with status "success" shows the
        // sent toast; any other response shows nothing.
        if (dataType == 0){
            //验证码结果发送
            CheckCode checkCode = (CheckCode) object;
            if (checkCode != null && checkCode.code == 200 && checkCode.status.equals("success")){
                Toast.makeText(mContext,"验证码已经成功发送，请注意查收",Toast.LENGTH_LONG).show();
            }
        }else if (dataType == 1){
            LoginData loginData = (LoginData) object;
            if (loginData != null) {
                // Success needs code 200, status "success" and a data block. The login is saved
                // and broadcast before changeView navigates away. Any other response shows the
                // server's message, and a null result shows a generic unknown-error string.
                if (loginData.code == 200 && loginData.status.equals("success") && loginData.data != null) {
                    StvLIDTool.saveLenovoIdValues(mContext,loginData);
                    StvLIDTool.sendSynchAction(mContext,"login");
                    changeView(true, loginData.message);
                    Log.i(TAG,"register success changeView");
                } else {
                    changeView(false, loginData.message);
                }
            } else {
                changeView(false, getString(R.string.vod_login_unknown_error));
            }
        }
    }

    private void showProgress(final boolean show) {
        mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void noData() {
    }

    /**
     * Request-level failures hide the spinner and show the first string argument as a long toast.
     */
    @Override
    public void failed(String errorCode, int data, String message) {
        showProgress(false);
        Toast.makeText(mContext, errorCode, Toast.LENGTH_LONG).show();
    }
}
