/*
 * Login screen that checks a typed phone number and password, sends a login request and reports
 * the outcome both to the login callback in CallbackStore and to the user through toasts. Request
 * results are posted to the main thread, where the callback is told first and the host activity,
 * cast to BaseActivity, then hides its loading dialog; on success the activity finishes. The
 * register and forgot-password buttons swap in a RegisterFragment through the host's
 * replaceFragment. Statistics are reported for each attempt and for its result.
 */
package com.obrilor.sdk.internal.ui;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemProperties;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.obrilor.sdk.account.R;
import com.obrilor.sdk.api.GameAccount;
import com.obrilor.sdk.internal.CallbackStore;
import com.obrilor.sdk.internal.RequestCallback;
import com.obrilor.sdk.internal.request.LoginRequest;
import com.obrilor.sdk.internal.response.GameLoginResponse;
import com.obrilor.sdk.internal.request2.FunApiClient;
import com.obrilor.sdk.util.DeviceBrand;
import com.obrilor.sdk.util.DeviceUtil;
import com.obrilor.sdk.util.NetworkUtils;
import com.obrilor.sdk.util.StatisticsReporter;

import java.util.Locale;

public class LoginFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = LoginFragment.class.getSimpleName();

    private EditText accountInput;
    private EditText passwordInput;
    private Button loginButton;
    private Button registerButton;
    private Button forgetButton;

    /**
     * Optional prefill for the account field; null when built with the no-argument constructor.
     */
    private String phone;

    /**
     * Public no-argument constructor, which the fragment framework needs to recreate the fragment;
     * it leaves phone null.
     */
    public LoginFragment() {
        this(null);

    }

    public LoginFragment(String phone) {
        this.phone = phone;
    }

    /**
     * The work is posted to the main looper, so the callback and toast run on the UI thread
     * whatever thread calls this.
     */
    private void showLoginFailure(final int errCode, final String msg) {
        Activity activity = getActivity();
        // Only logged; the post still happens and the runnable checks the activity again.
        if (activity == null) {
            Log.i(TAG, "onLoginFailed, getActivity() is null.");
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The callback is told before the activity check, so it learns of the failure even
                // after the fragment has left its activity.
                if (CallbackStore.INSTANCE.getLoginCallback() != null) {
                    CallbackStore.INSTANCE.getLoginCallback().onLoginFailed(errCode, msg);
                }

                Activity activity = getActivity();
                if (activity == null) {
                    Log.i(TAG, "onLoginFailed, run(), getActivity() is null.");
                    return;
                }
                ((BaseActivity) activity).showLoading(false);
                int toast_id;
                // Two codes get specific messages: 1304 shows the incorrect-password toast and
                // 1403 the unregistered one; any other code, such as 500, shows the generic
                // failure text.
                switch (errCode) {
                    case 1304:
                        toast_id = R.string.toast_login_failed_incorrect_pwd;
                        break;
                    case 1403:
                        toast_id = R.string.toast_login_failed_unregister;
                        break;
                    default:
                        toast_id = R.string.toast_login_failed;
                        break;
                }
                Toast.makeText(activity, toast_id, Toast.LENGTH_SHORT).show();
                Log.i(TAG, "onLoginFailed(), login failed, errCode=" + errCode + ", msg=" + msg);
            }
        });
    }

    private void initViews(View view) {
        accountInput = view.findViewById(R.id.edittext_username);
        passwordInput = view.findViewById(R.id.edittext_password);
        loginButton = view.findViewById(R.id.login);
        registerButton = view.findViewById(R.id.register);
        forgetButton = view.findViewById(R.id.pwd_forget);

        TextView labelSubtitle = view.findViewById(R.id.setting_subtitle);
        // Devices whose build brand contains one of these names get an empty subtitle. Otherwise
        // the subtitle is set only for a preset-app device whose brand contains "obrilor", and in
        // any other case the layout text stays.
        String brand = SystemProperties.get("ro.build.brand");
        // 以下品牌的设备不显示副标题
        if (brand != null && (brand.toLowerCase(Locale.getDefault()).contains("cvte")
                || brand.toLowerCase(Locale.getDefault()).contains("cultraview")
                || brand.toLowerCase(Locale.getDefault()).contains("toptech"))) {
            labelSubtitle.setText("");
        } else if (DeviceUtil.checkPresetApps(getActivity())) {
            String mRom = DeviceBrand.getBrand(getActivity());
            if (mRom!=null && mRom.contains("obrilor")){
                labelSubtitle.setText(R.string.label_login_subtitle_fun);
            }
        }

        Resources res = getResources();
        // Hints get an absolute pixel size (the dip flag is false) so their size does not depend
        // on the text size of the input fields.
        int fontSize = res.getDimensionPixelSize(R.dimen.common_32px_text_size);
        SpannableString ss = new SpannableString(res.getString(R.string.hint_login_input_username));
        ss.setSpan(new AbsoluteSizeSpan(fontSize, false), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        accountInput.setHint(new SpannedString(ss));
        ss = new SpannableString(res.getString(R.string.hint_input_password));
        ss.setSpan(new AbsoluteSizeSpan(fontSize, false), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        passwordInput.setHint(new SpannedString(ss));

        // Prefills only when a non-empty phone was given.
        if (!TextUtils.isEmpty(phone)) {
            accountInput.setText(phone);
        }
        accountInput.requestFocus();

        loginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        forgetButton.setOnClickListener(this);

    }

    /**
     * Like showLoginFailure, posts to the main looper and tells the callback before checking the
     * activity.
     */
    private void handleLoginSuccess(final GameLoginResponse response) {
        Activity activity = getActivity();
        if (activity == null) {
            Log.i(TAG, "onLoginSuccess, getActivity() is null.");
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (CallbackStore.INSTANCE.getLoginCallback() != null) {
                    // The GameAccount is built from the response's account id, user name, token
                    // and login time.
                    CallbackStore.INSTANCE.getLoginCallback().onLoginSuccess(
                            new GameAccount(
                                    response.getAccountId(),
                                    response.getUserName(),
                                    response.getToken(),
                                    response.getLoginTime()));
                }

                Activity activity = getActivity();
                if (activity == null) {
                    Log.i(TAG, "onLoginSuccess, run(), getActivity() is null.");
                    return;
                }
                ((BaseActivity) activity).showLoading(false);
                Toast.makeText(activity, R.string.toast_login_success, Toast.LENGTH_SHORT).show();
                Log.i(TAG, "onLoginSuccess(), login success");
                // Finishing runs BaseActivity.onDestroy, which clears CallbackStore, so the
                // callback has to be told earlier in this runnable, as it is.
                activity.finish();
            }
        });
    }

    private void doLogin() {
        // The attempt is reported with the raw account text before any check, so rejected input is
        // counted too.
        StatisticsReporter.reportLoginOperation(getActivity(), accountInput.getText().toString(), 3);
        // Each check below shows a toast, logs and returns before the loading dialog appears, so
        // nothing needs hiding on these paths.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), R.string.toast_invalid_network, Toast.LENGTH_SHORT).show();
            Log.i(TAG, "doLogin(), " + getActivity().getString(R.string.toast_invalid_network));
            return;
        }

        final String account = accountInput.getText().toString();
        String password = passwordInput.getText().toString();
        if (!DeviceUtil.isMobileNumber(account)) {
            Toast.makeText(getActivity(), R.string.toast_invalid_login_phone, Toast.LENGTH_SHORT).show();
            Log.i(TAG, "doLogin(), " + getActivity().getString(R.string.toast_invalid_login_phone));
            return;
        }
        if (!DeviceUtil.isValidPassword(password)) {
            Toast.makeText(getActivity(), R.string.toast_invalid_register_pwd, Toast.LENGTH_SHORT).show();
            Log.i(TAG, "doLogin(), " + getActivity().getString(R.string.toast_invalid_register_pwd));
            return;
        }
        ((BaseActivity) getActivity()).showLoading(true);

        // The loading dialog shown above stays up until handleLoginSuccess or showLoginFailure
        // hides it on the main thread.
        LoginRequest request = new LoginRequest(3, account, password, null);

        FunApiClient.getInstance().login(request, new RequestCallback() {
            @Override
            public void onSuccess(Object response) {
                // The UI work is queued first; statistics are reported only while the fragment is
                // attached and read the account field again, not the validated value.
                handleLoginSuccess((GameLoginResponse) response);
                if(getActivity() != null) {
                    StatisticsReporter.reportLoginOperationResult(getActivity(), accountInput.getText().toString(), 3);
                }
            }

            @Override
            public void onFailure(int errCode, String msg) {
                // Same order on failure: queue the UI handling, then report the error code if the
                // fragment is still attached.
                showLoginFailure(errCode, msg);
                if(getActivity() != null) {
                    StatisticsReporter.reportLoginFailure(getActivity(), accountInput.getText().toString(), 3, errCode);
                }
            }
        });
    }

    /**
     * Replaces this fragment, so back from the register screen makes BaseActivity build a new
     * LoginFragment instead of returning to this one.
     */
    private void openRegister() {
        ((BaseActivity) getActivity()).replaceFragment(new RegisterFragment(1));
    }

    /**
     * Like openRegister, but passes 3 and the account text as typed, which may be empty.
     */
    private void openForgetPassword() {
        ((BaseActivity) getActivity()).replaceFragment(
                new RegisterFragment(3, accountInput.getText().toString()));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.login == id) {
            doLogin();
        } else if (R.id.register == id) {
            openRegister();
        } else if (R.id.pwd_forget == id) {
            openForgetPassword();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        initViews(view);
        return view;
    }
}
