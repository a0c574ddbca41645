/*
 * Both calls post a form through DataRequest and report to one listener on the shared instance.
 * Reply carries the number that tells the listener which call a successful reply answers. Empty
 * replies and failures carry no such number, and both calls tag failures with "register", so the
 * listener cannot tell those apart by call.
 */
package com.lenovo.stv.payment.datamanager;

import android.content.Context;

import com.lenovo.stv.payment.models.CheckCode;
import com.lenovo.stv.payment.models.LoginData;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Registration by mobile number: sending the SMS check code (showData type 0 with a CheckCode)
 * and registering with it, which also logs in (type 1 with a LoginData).
 */
public class RegisterManager {

    public interface DataResultInterface {
        void showData(int dataType, Object object);

        void noData();

        void failed(String msg, int errorCode, String from);
    }

    private static final RegisterManager INSTANCE = new RegisterManager();

    private DataResultInterface listener;

    public static RegisterManager getInstance() {
        return INSTANCE;
    }

    public void setDataResultListener(DataResultInterface listener) {
        this.listener = listener;
    }

    public void executeCheckCode(String url, String account, Context context) {
        Map<String, String> form = new LinkedHashMap<String, String>();
        form.put("account", account);
        // Type 0 marks the check code reply to the listener.
        DataRequest.send(url, form, CheckCode.class, new Reply<CheckCode>(0));
    }

    public void executeRegisterAndLogin(String url, String account, String password, String checkCode,
            int versionCode, Context context) {
        Map<String, String> form = new LinkedHashMap<String, String>();
        form.put("account", account);
        form.put("password", password);
        form.put("checkCode", checkCode);
        form.put("versionCode", String.valueOf(versionCode));
        // Type 1 marks the registration reply, which is read as a login.
        DataRequest.send(url, form, LoginData.class, new Reply<LoginData>(1));
    }

    /**
     * Being an inner, non-static class, it reads the manager's current listener when the reply
     * arrives on the main thread, not the one set when the request was sent.
     */
    private class Reply<T> implements DataRequest.Result<T> {
        private final int dataType;

        Reply(int dataType) {
            this.dataType = dataType;
        }

        @Override
        public void ok(T value) {
            listener.showData(dataType, value);
        }

        @Override
        public void empty() {
            listener.noData();
        }

        @Override
        public void error(String message, int code) {
            listener.failed(message, code, "register");
        }
    }
}
