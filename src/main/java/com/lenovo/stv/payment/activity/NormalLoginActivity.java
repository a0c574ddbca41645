/*
 * Collects a phone-number account and a password, checks them locally, and sends a password login
 * through the LoginManager singleton, which answers through showData or failed on this activity.
 * On a successful reply the form is swapped for a result view, the returned LoginData is stored
 * through StvLIDTool, and the account is written to Product.buyer_id for LenovoPayActivity's order
 * request. LenovoPayActivity then replaces this screen. A registration screen can be opened for a
 * result; when it returns code 4 this activity also finishes, and result code 2 is set whenever
 * login or registration completes.
 */
package com.lenovo.stv.payment.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lenovo.stv.payment.R;
import com.lenovo.stv.payment.datamanager.LoginManager;
import com.lenovo.stv.payment.models.LoginData;
import com.lenovo.stv.payment.models.Product;
import com.lenovo.stv.payment.utils.UrlUtil;
import com.lenovo.stv.payment.utils.Util;

public class NormalLoginActivity extends Activity implements LoginManager.DataResultInterface {
    private static final String TAG = NormalLoginActivity.class.getSimpleName();

    private LoginManager loginManager;
    private EditText mAccountView;
    private EditText mPasswordView;
    private View mProgressView;
    private View mLoginContainerView;
    private TextView mAccountError;
    private TextView mPasswordError;
    private Context mContext;
    private TextView mLoginResult;
    private Button mLoginBtn;
    private Button mRegisterbtn;
    private View mLoginResultContainer;
    private TextView mLoginFail;
    private String account;
    private int versionCode;

