/*
 * Reads the signed-in system account's uid, auth code and app id from a content provider, and
 * pulls single string fields out of JSON. queryUid and queryAuthCodeAndAppId run the same query
 * with the fixed URI and projection, walk every row, and close the cursor on both the normal and
 * the exception path. When the provider is missing or the query fails, callers get empty or null
 * values instead of an exception.
 */
package com.quadatec.accountauthsdk;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

public final class AccountQueryHelper {

    public static final Uri USER_INFO_URI = Uri.parse("content://com.letv.account.userinfo/uid_for_sdk");

    /**
     * Values are looked up by column name through getColumnIndex, so the order of this array does
     * not matter.
     */
    private static final String[] PROJECTION = new String[]{"uid", "nick_name", "letvaccount_auth_code", "letvaccount_auth_appid"};

    public static String queryUid(Context context) {
        // Returns "" when the cursor is null, has no rows or the query throws; with several rows
        // the loop overwrites, so the last row's uid wins.
        String str = "";
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(USER_INFO_URI, PROJECTION, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    str = cursor.getString(cursor.getColumnIndex("uid"));
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        return str;
    }

    /**
     * 从json字符中，获取某个字段的值。如果没有，或者获取出错返回 ""
     */
    public static String getJsonString(JSONObject json, String param) {
        String str = "";
        try {
            // Only JSONException is caught, so a missing key yields "" while a null json argument
            // still throws.
            return json.getString(param);
        } catch (JSONException e) {
            e.printStackTrace();
            return str;
        }
    }

    public static String[] queryAuthCodeAndAppId(Context context) {
        // Slot 0 holds the auth code and slot 1 the app id; both stay null if no row is read,
        // which requestAuthCode treats as not granted.
        String[] str = new String[2];
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(USER_INFO_URI, PROJECTION, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    str[0] = cursor.getString(cursor.getColumnIndex("letvaccount_auth_code"));
                    str[1] = cursor.getString(cursor.getColumnIndex("letvaccount_auth_appid"));
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        return str;
    }
}
