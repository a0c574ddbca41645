/*
 * Receives the provider's resolved URI and posts it, wrapped in a UrlRunnable, to the view's
 * message queue.
 */
package com.talrizo.mediaplayer.view;

import android.net.Uri;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * 接收 UrlProvider 返回的地址
 */

class UrlCallback implements b.f.i.a_2<Uri> {

  /**
   * Weak, so a pending request does not hold the view; a cleared view drops the result.
   */
  final WeakReference viewRef;

  final int requestId;

  final Map headers;

  UrlCallback(VideoView videoView, WeakReference refView, int requestId, Map headers) {
    this.viewRef = refView;
    this.requestId = requestId;
    this.headers = headers;
  }

  @Override
  public void accept(Uri uri) {
    VideoView view = (VideoView) viewRef.get();

    if (view != null) {
      view.post(new UrlRunnable(this, uri));
    }

  }


}
