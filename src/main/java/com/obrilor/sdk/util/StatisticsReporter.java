/*
 * Builds login and payment analytics records as ContentValues and hands them to reportEvent, which
 * sends them only when context is non-null and DeviceUtil.checkPresetApps returns true. Every
 * login method uses the event id setting_login and every payment method setting_payment.
 * click_type is 1, 2 or 3; status is 1 in the success, complete and result methods and 2 in the
 * error and failure methods, and err carries the caller's code where given. Records sharing a
 * click_type differ only in which of status, user_id, opera_type and err they include.
 */
package com.obrilor.sdk.util;

import android.content.ContentValues;
import android.content.Context;

import com.obrilor.android.ottsecurity.OttStatistics;

public class StatisticsReporter {
    /**
     * Carries only click_type 1, with no user_id or status.
     */
    public static void reportLoginPage(Context context) {
        ContentValues cv = new ContentValues();
        cv.put("click_type", 1);
        StatisticsReporter.reportEvent(context, "setting_login", cv);
    }

    /**
     * Shares click_type 2 with the login success and error records and differs from them only by
     * having no user_id or status.
     */
    public static void reportLoginBtnClick(Context context) {
        ContentValues cv = new ContentValues();
        cv.put("click_type", 2);
        StatisticsReporter.reportEvent(context, "setting_login", cv);
    }

    public static void reportLoginSuccess(Context context, String userId) {
        ContentValues cv = new ContentValues();
        cv.put("click_type", 2);
        cv.put("user_id", userId);
        cv.put("status", 1);
        StatisticsReporter.reportEvent(context, "setting_login", cv);
    }

    public static void reportLoginError(Context context, String userId, int err) {
        ContentValues cv = new ContentValues();
        cv.put("click_type", 2);
        cv.put("user_id", userId);
        cv.put("status", 2);
        cv.put("err", err);
        StatisticsReporter.reportEvent(context, "setting_login", cv);
    }

    /**
     * Same click_type as reportLoginPage and reportLoginComplete, told apart by status 2 and the
     * error code.
     */
    public static void reportLoginPageError(Context context, String userId, int err) {
        ContentValues cv = new ContentValues();
        cv.put("click_type", 1);
        cv.put("user_id", userId);
        cv.put("status", 2);
        cv.put("err", err);
        StatisticsReporter.reportEvent(context, "setting_login", cv);
    }

    /**
     * Mirrors reportLoginSuccess except for click_type 1.
     */
    public static void reportLoginComplete(Context context, String userId) {
        ContentValues cv = new ContentValues();
        cv.put("click_type", 1);
        cv.put("user_id", userId);
        cv.put("status", 1);
        StatisticsReporter.reportEvent(context, "setting_login", cv);
    }

    /**
     * Unlike the result and failure records with this click_type, it carries no status field.
     */
    public static void reportLoginOperation(Context context, String userId, int operaType) {
        ContentValues cv = new ContentValues();
        cv.put("click_type", 3);
        cv.put("opera_type", operaType);
        cv.put("user_id", userId);
        StatisticsReporter.reportEvent(context, "setting_login", cv);
    }

    public static void reportLoginOperationResult(Context context, String userId, int operaType) {
        ContentValues cv = new ContentValues();
        cv.put("click_type", 3);
        cv.put("opera_type", operaType);
        cv.put("user_id", userId);
        cv.put("status", 1);
        StatisticsReporter.reportEvent(context, "setting_login", cv);
    }

    /**
     * Like reportLoginOperationResult but with status 2 and err.
     */
    public static void reportLoginFailure(Context context, String userId, int operaType, int err) {
        ContentValues cv = new ContentValues();
        cv.put("click_type", 3);
        cv.put("opera_type", operaType);
        cv.put("user_id", userId);
        cv.put("status", 2);
        cv.put("err", err);
        StatisticsReporter.reportEvent(context, "setting_login", cv);
    }

    /**
     * Sends no status, only click_type 1 and user_id.
     */
    public static void reportPaymentButton(Context context, String userId) {
        ContentValues cv = new ContentValues();
        cv.put("click_type", 1);
        cv.put("user_id", userId);
        StatisticsReporter.reportEvent(context, "setting_payment", cv);
    }

    /**
     * Already carries status 1, so it differs from reportPaymentFailure only by that status and
     * the missing err.
     */
    public static void reportPaymentOperation(Context context, String userId, int operaType) {
        ContentValues cv = new ContentValues();
        cv.put("click_type", 2);
        cv.put("opera_type", operaType);
        cv.put("user_id", userId);
        cv.put("status", 1);
        StatisticsReporter.reportEvent(context, "setting_payment", cv);
    }

    public static void reportPaymentOperationResult(Context context, String userId, int operaType) {
        ContentValues cv = new ContentValues();
        cv.put("click_type", 3);
        cv.put("opera_type", operaType);
        cv.put("user_id", userId);
        cv.put("status", 1);
        StatisticsReporter.reportEvent(context, "setting_payment", cv);
    }

    /**
     * Records status 2 without an err field, unlike reportPaymentFailure.
     */
    public static void reportPaymentOperationFailure(Context context, String userId, int operaType) {
        ContentValues cv = new ContentValues();
        cv.put("click_type", 3);
        cv.put("opera_type", operaType);
        cv.put("user_id", userId);
        cv.put("status", 2);
        StatisticsReporter.reportEvent(context, "setting_payment", cv);
    }

    public static void reportPaymentFailure(Context context, String userId, int operaType, int err) {
        ContentValues cv = new ContentValues();
        cv.put("click_type", 2);
        cv.put("opera_type", operaType);
        cv.put("user_id", userId);
        cv.put("status", 2);
        cv.put("err", err);
        StatisticsReporter.reportEvent(context, "setting_payment", cv);
    }

    /**
     * The fixed 9 goes to OttStatistics.report unchanged for every event; records are dropped
     * without notice when the check fails.
     */
    public static void reportEvent(Context context, String eventId, ContentValues cv) {
        if (context != null && DeviceUtil.checkPresetApps(context)) {
            OttStatistics.report(context, 9, eventId, cv);
        }
    }
}
