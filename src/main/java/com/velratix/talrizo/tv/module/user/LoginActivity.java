/*
 * Offers two sign-in paths on a TV: a mobile and password form submitted to the account service,
 * and a QR code encoding a URL built from a random per-instance session id. Each onStart announces
 * the session to the account service, and if that succeeds while the screen is still started, a
 * looping request tied to the session begins. onStop stops that loop. A successful response on
 * either path sets RESULT_OK and finishes. The forget and register links open other screens with
 * request code 12001, and RESULT_OK from them closes this screen as well.
 */
package com.velratix.talrizo.tv.module.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import app.res.Dimen;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.api.response.BaseResponse;
import app.api.response.TvQrCodeResponse;
import app.api.response.UserResponse;
import app.cache.store.BaseRequest;
import app.cache.store.HttpResponse2;
import app.cache.store.RequestTask;
import app.user.login.AccountManager;
import c.d.a.j.request.LoopRequest;

import com.velratix.talrizo.tv.app.AppNavigator;
import com.velratix.talrizo.tv.app.BaseActivityTV;
import com.talrizo.core.app.DataModel;
import com.talrizo.core.ui.imageview.LazyLoadingImageView;
import com.talrizo.core.util.AppUtil;
import com.talrizo.core.util.QrCodeUtils;
import com.talrizo.core.util.ViewUtils;

import java.util.UUID;

@Deprecated
public class LoginActivity extends BaseActivityTV {


	/**
	 * Generated once per instance, so the QR image drawn in initPage, the id announced in onStart
	 * and the loop all refer to the same session.
	 */
	private String sessionId = UUID.randomUUID().toString();

	private EditText mobileInput;
	private EditText passwordInput;
	private View commitButton;

	/**
	 * Replaced and stopped only under this object's monitor, in startQrLoop and stopQrLoop.
	 */
	private LoopRequest qrLoginRequest;

	/**
	 * Checked in the notify callback so that a response arriving after onStop does not start a
	 * loop that nothing would later stop.
	 */
	private boolean started;

	private String getMobile() {
		return this.mobileInput.getText().toString();
	}

	private String getPassword() {
		return this.passwordInput.getText().toString();
	}

	private String getQrContent() {
		return AppUtil.buildInviteUrl(this.sessionId);
	}

	/**
	 * Stops any existing loop before replacing the reference, so repeated starts never leave two
	 * loops running; only a successful response ends the screen.
	 */
	private void startQrLoop() {
		synchronized (this) {
			if (qrLoginRequest != null) {
				qrLoginRequest.stop();
			}
			AccountManager accountManager = AccountManager.getInstance();
			getContext();
			qrLoginRequest = accountManager.tvQrLoopLogin(this, sessionId, new RequestTask.ResultCallback<TvQrCodeResponse>() {
				@Override
				public void actionFinished(BaseRequest baseRequest, HttpResponse2 httpResponse, TvQrCodeResponse response) {
					if (BaseResponse.isSuccess(response)) {
						setResult(RESULT_OK);
						finish();
					}
				}
			});
		}
	}

	/**
	 * Exceptions from stop are swallowed so onStop always completes.
	 */
	private synchronized void stopQrLoop() {
		try {
			if (qrLoginRequest != null) {
				qrLoginRequest.stop();
			}
		} catch (Exception e) {
			// IGNORE
		}
	}

	private void refreshCommitState() {
		// Unlike the bind screen, any non-empty mobile length and password enable commit.
		this.commitButton.setEnabled(this.mobileInput.getText().length() > 0 && this.passwordInput.getText().length() > 0);
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 12001 is the request code passed by onForgetClicked and onRegistClicked, so a successful
		// result from either screen also closes this one.
		if (resultCode == RESULT_OK && requestCode == 12001) {
			finish();
		}
	}

