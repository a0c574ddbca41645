package com.lenovo.leos.push;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Push settings kept in the push engine's pushsettingNew provider, one row per (sid, name): the
 * per-app switches (Onoff, PushContent, PushRequire), the push service times and the server
 * addresses ("ServerInfo"). Without the provider every value reads as null.
 */
public class PsPushConfData {

    private static final Uri CONFDATA_URI = Uri.parse("content://com.android.provider.pushsettingNew/confdata");
    /**
     * sid and name are passed as selection arguments, not spliced into the clause.
     */
    private static final String WHERE = "(sid=?) AND (name=?)";

    public static boolean addValue(Context context, String sid, String name, String value) {
        ContentValues cv = new ContentValues();
        cv.put("sid", sid);
        cv.put("name", name);
        cv.put("value", value);
        try {
            // False when the provider returns no Uri or the call throws, for example when the
            // provider is absent.
            return context.getContentResolver().insert(CONFDATA_URI, cv) != null;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean delValue(Context context, String sid, String name) {
        try {
            // Deletes every row with this sid and name. True only if at least one was removed.
            return context.getContentResolver().delete(CONFDATA_URI, WHERE, new String[] { sid, name }) > 0;
        } catch (Exception e) {
            return false;
        }
    }

    public static String getValue(Context context, String sid, String name) {
        Cursor c = null;
        try {
            c = context.getContentResolver().query(CONFDATA_URI, new String[] { "value" }, WHERE,
                    new String[] { sid, name }, null);
            // No row gives null. With several rows, only the first is read.
            if (c == null || !c.moveToFirst()) {
                return null;
            }
            // A stored null also reads as null, the same as a missing row.
            return c.getString(0);
        } catch (Exception e) {
            return null;
        } finally {
            // Closed in finally, so the cursor is released on every path.
            if (c != null) {
                c.close();
            }
        }
    }
}
