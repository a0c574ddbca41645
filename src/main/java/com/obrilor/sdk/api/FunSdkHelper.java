/*
 * Acts as the SDK's public entry point: a lazily created singleton that holds the application
 * context, sends login and payment requests either to FunApiClient or to BaseActivity screens, and
 * reports each login and payment step to StatisticsReporter. funInit sets mAppContext, which every
 * other path uses, so it has to run first. Login methods store the caller's callback in
 * CallbackStore before anything else, and funPayOrder stores its order and callbacks there the
 * same way. funOnPayOrderCompleted closes the pay screen by broadcast. Saved accounts are read
 * from AccountStore.
 */
package com.obrilor.sdk.api;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.obrilor.sdk.account.R;
import com.obrilor.sdk.api.callback.IFunInitCallback;
import com.obrilor.sdk.api.callback.IFunLoginCallback;
import com.obrilor.sdk.api.callback.IFunPayOrderCallback;
import com.obrilor.sdk.api.callback.IFunPayResultCallback;
import com.obrilor.sdk.internal.AccountStore;
import com.obrilor.sdk.internal.CallbackStore;
import com.obrilor.sdk.internal.RequestCallback;
import com.obrilor.sdk.internal.request2.FunApiClient;
import com.obrilor.sdk.internal.request.AccountCodeRequest;
import com.obrilor.sdk.internal.request.LoginRequest;
import com.obrilor.sdk.internal.response.GameLoginResponse;
import com.obrilor.sdk.internal.response.GenericResponse;
import com.obrilor.sdk.internal.ui.BaseActivity;
import com.obrilor.sdk.internal.ui.LoginEntryDialog;
import com.obrilor.sdk.util.DeviceUtil;
import com.obrilor.sdk.util.StatisticsReporter;

import java.util.List;

public class FunSdkHelper {
    /**
     * Null until funInit sets it; every intent, broadcast and AccountStore lookup here uses it.
     */
    private Context mAppContext;
    /**
     * Set by funIsHall; for any failure code but -1006 it decides between reopening the login
     * screen (false) and passing the failure to the caller (true).
     */
    private boolean mIsHall;
    /**
     * Read by AccountStore through testIsDebug: true switches account storage from encrypted
     * system settings to AccountPrefs.
     */
    private boolean mDebug = false;

    /**
     * Signals the outcome by broadcast rather than through a direct reference, so any receiver of
     * ACTION_PAY_COMPLETED gets the boolean under "result".
     */
    private void closePayOrderView(boolean successful) {
        Intent intent = new Intent("com.obrilor.sdk.ACTION_PAY_COMPLETED");
        intent.putExtra("result", successful);
        mAppContext.sendBroadcast(intent);
    }

    /**
     * Sends one login request through FunApiClient and turns the reply into a GameAccount for the
     * callback. A null request becomes a type-1 request with every other field null.
     */
    private void funLogin(final LoginRequest loginRequestTmp, final IFunLoginCallback callback) {
        final LoginRequest requestTmp = loginRequestTmp != null
                ? loginRequestTmp : new LoginRequest(1, null, null, null);
        //上报登录操作
        if (requestTmp.getType() == 1) {
            // Request types map to report codes: type 1 reports the MAC address with code 2, type
            // 3 reports the account name with 3, and type 2 reports it with 1. Any other type
            // reports nothing. The failure and success branches below repeat this mapping.
            StatisticsReporter.reportLoginOperation(mAppContext, DeviceUtil.getMacAddress(), 2);
        } else if (requestTmp.getType() == 3) {
            StatisticsReporter.reportLoginOperation(mAppContext, requestTmp.getAccountName(), 3);
        } else if (requestTmp.getType() == 2) {
            StatisticsReporter.reportLoginOperation(mAppContext, requestTmp.getAccountName(), 1);
        }
        FunApiClient.getInstance().login(requestTmp, new RequestCallback<GameLoginResponse>() {
            @Override
            public void onFailure(int code, String message) {
                // Code -1006 always goes back to the caller. For other codes a non-hall app
                // reopens the login screen instead, and the callback is then not called.
                if (code == -1006) {
                    if (callback != null) {
                        callback.onLoginFailed(code, message);
                    }
                } else if (!mIsHall) {
                    showLoginView(null);
                } else if (callback != null) {
                    callback.onLoginFailed(code, message);
                }
                //上报登录失败
                if (requestTmp.getType() == 1) {
                    // Failure reports add the server code to the same type mapping.
                    StatisticsReporter.reportLoginFailure(mAppContext, DeviceUtil.getMacAddress(), 2, code);
                } else if (requestTmp.getType() == 3) {
                    StatisticsReporter.reportLoginFailure(mAppContext, requestTmp.getAccountName(), 3, code);
                } else if (requestTmp.getType() == 2) {
                    StatisticsReporter.reportLoginFailure(mAppContext, requestTmp.getAccountName(), 1, code);
                }
            }

            @Override
            public void onSuccess(final GameLoginResponse response) {
                if (callback != null) {
                    // The GameAccount is built from the reply's account id, user name, token and
                    // login time.
                    callback.onLoginSuccess(new GameAccount(response.getAccountId(), response.getUserName(),
                            response.getToken(), response.getLoginTime()));
                }
                //上报登录成功
                if (requestTmp.getType() == 1) {
                    StatisticsReporter.reportLoginOperationResult(mAppContext, DeviceUtil.getMacAddress(), 2);
                } else if (requestTmp.getType() == 3) {
                    StatisticsReporter.reportLoginOperationResult(mAppContext, requestTmp.getAccountName(), 3);
                } else if (requestTmp.getType() == 2) {
                    StatisticsReporter.reportLoginOperationResult(mAppContext, requestTmp.getAccountName(), 1);
                }
            }
        });
    }