	public void onCommitClicked(View v) {
		showNonCancelableLoading();
		AccountManager.getInstance().requestTVLogin(this, getMobile(), getPassword(), new RequestTask.ResultCallback<UserResponse>() {
			@Override
			public void actionFinished(BaseRequest request, HttpResponse2 response, UserResponse result) {
				hideLoading();
				if (response.isSuccess()) {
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
	}

	public void onForgetClicked(View v) {
		AppNavigator.openLoginRegister(this, 12001);
	}

	public void onRegistClicked(View v) {
		AppNavigator.openRegister(this, 12001);
	}

	@Override
	protected void onStart() {
		super.onStart();
		started = true;
		AccountManager accountManager = AccountManager.getInstance();
		getContext();
		// Announced on every start; on failure no loop starts and only a network toast is shown.
		accountManager.notifyTVLogin(this, this.sessionId, null, new RequestTask.ResultCallback<BaseResponse>() {
			@Override
			public void actionFinished(BaseRequest request, HttpResponse2 response, BaseResponse result) {
				if (BaseResponse.isSuccess(result)) {
					if (started) {
						startQrLoop();
					}
				} else {
					getContext();
					ViewUtils.showToast(LoginActivity.this, "请检查网络连接");
				}
			}
		});
	}
	@Override
	public void onStop() {
		super.onStop();
		// Cleared before stopping the loop so that a notify callback still pending cannot restart
		// it.
		started = false;
		stopQrLoop();
	}


	@Override
	protected void initPage(Bundle savedInstanceState) {
		setContentView(LayoutIds.activity_login);

		this.mobileInput = (EditText) findViewById(ViewIds.mobile);
		this.passwordInput = (EditText) findViewById(ViewIds.password);
		this.commitButton = findViewById(ViewIds.commit_btn);

		this.refreshCommitState();

		ImageView qrImage = (ImageView) findViewById(ViewIds.qrImage);
		String inviteUrl = getQrContent();
		getContext();
		// The bitmap side is the 300dp dimension converted to pixels for this device.
		qrImage.setImageBitmap(QrCodeUtils.createQrBitmap(inviteUrl, ViewUtils.getDimensionPixels(this, Dimen._300dp)));

		LazyLoadingImageView barcodeIndicator = (LazyLoadingImageView) findViewById(ViewIds.barcode_indicator);
		barcodeIndicator.setScaleType(ImageView.ScaleType.FIT_CENTER);
		barcodeIndicator.loadImage("ft-info/tv_login_barcode_indicator_2330.png", "");

		LazyLoadingImageView barcodeIndicatorText = (LazyLoadingImageView) findViewById(ViewIds.barcode_indicator_text);
		barcodeIndicatorText.setScaleType(ImageView.ScaleType.FIT_CENTER);
		barcodeIndicatorText.loadImage("ft-info/tv_login_barcode_indicator_text.png", "");

		// Enter advances focus only from a non-empty field; returning false keeps default key
		// handling.
		this.mobileInput.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					if (mobileInput.getText().length() > 0) {
						passwordInput.requestFocus();
					}
				}
				return false;
			}
		});
		this.passwordInput.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					if (passwordInput.getText().length() > 0) {
						commitButton.requestFocus();
					}
				}
				return false;
			}
		});
		this.commitButton.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					// Enter is consumed on both down and up but submits only on ACTION_UP, so one
					// press sends one login request.
					if (event.getAction() == KeyEvent.ACTION_UP) {
						onCommitClicked(v);
					}
					return true;
				}
				return false;
			}
		});

		this.mobileInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Same 11-character cap as the bind screen; setText re-enters the watcher with 11
				// characters, which stops the recursion.
				if (s.length() > 11) {
					mobileInput.setText(s.subSequence(0, 11));
					mobileInput.setSelection(mobileInput.length());
				}
				refreshCommitState();
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		this.passwordInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				refreshCommitState();
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});


		this.findViewById(ViewIds.forget_text).setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// With the pivot at the left edge and vertical centre, the focused link grows 20%
				// toward the right; losing focus scales it back to 1.
				v.setPivotX(0);
				v.setPivotY(v.getHeight() / 2);
				if (hasFocus) {
					v.animate().scaleX(1.2f).scaleY(1.2f).start();
				} else {
					v.animate().scaleX(1f).scaleY(1f).start();
				}
			}
		});
		this.findViewById(ViewIds.register_text).setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// With the pivot at the right edge, this link grows toward the left, mirroring the
				// forget link.
				v.setPivotX(v.getWidth());
				v.setPivotY(v.getHeight() / 2);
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
