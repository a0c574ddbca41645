/*
 * Fetches the scan state with a GET through DataRequest and relays it to the shared instance's one
 * listener on the main thread, tagging failures with "qrcode". Each executeData call makes one
 * check and yields one callback.
 */
package com.lenovo.stv.payment.datamanager;

import com.lenovo.stv.payment.models.LoginData;

/**
 * Asks whether the login QR code was scanned and confirmed; the reply (LoginData, with the user
 * once confirmed) goes to the listener.
 */
public class QrcodeManager {

    public interface DataResultInterface {
        void showData(Object object);

        void failed(String msg, int errorCode, String from);

        void noData();
    }

    private static final QrcodeManager INSTANCE = new QrcodeManager();

    /**
     * Read when the reply arrives, so it must be set by then, and replacing it also redirects
     * replies still pending.
     */
    private DataResultInterface listener;

    public static QrcodeManager getInstance() {
        return INSTANCE;
    }

    public void setDataResultListener(DataResultInterface listener) {
        this.listener = listener;
    }

    public void executeData(String url) {
        DataRequest.send(url, null, LoginData.class, new DataRequest.Result<LoginData>() {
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
                listener.failed(message, code, "qrcode");
            }
        });
    }
}
