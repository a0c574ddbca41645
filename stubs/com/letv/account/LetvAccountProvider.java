package com.letv.account;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

/**
 * Stand-in for the LeTV TV account app's provider (content://com.letv.account.userinfo), through
 * which the account SDK asks who is signed in on the TV and which auth code the system granted.
 * Nobody is signed in: queries answer no rows, unless a test's own call to signIn sets an account.
 */
public class LetvAccountProvider extends ContentProvider {

    private static final String[] COLUMNS = {"uid", "nick_name", "letvaccount_auth_code", "letvaccount_auth_appid"};

    private static volatile String[] account;

    /**
     * Signs an account in on the TV, with the auth code the system granted to the app authAppId.
     */
    public static void signIn(String uid, String nickName, String authCode, String authAppId) {
        account = new String[]{uid, nickName, authCode, authAppId};
    }

    public static void signOut() {
        account = null;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        String[] row = account;
        if (row != null) {
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("read only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read only");
    }
}
