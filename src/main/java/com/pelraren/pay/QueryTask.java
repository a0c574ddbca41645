/*
 * Runs one QR request off the caller's thread and reports it exactly once: onSuccess with the data
 * field, or onError.
 */
package com.pelraren.pay;

import java.net.MalformedURLException;
import java.net.URL;

import com.pelraren.pay.response.ApiResponse;

final class QueryTask implements Runnable {

    private String              url;
    private OnHttpCallback callback;

    QueryTask(final String originUrl, final OnHttpCallback callback) {
        this.url = originUrl;
        this.callback = callback;
    }

    @Override
    public final void run() {
        ApiResponse response = null;
        URL url = null;
        try {
            url = new URL(this.url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        if (url != null)
            response = HttpHelper.request(url);
        // 200 here is the JSON code from the body; HTTP failures carry other codes.
        if (response != null && response.getCode() == 200) {
            this.callback.onSuccess(response.getData());
        } else {
            // A malformed URL leaves response null, reported as code 0 with an empty message.
            int code = response == null ? 0 : response.getCode();
            String msg = response == null ? "" : response.getMessage();
            this.callback.onError(code, msg);
        }
    }

}
