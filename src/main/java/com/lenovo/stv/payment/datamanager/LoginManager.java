/*
 * Posts the login form through DataRequest and relays the outcome to the shared instance's one
 * listener on the main thread, tagging failures with "login".
 */
package com.lenovo.stv.payment.datamanager;

import android.content.Context;

import com.lenovo.stv.payment.models.LoginData;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Lenovo ID login with account and password; the reply (LoginData) goes to the listener.
 */
public class LoginManager {

    public interface DataResultInterface {
        void showData(Object object);

        void noData();

        void failed(String msg, int errorCode, String from);
    }

    private static final LoginManager INSTANCE = new LoginManager();

    /**
     * Read when the reply arrives rather than when the request is sent, so it must be set by then
     * and a newer listener also receives pending replies.
     */
    private DataResultInterface listener;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void setDataResultListener(DataResultInterface listener) {
        this.listener = listener;
    }

    public void executeLogin(String url, String account, String password, int versionCode, Context context) {
        // The LinkedHashMap keeps the posted fields in the order account, password, versionCode;
        // versionCode goes as decimal text, so 12 is sent as versionCode=12.
        Map<String, String> form = new LinkedHashMap<String, String>();
        form.put("account", account);
        form.put("password", password);
        form.put("versionCode", String.valueOf(versionCode));
        DataRequest.send(url, form, LoginData.class, new DataRequest.Result<LoginData>() {
            @Override
            public void ok(LoginData value) {
                listener.showData(value);
            }

            @Override
            public void empty() {
                listener.noData();
            }

            @Override
            public void error(String message, int code) {
                listener.failed(message, code, "login");
            }
        });
    }
}
