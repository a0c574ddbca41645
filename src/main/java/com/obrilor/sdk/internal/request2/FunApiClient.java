/*
 * A single shared client that stores a context and a signing key and starts one new AsyncTask per
 * API call. setContext has to be called before any request method. Each task reads the context in
 * its constructor for the package name and later for host strings. setSignKey has to be called
 * before the tasks that take the key, because they sign requests and decrypt responses with it.
 * Every request method builds a fresh task and calls execute. The request object becomes the
 * task's data, and the callback receives the result on the worker thread. AsyncTask.execute is
 * meant to be called from the main thread.
 */
package com.obrilor.sdk.internal.request2;

import android.content.Context;
import android.text.TextUtils;

import com.obrilor.sdk.internal.RequestCallback;
import com.obrilor.sdk.internal.request.AccountCodeRequest;
import com.obrilor.sdk.internal.request.LoginRequest;
import com.obrilor.sdk.internal.request.PayOrderRequest;
import com.obrilor.sdk.internal.request.PhoneRequest;
import com.obrilor.sdk.internal.response.GameLoginResponse;
import com.obrilor.sdk.internal.response.GenericResponse;
import com.obrilor.sdk.internal.response.LoginResponse;
import com.obrilor.sdk.internal.response.PayQrResponse;
import com.obrilor.sdk.internal.response.StateResponse;
import com.obrilor.sdk.util.AesUtils;

public class FunApiClient {

    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    private static FunApiClient instance;

    private Context context;
    private String signKey;

    public static FunApiClient getInstance() {
        if (instance == null) {
            instance = new FunApiClient();
        }

        return instance;
    }

    private FunApiClient() {
    }

    /**
     * This context is passed to every task started afterwards; tasks started earlier keep the one
     * they were given.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * The same key is used by encrypt and decrypt here and is handed to every task that signs or
     * decrypts.
     */
    public void setSignKey(String signKey) {
        this.signKey = signKey;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Null or empty input returns null without calling AesUtils.
     */
    public String encrypt(String data) {
        if(!TextUtils.isEmpty(data)) {
            return AesUtils.encrypt(data, signKey);
        }
        return null;
    }

    /**
     * Mirrors encrypt: null or empty input returns null.
     */
    public String decrypt(String data) {
        if(!TextUtils.isEmpty(data)) {
            return AesUtils.decrypt(data, signKey);
        }
        return null;
    }

    /**
     * 游客登录
     */
    public void guestLogin(RequestCallback<GenericResponse> callback) {
        new KeyRequest(context, callback).execute();
    }

    /**
     * 检查手机特征码注册情况
     */
    public void checkRegistered(PhoneRequest request, RequestCallback<StateResponse> callback) {
        // The task may answer from a locally stored account without contacting the server.
        new RegisteredCheckTask(context, signKey, callback).execute(request);
    }

    /**
     * hardware码登录
     */
    public void hardwareLogin(RequestCallback<GenericResponse> callback) {
        // No key is passed, since HardwareLoginTask neither signs its request nor decrypts the
        // response.
        new HardwareLoginTask(context, callback)
                .execute();
    }

    /**
     * 使用手机号码获取验证码
     */
    public void requestFunCode(PhoneRequest request, RequestCallback<GenericResponse> callback) {
        // The PhoneRequest becomes the task's data and must carry the phone number to sign.
        new FunCodeTask(context, signKey, callback)
                .execute(request);
    }

    /**
     * 发送验证码
     */
    public void sendCode(PhoneRequest request, RequestCallback<GenericResponse> callback) {
        new SendCodeTask(context, signKey, callback)
                .execute(request);
    }

    /**
     * 验证码登录
     */
    public void codeLogin(AccountCodeRequest request, RequestCallback<GameLoginResponse> callback) {
        new RegisterRequest(context, signKey, callback)
                .execute(request);
    }

    /**
     * 重置密码
     */
    public void passwordLogin(AccountCodeRequest request, RequestCallback<GameLoginResponse> callback) {
        new ResetPasswordRequest(context, signKey, callback)
                .execute(request);
    }

    /**
     * 迁移帐号
     */
    public void transferAccount(AccountCodeRequest request, RequestCallback<GameLoginResponse> callback) {
        new TransferTask(context, signKey, callback)
                .execute(request);
    }

    /**
     * 帐号登录
     */
    public void login(LoginRequest request, RequestCallback<GameLoginResponse> callback) {
        // LoginTask builds a different payload for each LoginRequest type.
        new LoginTask(context, signKey, callback)
                .execute(request);
    }

    /**
     * 用户登录查询
     */
    public void queryLoginInfo(AccountCodeRequest request, RequestCallback<LoginResponse> callback) {
        new GatewayListRequest(context, signKey, callback).execute(request);
    }

    /**
     * 请求支付订单信息
     */
    public void requestPayQrCode(PayOrderRequest request, RequestCallback<PayQrResponse> callback) {
        new OrderRequest(context, signKey, callback).execute(request);
    }
}
