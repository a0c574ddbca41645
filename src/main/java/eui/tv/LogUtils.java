/*
 * Each getInstance call builds a new logger that holds one fixed joined tag, and w and i pass
 * their messages to Android Log under it.
 */
package eui.tv;

import android.util.Log;

/**
 * Warnings and notes of one eui.tv module, logged under "module:tag".
 */
public final class LogUtils {

    private final String tag;

    private LogUtils(String module, String tag) {
        this.tag = module + ":" + tag;
    }

    public static LogUtils getInstance(String module, String tag) {
        return new LogUtils(module, tag);
    }

    public void w(String message) {
        // String.valueOf logs a null message as the text "null".
        Log.w(tag, String.valueOf(message));
    }

    public void i(String message) {
        Log.i(tag, String.valueOf(message));
    }
}
