/*
 * Shows the pay screens' two-button questions and reports the press to one OnCommonListener,
 * tagged with the dialog's type. Each public method chooses the type and three string resource
 * names. show resolves these through ResourceUtils and builds a dialog that back or an outside
 * touch cannot close, so it ends only through one of its two buttons.
 */
package com.letv.tvos.intermodal.pay.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.letv.tvos.intermodal.b.ResourceUtils;
import com.letv.tvos.intermodal.pay.listener.OnCommonListener;

/**
 * The questions the pay screens ask. Each dialog answers its listener with its type: 0 network
 * error, 1 load error, 2 leave the payment, 3 not enough coins.
 */
public final class ErrorPageHelper {

    public static void showNetworkError(Activity activity, OnCommonListener listener) {
        show(activity, 0, "le_network_error", "le_retry", "le_exit", listener);
    }

    public static void showLoadError(Activity activity, OnCommonListener listener) {
        show(activity, 1, "le_load_error", "le_retry", "le_exit", listener);
    }

    public static void showCancelPayDialog(Activity activity, OnCommonListener listener) {
        // Here confirm means leaving the payment and cancel means going on with it, so
        // onConfirm(2) is a request to quit.
        show(activity, 2, "le_cancel_pay_tips", "le_cancel_pay", "le_continue_pay", listener);
    }

    public static void showNoEnoughCoinDialog(Activity activity, OnCommonListener listener) {
        // Confirm here means recharging coins.
        show(activity, 3, "le_coin_not_enough", "le_recharge", "le_cancel", listener);
    }

    private static void show(Activity activity, final int type, String message, String confirm, String cancel,
            final OnCommonListener listener) {
        // No dialog is shown for a missing or finishing activity, and the listener is then never
        // called, so callers must not wait on it.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(ResourceUtils.getString(message))
                .setCancelable(false)
                .setPositiveButton(ResourceUtils.getString(confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The listener is used only when a button is pressed, so it must be
                        // non-null by then.
                        listener.onConfirm(type);
                    }
                })
                .setNegativeButton(ResourceUtils.getString(cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancel(type);
                    }
                })
                .show();
    }
}
