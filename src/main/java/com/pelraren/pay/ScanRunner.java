/*
 * Polls the payment result URL every 3 seconds on the thread that calls scan until it reaches an
 * outcome. Success needs order state 1 together with callback flag 1. An error is reported on the
 * second state-1 poll without that flag, on any non-200 reply except a timeout, or on a missing
 * reply. stopScan clears the flag that the loop checks once per pass, so a request already in
 * flight still completes and may report.
 */
package com.pelraren.pay;

import java.net.MalformedURLException;
import java.net.URL;

import com.pelraren.pay.response.ApiResponse;
import com.pelraren.pay.response.PayStatus;

public class ScanRunner {
    /**
     * Counts state-1 polls that lack the callback flag; reset to 0 when scan starts.
     */
    private Integer retryCount = 0;
    private boolean running = true;
    private String url;
    private OnHttpCallback callback;

    ScanRunner(String url, OnHttpCallback callback){
        this.url = url;
        this.callback = callback;
    }

    final void scan(){
        synchronized (retryCount)
        {
            retryCount = 0;
        }
        this.running = true;


        while (this.running){


            URL url = null;
            try {
                url = new URL(this.url);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            ApiResponse response = null;
            if (url != null)
                response = HttpHelper.request(url);

            if (response != null) {
                // The code is the JSON code of the body, or HttpHelper's negative code after a
                // network failure.
                if (response.getCode() == 200 && response.getData()!=null){

                    PayStatus status = new PayStatus(response.getData());
                    // Any state other than 1 counts as still pending, and polling goes on.
                    if (status.getState() == 1){
                        if (status.getCallbackFlag() == 1){

                            callback.onSuccess(response.getData());

                            running = false;
                            break;
                        }

                        /**第三方请求失败再重试一次*/
                        synchronized (retryCount)
                        {
                            ++retryCount;
                            // Allows one miss: the first flagless state-1 poll waits another
                            // round; the second ends with 201759.
                            if (retryCount > 1){

                                callback.onError(201759, "notice the failure of third parties");

                                running = false;
                                break;
                            }
                        }
                    }

                }else{
                    // -1003 is HttpHelper's timeout code, so timeouts retry instead of ending the
                    // scan.
                    if (response.getCode() != -1003){
                        callback.onError(response.getCode(), response.getMessage());

                        running = false;
                        break;
                    }

                }
            } else {
                callback.onError(-1000, "unknown error");

                running = false;
                break;
            }

            try {
                // An interrupt only shortens this wait; the loop continues unless running was
                // cleared.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }



        }
    }

    public void stopScan(){
        this.running = false;
    }
}
