/*
 * Toast helpers: plain short toasts and an error toast whose text depends on the error code and
 * the exception message.
 */
package com.pridelix.wspay.ui.util;

import android.content.Context;
import android.widget.Toast;

import com.pridelix.wspay.R;

public class ToastUtils {
    public static void showToast(Context context, CharSequence text) {
        showToastWithDuration(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToastWithDuration(Context context, CharSequence text, int duration) {
        Toast.makeText(context, text, duration).show();
    }

    public static void showErrorToast(Context context, int error, Throwable exception) {
        String showInfo;
        // Error -1 gives the fixed network-failure text; otherwise the message must be non-null,
        // and one containing "refused" maps to the connection_fail string while any other is shown
        // as is.
        if (error != -1) {
            if (exception.getMessage().contains("refused")) {
                showInfo = context.getResources().getString(R.string.connection_fail);
            } else {
                showInfo = exception.getMessage();
            }
        } else {
            showInfo = "网络连接失败";
        }
        showToast(context, showInfo);

    }


}