    /**
     * Performs the hand-off after changeView has shown the result text. Product.buyer_id has to be
     * set before LenovoPayActivity starts, because its onCreate reads it while building the first
     * payment request; finish() keeps this screen off the back stack.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                Log.i(TAG, "show lenovo pay qrcode and save lenovoid values");
                LoginData mData = (LoginData) msg.obj;
                StvLIDTool.saveLenovoIdValues(mContext, mData);
                StvLIDTool.sendSynchAction(mContext, "login");
                // Uses the account captured in attemptLogin, that is, the text at submission time
                // rather than the field's current contents.
                Product.buyer_id = account;
                Intent intent = new Intent(NormalLoginActivity.this, LenovoPayActivity.class);
                startActivity(intent);
                finish();

            }
        }
    };


    /**
     * Handle change background,if the event of hover on button.
     */
    private View.OnHoverListener buttonHoverListener = new View.OnHoverListener() {
        @Override
        public boolean onHover(View v, MotionEvent event) {
            // Mirrors hover onto the selected state so the button's selected look follows the
            // pointer; HOVER_MOVE selects again in case selection was cleared while the pointer
            // stayed over the button.
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_HOVER_ENTER:
                    v.setSelected(true);
                    break;
                case MotionEvent.ACTION_HOVER_MOVE:
                    if (!v.isSelected()) {
                        v.setSelected(true);
                    }
                    break;
                case MotionEvent.ACTION_HOVER_EXIT:
                    v.setSelected(false);
                    break;
                default:
                    break;
            }
            // deliver the event to normal event listener
            return false;
        }
    };


    /**
     * Consumes the Enter key in the edit texts.
     */
    private View.OnKeyListener editTextOnKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {

            // True only for Enter, on both key down and key up; every other key, including typed
            // characters, goes on to the EditText.
            return keyCode == KeyEvent.KEYCODE_ENTER;
        }
    };

    /**
     * Focus changes on the edit texts are ignored.
     */
    private View.OnFocusChangeListener editTextOnFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lenovo_login);
        mContext = this;
        mAccountView = (EditText) findViewById(R.id.lenovo_account);
        mPasswordView = (EditText) findViewById(R.id.password);
        mAccountView.setOnKeyListener(editTextOnKeyListener);
        mPasswordView.setOnKeyListener(editTextOnKeyListener);
        mAccountView.setOnFocusChangeListener(editTextOnFocusChangeListener);
        mPasswordView.setOnFocusChangeListener(editTextOnFocusChangeListener);
        mAccountError = (TextView) findViewById(R.id.account_error);
        mPasswordError = (TextView) findViewById(R.id.password_error);
        mLoginContainerView = findViewById(R.id.normal_login_form);
        mLoginResultContainer = findViewById(R.id.login_result_view);
        mProgressView = findViewById(R.id.login_progress_container);
        mLoginResult = (TextView) findViewById(R.id.login_result);
        mRegisterbtn = (Button) findViewById(R.id.register_btn);
        mLoginFail = (TextView) findViewById(R.id.login_fail);

        loginManager = LoginManager.getInstance();
        loginManager.setDataResultListener(this);
        mLoginBtn = (Button) findViewById(R.id.login_btn);
        mLoginBtn.setOnHoverListener(buttonHoverListener);
        mLoginBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                attemptLogin();
            }
        });

        mRegisterbtn.setOnHoverListener(buttonHoverListener);
        mRegisterbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NormalLoginActivity.this, RegisterActivity.class);
                // Request code 3 is the one onActivityResult checks.
                startActivityForResult(intent, 3);
            }
        });

        // versionCode stays 0 if the package lookup fails, and it is sent with every login
        // request.
        PackageManager manager = this.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(mContext.getPackageName(), 1);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


    }


    /**
     * Converts the fixed endpoint through UrlUtil.convertUrl and passes the credentials plus
     * versionCode to LoginManager; the reply arrives later in showData or failed, both of which
     * hide the progress view.
     */
    private void Login(String account, String password) {
        Log.i(TAG, "login");
        String return_url = "https://api.tvpay.example/lid/lidcloud/loginByPsw";
        String request = UrlUtil.convertUrl(this.getApplicationContext(), return_url);
        loginManager.executeLogin(request, account, password, versionCode, mContext);
    }


    /**
     * Checks run in order and stop at the first failure, so at most one error is shown and no
     * request is sent until all of them pass.
     */
    private void attemptLogin() {

        // Reset errors.
        mAccountError.setVisibility(View.GONE);
        mPasswordError.setVisibility(View.GONE);

        // Store values at the time of the login attempt.
        account = mAccountView.getText().toString();
        String password = mPasswordView.getText().toString();

        boolean cancel = false;
        View focusView = null;


        // Account checks come first: empty, then rejected by Util.isMobileNO; the password is
        // judged only once the account passes, e.g. "abcd" fails and "abcde" passes.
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

        // focusView is never null here, because every branch that sets cancel also sets focusView.
        if (cancel) {
            // There was an error; don't attempt login and focus the
            // form field with the error.
            focusView.requestFocus();
        } else {

            showProgress(true);
            Login(account, password);
        }
    }


    /**
     * Always hides the progress view first. On success it sets the result, swaps the form for the
     * result view and posts message 1, so mHandler navigates after this call returns; on failure
     * it only toasts the server message and leaves the form ready for another try.
     */
    private void changeView(boolean isComplete, String message, LoginData mLoginData) {

        showProgress(false);
        if (isComplete) {
            Log.i(TAG, "show login success");
            finishResultActivity();
            mLoginContainerView.setVisibility(View.GONE);
            mLoginResultContainer.setVisibility(View.VISIBLE);
            mLoginResult.setText(account + getString(R.string.has_login));
            Message msg = Message.obtain();
            msg.obj = mLoginData;
            msg.what = 1;
            mHandler.sendMessage(msg);

        } else {
            Log.i(TAG, "show login fail");
            checkFailMessage(message);

        }


    }


    /**
     * Shows the cause of login failure.
     */
    private void checkFailMessage(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
    }


    /**
     * Result code 2 with an empty Intent; it is set after a successful login and when registration
     * finishes, so the caller sees the same code either way.
     */
    private void finishResultActivity() {
        Intent intent = new Intent();
        setResult(2, intent);
    }

    private boolean isPasswordValid(String password) {
        // Requires at least 5 characters; no other rule is applied.
        return password.length() > 4;
    }


    /**
     * Shows or hides the progress UI.
     */

    private void showProgress(final boolean show) {
        mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);

    }


    @Override
    public void noData() {

    }

    @Override
    public void showData(Object object) {
        // A null object gets a generic error toast. Otherwise success needs status exactly
        // "success" and non-null data; a null status goes to the failure branch because equals is
        // called on the literal.
        LoginData mData = (LoginData) object;

        if (mData != null) {
            Log.i(TAG, "normalLoginActivity showData " + mData.getData());

            if ("success".equals(mData.getStatus()) && mData.getData() != null) {


                changeView(true, mData.getMessage(), mData);

            } else {
                changeView(false, mData.getMessage(), mData);
            }
        } else {
            showProgress(false);
            Toast.makeText(mContext, R.string.vod_login_unknown_error, Toast.LENGTH_LONG).show();
        }


    }

    @Override
    public void failed(String msg, int errorCode, String from) {
        // Request failures hide the progress view and show the supplied message.
        showProgress(false);
        Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "normalLoginActivity onActivityResult requestCode:" + requestCode + ";;resultCode:" + resultCode);

        // Only registration's result code 4 closes this screen, after setting result 2; any other
        // result leaves the login form open.
        if (requestCode == 3 && resultCode == 4) {
            Log.i(TAG, "normalLoginActivity finish");
            finishResultActivity();
            finish();

        }

    }
}
