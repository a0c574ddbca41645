package com.letv.core.timer;

/**
 * You must be cautious here, the callback is always in the UIThread, so please, do not
 * execute any time consuming tasks in UiThread
 */
public interface TimeCallback {
  /**
   * err is TIME_ERROR_OK only when time holds both a server and a local value.
   */
  void onTimeResult(TimeErrorCode err, TimeRecord time);
}
