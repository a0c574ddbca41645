/*
 * Gives each time provider its own TimeRecord and reports the fetch outcome to a callback on the
 * UI thread: TIME_ERROR_OK when the record holds both timestamps, TIME_ERROR_FETCH_ERROR
 * otherwise.
 */
package com.letv.core.timer;

import com.letv.core.utils.HandlerUtils;

public abstract class TimeProviderBase implements TimeSource {
  private TimeRecord clock = null;

  public TimeProviderBase() { clock = new TimeRecord(); }

  protected TimeRecord getClock() {
    return clock;
  }

  protected void dispatchResult(final TimeCallback callback) {
    // A null callback returns before anything is posted, so nothing is reported.
    if (callback == null) {
      return;
    }

    HandlerUtils.getUiThreadHandler().post(new Runnable() {
      @Override
      public void run() {
        if (clock == null) {
          clock = new TimeRecord();
        }

        if (clock.isSynced()) {
          callback.onTimeResult(TimeErrorCode.TIME_ERROR_OK, clock);
        } else {
          callback.onTimeResult(TimeErrorCode.TIME_ERROR_FETCH_ERROR, clock);
        }
      }
    });
  }
}
