/*
 * Runs one phone-number form (mobile, SMS code, password) for three flows picked by the
 * "activity_flow_type" intent extra: 1 registers, 2 resets the password and then logs in, and 3
 * registers or logs in. Text watchers cap the field lengths and enable the two buttons. A code
 * request that succeeds starts a 60-second countdown, run on a timer thread, that locks the code
 * button. Submitting sends the request for the current flow, and on success sets RESULT_OK and
 * finishes; flows 1 and 3 also open the main screen. Remote-control Enter keys move focus field by
 * field and trigger the buttons.
 */
package com.velratix.talrizo.tv.module.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.user.login.AccountManager;
import app.api.response.BaseResponse;
import app.api.response.UserResponse;
import app.cache.store.BaseRequest;
import app.cache.store.HttpResponse2;
import app.cache.store.RequestTask;
import app.concurrent.MainThread;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.ViewIds;

import com.velratix.talrizo.tv.app.AppNavigator;
import com.velratix.talrizo.tv.app.BaseActivityTV;
import com.talrizo.core.app.DataModel;
import com.talrizo.core.util.TimerHelper;
import com.talrizo.core.util.ViewUtils;

import java.util.TimerTask;

public class MobileRegisterActivity extends BaseActivityTV {

    private TextView titleView;
    private EditText mobileInput;
    private EditText verifyCodeInput;
    private EditText passwordInput;
    private Button codeButton;
    private Button commitButton;
    private TextView protocolView;

    // 1: register, 2: reset password, 3: register or log in
    private int flowType = 1;

    private String getMobile() {
        return mobileInput.getText().toString();
    }

    private String getPassword() {
        return passwordInput.getText().toString();
    }

    private String getVerifyCode() {
        return verifyCodeInput.getText().toString();
    }

    /**
     * Submit is enabled only when the mobile has exactly 11 characters, the code is non-empty and
     * the password has at least 6 characters; for example "1380013800", "1234", "abcdef" stays
     * disabled because the mobile is 10 long. Called from all three text watchers so any edit
     * re-evaluates it.
     */
    private void updateCommitButtonState() {
        commitButton.setEnabled(mobileInput.getText().length() == 11 && verifyCodeInput.getText().length()>0 && passwordInput.getText().length()>=6);
    }

    /**
     * Written by the timer thread and read by the main-thread runnables posted from it.
     */
    private int countdownSeconds;
    /**
     * Kept so a new countdown can cancel the previous one before rescheduling.
     */
    private TimerTask countdownTask;

