/*
 * Runs on the view's message queue and passes the URI with the request's headers to
 * VideoView.setVideoURI.
 */
package com.talrizo.mediaplayer.view;

import android.net.Uri;

/**
 *  在主线程上设置获取到的地址，忽略已过期的请求
 */
class UrlRunnable implements Runnable {

    final UrlCallback callback;
    final Uri uri;

    UrlRunnable(UrlCallback callback, Uri uri) {
        this.callback = callback;
        this.uri = uri;
    }

    @Override
    public void run() {
        VideoView view = (VideoView) callback.viewRef.get();

        if (view == null) {
            return;
        }

        // For example, id 3 arriving after the counter reached 4 is discarded.
        if (callback.requestId != view.requestCounter.get()) {
            return;
        }

        view.setVideoURI(uri, callback.headers);
    }
}
