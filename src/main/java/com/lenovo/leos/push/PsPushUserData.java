package com.lenovo.leos.push;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Account values that the push engine keeps for every Lenovo app in its pushsettingNew provider,
 * one row per (type, name): "PushUser" holds the device account (UserName, Password, TgtData),
 * "LenovoUser" the signed-in Lenovo ID (UserName, AccountType, TgtData). Without the provider
 * nothing is stored and every value reads as null.
 */
public class PsPushUserData {

    private static final Uri USERDATA_URI = Uri.parse("content://com.android.provider.pushsettingNew/userdata");
    private static final String WHERE = "(type=?) AND (name=?)";

    /**
     * Reads the first matching row's value; a missing provider, a query error or no row all give
     * null.
     */
    public static String getValue(Context context, String type, String name) {
        Cursor c = null;
        try {
            c = context.getContentResolver().query(USERDATA_URI, new String[] { "value" }, WHERE,
                    new String[] { type, name }, null);
            if (c == null || !c.moveToFirst()) {
                return null;
            }
            return c.getString(0);
        } catch (Exception e) {
            return null;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    public static boolean setValue(Context context, String type, String name, String value) {
        ContentValues cv = new ContentValues();
        cv.put("value", value);
        try {
            // Update first so each (type, name) keeps a single row; insert only when no row
            // matched.
            if (context.getContentResolver().update(USERDATA_URI, cv, WHERE, new String[] { type, name }) > 0) {
                return true;
            }
            // type and name go only into the insert, since the update selects by them.
            cv.put("type", type);
            cv.put("name", name);
            return context.getContentResolver().insert(USERDATA_URI, cv) != null;
        } catch (Exception e) {
            return false;
        }
    }
}