    /**
     * Resets to 60 and cancels any earlier task first, so a second successful request restarts the
     * countdown instead of running two timers that each decrement the shared counter.
     */
    private void startCountdown() {
        countdownSeconds = 60;
        if (countdownTask != null) {
            countdownTask.cancel();
        }
        // Button changes are posted to the main thread because this method is reached from a
        // request callback and the ticks run on a timer thread.
        MainThread.runOnMain(new Runnable() {
            @Override
            public void run() {
                codeButton.setEnabled(false);
            }
        });
        countdownTask = new TimerTask() {
            @Override
            public void run() {
                // The first tick runs at delay 0, so the label shows "59s" at once and reaches
                // "0s" after about 59 more seconds; the clamp keeps the value from going negative.
                countdownSeconds --;
                if (countdownSeconds < 0) countdownSeconds = 0;
                MainThread.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        codeButton.setText(countdownSeconds+"s");
                    }
                });
                // At zero the task cancels itself and restores the enabled button with its
                // original label, so the code can be requested again.
                if (countdownSeconds == 0) {
                    this.cancel();
                    MainThread.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            codeButton.setEnabled(true);
                            codeButton.setText(ResourceIds.get_verify_code);
                        }
                    });
                }
            }
        };
        TimerHelper.scheduleRepeating(countdownTask, 0, 1000);
    }

    /**
     * The loading overlay cannot be dismissed and is hidden in the callback whatever the outcome.
     * Only a successful HTTP response with a successful body starts the countdown and opens the
     * soft keyboard on the code field; any other result is passed to the toast helper, including a
     * null body.
     */
    public void onGetVerifyCodeClicked(View view) {
        showNonCancelableLoading();
        AccountManager.getInstance().requestVerifyCode(getActivity(), getMobile(), false, new RequestTask.ResultCallback<BaseResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 resp, BaseResponse result) {
                hideLoading();
                if (resp.isSuccess() && result != null && result.isSuccess()) {
                    startCountdown();
                    MainThread.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            ViewUtils.showSoftInputDelayed(MobileRegisterActivity.this.getActivity(), MobileRegisterActivity.this.verifyCodeInput);
                        }
                    });
                } else {
                    showToastOnActivity(result);
                }
            }
        });
    }

    public void onProtocolClicked(View view) {
        AppNavigator.openUrl(MobileRegisterActivity.this, "http://web.example/wudaotv/agreement.html", null);
    }

    /**
     * All three branches read the same three fields at click time, and every path either hides the
     * loading overlay or finishes the page.
     */
    public void onRegistClicked(View view) {
        showNonCancelableLoading();
        // Reset flow: the password change succeeds first, then a TV login runs with the same
        // mobile and new password. The overlay stays up through both requests and is hidden only
        // when the second one returns or the first one fails.
        if (flowType == 2){
            AccountManager.getInstance().requestChangePassword(getActivity(), getMobile(),getPassword(), getVerifyCode(), new RequestTask.ResultCallback<BaseResponse>() {
                @Override
                public void actionFinished(BaseRequest request, HttpResponse2 resp, BaseResponse result) {
                    if (resp.isSuccess()) {
                        if (result != null && result.isSuccess()) {
                            // The success toast appears before the login completes, so it shows
                            // even if the follow-up login then fails.
                            ViewUtils.showToast(MobileRegisterActivity.this.getContext(), "重置密码成功");
                            AccountManager.getInstance().requestTVLogin(MobileRegisterActivity.this.getActivity(), getMobile(), getPassword(), new RequestTask.ResultCallback<UserResponse>() {
                                @Override
                                public void actionFinished(BaseRequest request, HttpResponse2 resp, UserResponse result) {
                                    hideLoading();
                                    if (resp.isSuccess()) {
                                        if (result != null && result.isSuccess()) {
                                            setResult(RESULT_OK);
                                            finish();
                                        } else {
                                            showToastOnActivity(result);
                                        }
                                    } else {
                                        showToastOnActivity(result);
                                    }
                                }
                            });
                        } else {
                            hideLoading();
                            showToastOnActivity(result);
                        }
                    } else {
                        hideLoading();
                        showToastOnActivity(result);
                    }
                }
            });
        }else if(flowType == 3){
            // The fifth argument is passed as null.
            AccountManager.getInstance().mobileRegisterOrLogin(getActivity(), getMobile(),getPassword(), getVerifyCode(),null, new RequestTask.ResultCallback<UserResponse>() {
                @Override
                public void actionFinished(BaseRequest request, HttpResponse2 resp, UserResponse result) {
                    hideLoading();
                    if (resp.isSuccess()) {
                        if (result != null && result.isSuccess()) {
                            AppNavigator.openMainActivity(MobileRegisterActivity.this);
                            setResult(RESULT_OK);
                            finish();
                        } else {

                            showToastOnActivity(result);
                        }
                    } else {
                        showToastOnActivity(result);
                    }
                }
            });

        } else {
            // Default branch, reached for flow type 1 and for any unrecognised value.
            AccountManager.getInstance().requestRegist(getActivity(), getMobile(), getPassword(), getVerifyCode(), new RequestTask.ResultCallback<UserResponse>() {
                @Override
                public void actionFinished(BaseRequest request, HttpResponse2 resp, UserResponse result) {
                    hideLoading();
                    if (resp.isSuccess()) {
                        if (result != null && result.isSuccess()) {
                            AppNavigator.openMainActivity(MobileRegisterActivity.this);
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            showToastOnActivity(result);
                        }
                    } else {
                        showToastOnActivity(result);
                    }
                }
            });
        }
    }


    @Override
    protected void initPage(Bundle  bundle) {
        // Both buttons start disabled; the mobile watcher enables the code button and
        // updateCommitButtonState enables submit.
        setContentView(LayoutIds.activity_user_mobile_register);

        titleView = (TextView) findViewById(ViewIds.title);
        mobileInput = (EditText) findViewById(ViewIds.mobile);
        verifyCodeInput = (EditText) findViewById(ViewIds.verify_code);
        passwordInput = (EditText) findViewById(ViewIds.password);
        codeButton = (Button) findViewById(ViewIds.get_code_btn);
        commitButton = (Button) findViewById(ViewIds.commit_btn);
        protocolView = (TextView) findViewById(ViewIds.register_protocol);

        codeButton.setEnabled(false);
        commitButton.setEnabled(false);

        String title = getIntent().getStringExtra("activity_title");
        // Flow 2 swaps the title and hides the agreement link; a non-empty "activity_title" extra
        // is applied afterwards, so it overrides the title in every flow.
        flowType = getIntent().getIntExtra("activity_flow_type", 1);
        if (flowType == 2){
            titleView.setText("重置密码");
            protocolView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        // The input handlers return false, so the default key handling
        // still runs after the focus move. The button handlers consume enter and act once on key up.
        mobileInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) { //enter
                    // Focus moves to the code button only once the number is complete; a shorter
                    // number leaves focus in the field.
                    if (mobileInput.length()==11) {
                        codeButton.requestFocus();
                    }
                }
                return false;
            }
        });
        codeButton.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) { //enter
                    // The listener fires for both key down and key up, so the check on ACTION_UP
                    // keeps one press from sending two code requests. Returning true for both
                    // events stops the button's own click handling.
                    if (event.getAction() == KeyEvent.ACTION_UP && mobileInput.length()==11) {
                        onGetVerifyCodeClicked(v);
                    }
                    return true;
                }
                return false;
            }
        });
        verifyCodeInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) { //enter
                    if (verifyCodeInput.length()>0) {
                        passwordInput.requestFocus();
                    }
                }
                return false;
            }
        });
        passwordInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) { //enter
                    // This check needs only a non-empty password, not the 6-character minimum that
                    // enables the submit button.
                    if (mobileInput.length()==11 && verifyCodeInput.length()>0 && passwordInput.length()>0) {
                        commitButton.requestFocus();
                    }
                }
                return false;
            }
        });
        commitButton.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) { //enter
                    // Same key-up guard as the code button, so one Enter press submits once.
                    if (event.getAction() == KeyEvent.ACTION_UP && mobileInput.length()==11 && verifyCodeInput.length()>0 && passwordInput.length()>0) {
                        onRegistClicked(v);
                    }
                    return true;
                }
                return false;
            }
        });

        mobileInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A paste that goes past 11 characters is cut to its first 11, for example 12
                // digits become the first 11. setText fires this watcher again, and that second
                // pass sees length 11 and stops. setSelection puts the cursor back at the end.
                if (s.length() > 11) {
                    mobileInput.setText(s.subSequence(0, 11));
                    mobileInput.setSelection(mobileInput.length());
                }
                updateCommitButtonState();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The code button tracks the mobile length, so deleting a digit disables it again;
                // it also re-enables the button while a countdown is running.
                codeButton.setEnabled(mobileInput.length()==11);
            }
        });
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The same truncation as the mobile field, with a cap of 20 characters.
                if (s.length() > 20) {
                    passwordInput.setText(s.subSequence(0, 20));
                    passwordInput.setSelection(passwordInput.length());
                }
                updateCommitButtonState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        verifyCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateCommitButtonState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        protocolView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The pivot sits on the left edge, halfway down, so the link grows 20% to the
                // right on focus and does not shift left.
                v.setPivotX(0);
                v.setPivotY(v.getHeight()/2);
                if (hasFocus) {
                    v.animate().scaleX(1.2f).scaleY(1.2f).start();
                } else {
                    v.animate().scaleX(1f).scaleY(1f).start();
                }
            }
        });
    }

    @Override
    protected void reloadUi(DataModel data) {

    }
}