    private static FunSdkHelper sHelper;

    private FunSdkHelper() {
    }

    /**
     * Creates the single helper on the first call, and later calls return the same object, so the
     * state set by funInit and funIsHall is shared by all callers.
     */
    public static FunSdkHelper getInstance() {
        if (sHelper == null) {
            sHelper = new FunSdkHelper();
        }
        return sHelper;
    }

    /**
     * 显示登录界面; phone : 非空时随登录界面传入
     */
    private void showLoginView(String phone) {
        // Opens BaseActivity in login mode. NEW_TASK is required because mAppContext need not be
        // an Activity. A non-empty phone value is sent as a prefilled account name.
        Intent intent = new Intent(mAppContext, BaseActivity.class);
        intent.putExtra("op", "login");
        if (!TextUtils.isEmpty(phone)) {
            intent.putExtra("phone", phone);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mAppContext.startActivity(intent);
    }

    private void showPayOrderView(PayOrderData data) {
        Intent intent = new Intent(mAppContext, BaseActivity.class);
        // The order travels to BaseActivity as an Intent extra, so PayOrderData must be something
        // an Intent can carry.
        intent.putExtra("data", data);
        intent.putExtra("op", "pay");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mAppContext.startActivity(intent);
    }

    public List<UserAccount> funGetAllAccount() {
        // Visitor (type 0) accounts come back with a null name.
        return AccountStore.INSTANCE.getAllAccounts(mAppContext);
    }

    public UserAccount funGetDefAccount() {
        return AccountStore.INSTANCE.getDefaultAccount(mAppContext);
    }

    public void funInit(Context context, final IFunInitCallback callback) {
        mAppContext = context;
        // The context goes to FunApiClient before any request is made.
        FunApiClient.getInstance().setContext(mAppContext);

        String userId = AccountStore.INSTANCE.getUserId(mAppContext);
        // When the account provider gives no user id, a hardware login starts first with no
        // callback. Its result is not awaited before the guest login below.
        if (TextUtils.isEmpty(userId)) {
            FunApiClient.getInstance().hardwareLogin(null);
        }
        // Init succeeds only when the guest login succeeds. The reply's sign key is then given to
        // FunApiClient, and onInitSuccess receives null.
        FunApiClient.getInstance().guestLogin(new RequestCallback<GenericResponse>() {
            @Override
            public void onFailure(int code, String message) {
                if (callback != null) {
                    callback.onInitFailed(code, message);
                }
            }

            @Override
            public void onSuccess(GenericResponse response) {
                FunApiClient.getInstance().setSignKey(response.getSignKey());
                if (callback != null) {
                    callback.onInitSuccess(null);
                }
            }
        });
    }

    public void funIsHall(boolean mIsHall) {
        this.mIsHall = mIsHall;
    }

    public void funOnPayOrderCompleted(boolean successful) {
        // Closes the pay screen first, then reports the result with code 10 under the default
        // account's name.
        closePayOrderView(successful);
        //上报支付结果
        if (successful) {
            StatisticsReporter.reportPaymentOperationResult(mAppContext, funGetDefAccount().getAccountName(), 10);
        } else {
            StatisticsReporter.reportPaymentOperationFailure(mAppContext, funGetDefAccount().getAccountName(), 10);
        }
    }

    public void funPayOrder(PayOrderData data, IFunPayOrderCallback callback) {
        funPayOrder(data, callback, null);
    }

    /**
     * Rejects the order with -1005 when data is null or its account name differs from the default
     * account's, and with -1008 when there is no default account. Only a match opens the pay
     * screen and stores the order and both callbacks in CallbackStore. Example: default account
     * "acc1" with an order for "acc2" gives -1005.
     */
    public void funPayOrder(PayOrderData data, IFunPayOrderCallback callback, IFunPayResultCallback resultCallback) {
        if (data == null) {
            if (callback != null) {
                callback.onPayOrderFailed(
                        -1005, null);
            }
            return;
        }
        UserAccount account = funGetDefAccount();
        if (account == null) {
            if (callback != null) {
                callback.onPayOrderFailed(
                        -1008, null);
            }
            return;
        }
        if (TextUtils.equals(data.getAccountName(), account.getAccountName())) {
            showPayOrderView(data);
            CallbackStore.INSTANCE.setPayOrder(data, callback, resultCallback);
        } else {
            if (callback != null) {
                callback.onPayOrderFailed(
                        -1005, null);
            }
        }
    }

    public void funShowLoginOptions(Context context, final IFunLoginCallback callback) {
        // Stores the callback, then shows a two-button dialog: the first button opens the login
        // screen, the second runs visitor login with the same callback.
        CallbackStore.INSTANCE.setLoginCallback(callback);
        LoginEntryDialog dialog = new LoginEntryDialog(context);
        dialog.setLoginButton(R.string.login_option_fun, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showLoginView(null);
            }
        });
        dialog.setRegisterButton(R.string.login_option_visitor, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                funVistorLogin(callback);
            }
        });
        dialog.show();
    }

    /**
     * 使用指定账号登录; usingSaveTokenLogin 为 true 时使用保存的token登录，否则显示登录界面
     */
    public void funUserLogin(UserAccount account, IFunLoginCallback callback, boolean usingSaveTokenLogin) {
        // The callback is stored even when the call falls through to the other overload, which
        // stores it again.
        CallbackStore.INSTANCE.setLoginCallback(callback);
        if (account == null) {
            // A null account means the most recently used account is tried instead.
            funUserLogin(callback, usingSaveTokenLogin);
            return;
        }
        if (usingSaveTokenLogin) {
            // A credential exists only when a stored record has the same name. Without one, the
            // login screen opens with that name filled in.
            LoginRequest loginRequest = AccountStore.INSTANCE.findLoginCredential(mAppContext, account);
            if (loginRequest == null) {
                showLoginView(account != null ? account.getAccountName() : null);
                return;
            }
            // Only type 1 logs in with the saved token. Types 2, 3 and 4 do nothing, so this call
            // fires no callback, and other types open an empty login screen. The saved credential
            // is a type-2 request, so funLogin reports it with code 1.
            switch (account.getType()) {
                case 1:
                    funLogin(loginRequest, callback);
                    break;
                case 2:
                case 3:
                case 4:
                    // 不自动登录
                    break;
                default:
                    showLoginView(null);
                    break;
            }
        } else {
            // With token login off, the screen opens prefilled with this account's name.
            showLoginView(account != null ? account.getAccountName() : null);
        }
    }

    /**
     * 使用最近登录的账号登录; usingSaveTokenLogin 为 false 或没有保存的token时显示登录界面
     */
    public void funUserLogin(IFunLoginCallback callback, boolean usingSaveTokenLogin) {
        CallbackStore.INSTANCE.setLoginCallback(callback);
        // getLatestAccount skips type-0 accounts, so a visitor account is never picked here.
        UserAccount account = AccountStore.INSTANCE.getLatestAccount(mAppContext);
        // Falls through to the login screen when token login is off, when there is no account, or
        // when no saved credential matches. The name is passed only if an account was found.
        if (usingSaveTokenLogin && account != null) {
            LoginRequest loginRequest = AccountStore.INSTANCE.findLoginCredential(mAppContext, account);
            if (loginRequest != null) {
                funLogin(loginRequest, callback);
                return;
            }
        }
        showLoginView(account == null ? null : account.getAccountName());
    }

    /**
     * 游客登录
     */
    public void funVistorLogin(IFunLoginCallback callback) {
        CallbackStore.INSTANCE.setLoginCallback(callback);
        // Any stored type-0 account leads straight to a type-1 login using the MAC address.
        List<UserAccount> accounts = funGetAllAccount();
        if (accounts != null && !accounts.isEmpty()) {
            for (UserAccount account : accounts) {
                if (account.getType() == 0) {
                    LoginRequest loginRequest = new LoginRequest(1,
                            DeviceUtil.getMacAddress(), null, null);
                    funLogin(loginRequest, callback);
                    return;
                }
            }
        }
        final IFunLoginCallback cb = callback;
        // Otherwise a code login with all-null fields runs first. Success and failure code 439
        // both lead to the same MAC-address login, and any other failure goes to the callback.
        FunApiClient.getInstance().codeLogin(new AccountCodeRequest(null, null, null), new RequestCallback<GameLoginResponse>() {
            @Override
            public void onFailure(int code, String message) {
                if (code == 439) {
                    LoginRequest loginRequest = new LoginRequest(1,
                            DeviceUtil.getMacAddress(), null, null);
                    funLogin(loginRequest, cb);
                } else {
                    if (cb != null) {
                        cb.onLoginFailed(code, message);
                    }
                }
            }

            @Override
            public void onSuccess(GameLoginResponse response) {
                LoginRequest loginRequest = new LoginRequest(1,
                        DeviceUtil.getMacAddress(), null, null);
                funLogin(loginRequest, cb);
            }
        });
    }

    /**
     * Switching this after accounts are loaded changes which store AccountStore reads and writes.
     */
    public void testDebug(boolean isDebug) {
        mDebug = isDebug;
    }

    public boolean testIsDebug() {
        return mDebug;
    }
}
