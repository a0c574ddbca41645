/*
 * Two outcomes a time lookup can report: success, or failure to fetch.
 */
package com.letv.core.timer;

public enum TimeErrorCode {
    TIME_ERROR_OK,
    TIME_ERROR_FETCH_ERROR
}
