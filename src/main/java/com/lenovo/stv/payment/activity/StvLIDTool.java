/*
 * Static helpers that keep the account login as rows in a content provider at a fixed logindata
 * URI and announce changes by broadcast. saveLenovoIdValues writes a LoginData's user name,
 * tickets, times, TTLs and account id as one row on a background thread. getLoginState, getTicket
 * and getUserName each scan all rows, and clearLogindata deletes them. logout signs out through
 * PsUserServerToolkitL, clears the WeiboService data and the VODService token, deletes the rows
 * and broadcasts the logout action. Callers pair a save with sendSynchAction("login") so that
 * listeners learn of the new login.
 */
package com.lenovo.stv.payment.activity;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.lenovo.leos.push.PsUserServerToolkitL;
import com.lenovo.stv.payment.models.LoginData;
import com.lenovo.tvcustom.vod.VODService;
import com.lenovo.tvcustom.weibo.WeiboService;

public class StvLIDTool {
    private static final String LOGIN_ACTION = "com.lenovo.stv.lenovoid.login";
    private static final String LOGOUT_ACTION = "com.lenovo.stv.lenovoid.logout";
    private static final String TAG = "StvLIDTool";

    /**
     * Returns at once while the insert runs on a new thread, so a read right after this call may
     * not see the row yet. null, a non-LoginData object, or a LoginData without data or userInfo
     * writes nothing.
     */
    public static void saveLenovoIdValues(final Context context, final Object data) {
        Log.i(TAG, "saveLenovoIdValues");
        new Thread(new Runnable() {
            @Override
            public void run() {
                ContentResolver resolver = context.getContentResolver();
                Uri uri = Uri.parse("content://com.lenovo.stv.lenovoid.provider/logindata");
                if (data != null && data instanceof LoginData) {
                    Log.i(TAG, "instance LoginData");
                    LoginData loginData = (LoginData) data;
                    if (loginData.getData() != null && loginData.getData().getUserInfo() != null) {
                        ContentValues values = new ContentValues();
                        values.put("username", loginData.data.userInfo.userName);
                        values.put("tgt", loginData.data.tgt);
                        values.put("tgttime", loginData.data.tgtTime);
                        values.put("st", loginData.data.st);
                        values.put("sttime", loginData.data.stTime);
                        values.put("userid", loginData.data.accountId);
                        values.put("islogin", "2");
                        values.put("rid", "vod.stv-portal.example");
                        values.put("stttl", loginData.data.stTTL);
                        values.put("tgtttl", loginData.data.tgtTTL);
                        try {
                            // Provider errors are only logged, so the caller is not told when a
                            // save fails.
                            resolver.insert(uri, values);
                        } catch (Exception e) {
                            Log.i(TAG, "save exception :" + e);
                        }
                    }

                }
            }
        }).start();
    }


    /**
     * Returns 2 if any row has a non-empty username and 1 otherwise, including when there is no
     * cursor, no rows, or an error while reading rows.
     */
    public static int getLoginState(Context context) {
        ContentResolver mResolver = context.getContentResolver();
        Uri uri = Uri.parse("content://com.lenovo.stv.lenovoid.provider/logindata");
        Cursor cursor = mResolver.query(uri, null, null, null, null);
        int userId = 1;
        try {
            if (cursor != null && cursor.moveToFirst()) {
                Log.i(TAG, "cursor count is:" + cursor.getCount());
                // Walks every row instead of stopping at the first match; the result is the same
                // either way.
                while (!cursor.isAfterLast()) {
                    int columIndex = cursor.getColumnIndex("username");
                    String name = cursor.getString(columIndex);
                    Log.i(TAG, "name is:" + name);
                    if (!TextUtils.isEmpty(name)) {
                        userId = 2;
                    }
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            Log.i(TAG, "exception :" + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return userId;
    }

    /**
     * Returns the st of the last row whose st is non-empty, or null if there is none. For example,
     * rows with st "a", "" and "b" yield "b".
     */
    public static String getTicket(Context context) {
        Log.i(TAG, "getTicket");
        ContentResolver mResolver = context.getContentResolver();
        Uri uri = Uri.parse("content://com.lenovo.stv.lenovoid.provider/logindata");
        Cursor cursor = mResolver.query(uri, null, null, null, null);
        String sT = null;
        try {
            if (cursor != null && cursor.moveToFirst()) {
                Log.i(TAG, "cursor count is:" + cursor.getCount());
                while (!cursor.isAfterLast()) {
                    int columIndex = cursor.getColumnIndex("st");
                    String name = cursor.getString(columIndex);
                    Log.i(TAG, "sT is empty:" + TextUtils.isEmpty(name));
                    if (!TextUtils.isEmpty(name)) {
                        sT = name;
                    }
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            Log.i(TAG, "exception :" + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return sT;
    }

    /**
     * Returns the last non-empty username in row order, or null when there is none or reading
     * fails. The cursor is closed in every case.
     */
    public static String getUserName(Context context) {
        Log.i(TAG, "getUserName");
        ContentResolver mResolver = context.getContentResolver();
        Uri uri = Uri.parse("content://com.lenovo.stv.lenovoid.provider/logindata");
        Cursor cursor = mResolver.query(uri, null, null, null, null);
        String name = null;
        try {
            if (cursor != null && cursor.moveToFirst()) {
                Log.i(TAG, "cursor count is:" + cursor.getCount());
                while (!cursor.isAfterLast()) {
                    int columIndex = cursor.getColumnIndex("username");
                    String userName = cursor.getString(columIndex);
                    Log.i(TAG, "name is:" + userName);
                    if (!TextUtils.isEmpty(userName)) {
                        name = userName;
                    }
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            Log.i(TAG, "exception :" + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return name;
    }

    /**
     * The order is: toolkit logout, then WeiboService and VODService cleared, then the provider
     * rows deleted, then the broadcast, so receivers of the logout broadcast find the store
     * already empty. The return value is the toolkit's result, not the delete count.
     */
    public static int logout(Context context) {
        int ret = PsUserServerToolkitL.logout(context);
        WeiboService.clearWeiboData(context);
        VODService.setToken(context, "");
        int deleteData = clearLogindata(context);
        Log.i(TAG, "delete count is:" + deleteData);
        Intent intent = new Intent(LOGOUT_ACTION);
        context.sendBroadcast(intent);
        return ret;
    }


    /**
     * A null or empty action sends nothing. "login" and "logout" select the matching action
     * string.
     */
    public static void sendSynchAction(Context context, String action) {
        if (!TextUtils.isEmpty(action)) {
            Intent intent = new Intent();
            if (action != null && action.equals("login")) {
                Log.i(TAG, "set login action");
                intent.setAction(LOGIN_ACTION);
            } else if (action != null && action.equals("logout")) {
                Log.i(TAG, "set logout action");
                intent.setAction(LOGOUT_ACTION);
            }
            Log.i(TAG, "send login action");
            context.sendBroadcast(intent);
        }
    }

    /**
     * The null selection deletes every row at the URI, and the method returns the provider's count
     * of deleted rows.
     */
    public static int clearLogindata(Context context) {
        ContentResolver mResolver = context.getContentResolver();
        return mResolver.delete(Uri.parse("content://com.lenovo.stv.lenovoid.provider/logindata"),
                null, null);
    }

}
