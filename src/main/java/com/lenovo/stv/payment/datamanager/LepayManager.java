/*
 * Shares one instance whose single listener receives the outcome of every executeData call on the
 * main thread, with failures tagged "lepay". The URL is fetched with a GET and the reply is read
 * as LepayData.
 */
package com.lenovo.stv.payment.datamanager;

import com.lenovo.stv.payment.models.LepayData;

/**
 * Asks the pay gateway for one QR pay page (a signed LePayUrl request); the reply (LepayData)
 * goes to the listener.
 */
public class LepayManager {

    public interface DataResultInterface {
        void showData(Object object);

        void noData();

        void failed(String msg, int errorCode, String from);
    }

    private static final LepayManager INSTANCE = new LepayManager();

    /**
     * Read when each reply arrives, not when the request is sent, so it must be set by then, and a
     * later setDataResultListener also takes over replies still pending.
     */
    private DataResultInterface listener;

    public static LepayManager getInstance() {
        return INSTANCE;
    }

    public void setDataResultListener(DataResultInterface listener) {
        this.listener = listener;
    }

    public void executeData(String url) {
        DataRequest.send(url, null, LepayData.class, new DataRequest.Result<LepayData>() {
            @Override
            public void ok(LepayData value) {
                listener.showData(value);
            }

            @Override
            public void empty() {
                listener.noData();
            }

            @Override
            public void error(String message, int code) {
                listener.failed(message, code, "lepay");
            }
        });
    }
}
