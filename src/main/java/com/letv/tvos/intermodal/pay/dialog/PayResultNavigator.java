/*
 * Shows the dialog that ends a payment and passes the user's answer to an OnPayResultListener with
 * the request code. A success has a single confirm button. A failure offers a retry, reported with
 * the request code alone, or giving up, reported with the failure's code and text. Neither dialog
 * can be closed with back.
 */
package com.letv.tvos.intermodal.pay.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.letv.tvos.intermodal.b.ResourceUtils;
import com.letv.tvos.intermodal.pay.listener.OnPayResultListener;

/**
 * Tells how a payment ended. The listener hears the request code: 0 paid, 1 paid with coins, 2
 * order failed, 3 coin payment failed. A failure offers to try again (confirm) or give up
 * (cancel, with the code and text of the failure).
 */
public final class PayResultNavigator {

    public static void showPaySuccess(Activity activity, String price, OnPayResultListener listener) {
        // The resource text is the format pattern, and price fills it unchanged.
        showSuccess(activity, 0, String.format(ResourceUtils.getString("le_pay_success"), price), listener);
    }

    public static void showCoinPaySuccess(Activity activity, String totalAmount, OnPayResultListener listener) {
        showSuccess(activity, 1, String.format(ResourceUtils.getString("le_coin_pay_success"), totalAmount), listener);
    }

    /**
     * code and msg are only shown here, and they come back to the listener only if the user gives
     * up.
     */
    public static void showPayFailure(Activity activity, int code, String msg, OnPayResultListener listener) {
        showFailure(activity, 2, code, msg, listener);
    }

    public static void showCoinPayFailure(Activity activity, int code, String msg, OnPayResultListener listener) {
        showFailure(activity, 3, code, msg, listener);
    }

    private static void showSuccess(Activity activity, final int requestCode, String message,
            final OnPayResultListener listener) {
        // No dialog for a missing or finishing activity, and the listener then hears nothing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(ResourceUtils.getString("le_confirm"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirm is the only exit from a success dialog, so the listener always
                        // gets onResultConfirm with 0 or 1.
                        listener.onResultConfirm(requestCode);
                    }
                })
                .show();
    }

    private static void showFailure(Activity activity, final int requestCode, final int code, final String msg,
            final OnPayResultListener listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The pattern receives msg first and code second, so a resource text expecting an integer
        // in its first placeholder would throw IllegalFormatConversionException.
        new AlertDialog.Builder(activity)
                .setMessage(String.format(ResourceUtils.getString("le_pay_failure"), msg, code))
                .setCancelable(false)
                .setPositiveButton(ResourceUtils.getString("le_retry"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A retry reports only the request code; from 2 or 3 the listener tells
                        // whether to redo the order or the coin payment.
                        listener.onResultConfirm(requestCode);
                    }
                })
                .setNegativeButton(ResourceUtils.getString("le_cancel"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Giving up passes back the failure's code and text so the listener can
                        // report them onward.
                        listener.onResultCancel(requestCode, code, msg);
                    }
                })
                .show();
    }
}
