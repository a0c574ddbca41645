/*
 * Stores a server timestamp and the boot-relative local time it was taken at, then extrapolates
 * the current server time from the time elapsed since boot.
 */
package com.letv.core.timer;

import android.os.SystemClock;

public class TimeRecord {
  /**
   * -1 in either field means the record is not yet synced.
   */
  private long serverTime = -1;
  private long localTime = -1;

  public TimeRecord() { }

  public static long elapsedRealtime() {
    //SystemClock.elapsedRealtime() represents the milliseconds since boot, including sleep
    return SystemClock.elapsedRealtime();
  }


  synchronized public long getServerTime() {
    return serverTime;
  }

  synchronized public void setServerTime(long serverTime) {
    this.serverTime = serverTime;
  }

  synchronized public long getLocalTime() {
    return localTime;
  }

  synchronized public void setLocalTime(long localTime) {
    this.localTime = localTime;
  }

  synchronized protected boolean isSynced() {
    return (serverTime != -1 && localTime != -1);
  }

  /**
   * Example: server time 1,000,000 recorded at elapsed 5,000, now elapsed 8,000, gives 1,003,000;
   * an unsynced record gives 0.
   */
  public long computeTime() {
    return isSynced() ? (getServerTime() + elapsedRealtime() - getLocalTime()) : 0;
  }

  /**
   * An unsynced record falls back to the device wall clock.
   */
  public long getTime() {
    return isSynced() ? computeTime() : System.currentTimeMillis();
  }
}
