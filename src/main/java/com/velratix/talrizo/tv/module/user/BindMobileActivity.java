/*
 * Collects an 11-character mobile number and a verification code on a TV screen, asks the account
 * service to send a code, and then submits both to bind the mobile. Enter on a field moves focus
 * to the next button, and text watchers keep the buttons enabled only while the input lengths
 * allow the request. A successful code request starts a timer-driven countdown on the get-code
 * button. A successful bind returns RESULT_OK to the caller and closes the screen, and failed
 * requests show a toast built from the response.
 */
package com.velratix.talrizo.tv.module.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.ViewIds;
import app.api.response.BaseResponse;
import app.cache.store.BaseRequest;
import app.cache.store.HttpResponse2;
import app.cache.store.RequestTask;
import app.concurrent.MainThread;
import app.user.login.AccountManager;

import com.velratix.talrizo.tv.app.BaseActivityTV;
import com.talrizo.core.app.DataModel;
import com.talrizo.core.util.TimerHelper;
import com.talrizo.core.util.ViewUtils;

import java.util.TimerTask;

public class BindMobileActivity extends BaseActivityTV {

	private EditText mobileInput;
	private EditText verifyCodeInput;

	private Button getCodeButton;
	private Button commitButton;

	/**
	 * Seconds left before the code can be requested again; the timer thread decrements it and
	 * main-thread runnables read it for the label.
	 */
	private int countdownSeconds;
	/**
	 * Kept so that starting a new countdown cancels the previous task instead of letting two tasks
	 * decrement the same counter.
	 */
	private TimerTask countdownTask;

	private String getMobile() {
		return this.mobileInput.getText().toString();
	}

	private String getVerifyCode() {
		return this.verifyCodeInput.getText().toString();
	}

	private void updateCommitState() {
		// Requires exactly 11 mobile characters plus a non-empty code, so 10 digits with code
		// "1234" keeps commit disabled.
		this.commitButton.setEnabled(this.mobileInput.getText().length() == 11 && this.verifyCodeInput.getText().length() > 0);
	}

	private void startCountdown() {
		countdownSeconds = 60;
		if (this.countdownTask != null) {
			this.countdownTask.cancel();
		}
		// UI changes go through MainThread because this method is called from a request callback,
		// and this code does not assume which thread that callback runs on.
		MainThread.runOnMain(new Runnable() {
			@Override
			public void run() {
				getCodeButton.setEnabled(false);
			}
		});
		this.countdownTask = new TimerTask() {
			@Override
			public void run() {
				// The first tick fires immediately, so the label starts at 59s; the clamp keeps
				// the counter from going below zero.
				countdownSeconds--;
				if (countdownSeconds < 0) {
					countdownSeconds = 0;
				}
				MainThread.runOnMain(new Runnable() {
					@Override
					public void run() {
						getCodeButton.setText(countdownSeconds + "s");
					}
				});
				// Tick k runs about k seconds after scheduling and shows 59-k, so zero is reached
				// at about 59 seconds; the task then cancels itself and restores the enabled
				// button and its original label.
				if (countdownSeconds == 0) {
					cancel();
					MainThread.runOnMain(new Runnable() {
						@Override
						public void run() {
							getCodeButton.setEnabled(true);
							getCodeButton.setText(ResourceIds.get_verify_code);
						}
					});

				}
			}
		};
		// Zero delay with a 1000 ms period, so each second of the countdown is one run of the task
		// above.
		TimerHelper.scheduleRepeating(this.countdownTask, 0L, 1000L);
	}
	/**
	 * Also reached from the commit button's Enter handler; a transport failure and a null or
	 * unsuccessful body both end in the toast, after the blocking loading indicator is hidden.
	 */
	public void onCommitClicked(View v) {
		showNonCancelableLoading();
		AccountManager.getInstance().requestBindMobile(this, getMobile(), getVerifyCode(), null, null, new RequestTask.ResultCallback<BaseResponse>() {
			@Override
			public void actionFinished(BaseRequest request, HttpResponse2 response, BaseResponse baseResponse) {
				hideLoading();
				if (response.isSuccess()) {
					if (baseResponse != null && baseResponse.isSuccess()) {
						setResult(RESULT_OK);
						finish();
					} else {
						showToastOnActivity(baseResponse);
					}
				} else {
					showToastOnActivity(baseResponse);
				}
			}
		});
	}

	/**
	 * Reached from the get-code button's Enter handler; the countdown and the delayed soft
	 * keyboard on the code field happen only when both the transport and the body report success.
	 */
	public void onGetVerifyCodeClicked(View filterView) {
		showNonCancelableLoading();
		AccountManager accountManager = AccountManager.getInstance();
		getActivityInstance();
		accountManager.requestVerifyCode(this, getMobile(), false, new RequestTask.ResultCallback<BaseResponse>() {
			@Override
			public void actionFinished(BaseRequest request, HttpResponse2 response, BaseResponse result) {
				hideLoading();
				if (response.isSuccess() && result != null && result.isSuccess()) {
					startCountdown();
					MainThread.runOnMain(new Runnable() {
						@Override
						public void run() {
							getActivityInstance();
							ViewUtils.showSoftInputDelayed(BindMobileActivity.this, verifyCodeInput);
						}
					});
				} else {
					showToastOnActivity(result);
				}
			}
		});
	}

	@Override
	protected void initPage(Bundle savedInstanceState) {
		setContentView(LayoutIds.activity_user_mobile_bind);

		mobileInput = (EditText) findViewById(ViewIds.mobile);
		verifyCodeInput = (EditText) findViewById(ViewIds.verify_code);
		getCodeButton = (Button) findViewById(ViewIds.get_code_btn);
		commitButton = (Button) findViewById(ViewIds.commit_btn);

		// Both start disabled; only the text watchers below enable them, based on input length.
		getCodeButton.setEnabled(false);
		commitButton.setEnabled(false);

		// Enter moves on only with a full 11-character number; returning false lets the key still
		// reach default handling.
		mobileInput.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					if (mobileInput.length() == 11) {
						getCodeButton.requestFocus();
					}
				}
				return false;
			}
		});
		getCodeButton.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					// Enter is consumed on both down and up but acts only on ACTION_UP, so one
					// press sends one request.
					if (event.getAction() == KeyEvent.ACTION_UP && mobileInput.length() == 11) {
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
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					if (verifyCodeInput.length() > 0) {
						commitButton.requestFocus();
					}
				}
				return false;
			}
		});
		commitButton.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					if (event.getAction() == KeyEvent.ACTION_UP && mobileInput.length() == 11 && verifyCodeInput.length() > 0) {
						onCommitClicked(v);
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
				// Pasting "123456789012" leaves "12345678901"; setText re-enters this watcher with
				// 11 characters, which ends the recursion, and the cursor is moved back to the
				// end.
				if (s.length() > 11) {
					mobileInput.setText(s.subSequence(0, 11));
					mobileInput.setSelection(mobileInput.length());
				}
				updateCommitState();
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The get-code button is usable at exactly 11 characters, matching the Enter
				// handlers' check.
				getCodeButton.setEnabled(mobileInput.length() == 11);
			}
		});

		verifyCodeInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				updateCommitState();
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@Override
	protected void reloadUi(DataModel data) {

	}

}
