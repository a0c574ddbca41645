/*
 * Starts an asynchronous time fetch that reports its result to the given callback.
 */
package com.letv.core.timer;

public interface TimeSource {
  void fetchTime(TimeCallback callback);
}
