/*
 * Gives content-provider-style delete, insert, query and update calls over the three tables that
 * AdDataBaseHelper creates. A static UriMatcher turns each URI into a table and, for URIs ending
 * in a number, a row id. Delete, insert and update open a writable database into the shared mSqDb
 * field and close it again after a successful statement. Query instead takes a readable database
 * from the same helper and leaves it open, so the returned Cursor stays usable. The public methods
 * are synchronized because they all share mSqDb and the helper.
 */
package tv.huan.ad.db;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import tv.huan.ad.util.Log;

public class BaseDbEx {
    private static final String TAG = "BaseDbEx";
    private Context mContext;
    private SQLiteDatabase mSqDb = null;
    /**
     * Maps paths under the "tv.huan.ad.provider" authority to the six codes below; any other URI
     * gives NO_MATCH and reaches each method's default branch.
     */
    private static final UriMatcher mUriMatcher = new UriMatcher(
            UriMatcher.NO_MATCH);

    private static final int AD_BOOT_ITEM = 1;
    private static final int AD_BOOT_ITEM_ID = 2;

    private static final int AD_UPLOAD_ITEM = 3;
    private static final int AD_UPLOAD_ITEM_ID = 4;

    private static final int AD_UPLOAD_ERROR_ITEM = 5;
    private static final int AD_UPLOAD_ERROR_ITEM_ID = 6;

    static {
        mUriMatcher.addURI("tv.huan.ad.provider", "boot_ad", AD_BOOT_ITEM);
        mUriMatcher.addURI("tv.huan.ad.provider", "boot_ad/#", AD_BOOT_ITEM_ID);

        mUriMatcher.addURI("tv.huan.ad.provider", "ad_upload", AD_UPLOAD_ITEM);
        mUriMatcher.addURI("tv.huan.ad.provider", "ad_upload/#", AD_UPLOAD_ITEM_ID);

        mUriMatcher.addURI("tv.huan.ad.provider", "ad_upload_error", AD_UPLOAD_ERROR_ITEM);
        mUriMatcher.addURI("tv.huan.ad.provider", "ad_upload_error/#", AD_UPLOAD_ERROR_ITEM_ID);
    }

    /**
     * Created on first use by openDb, insert or query, and kept after closeDb so later calls reuse
     * it.
     */
    private AdDataBaseHelper appDataBaseHelper;

    public BaseDbEx(Context context) {
        mContext = context;
    }

    /**
     * Returns with mSqDb untouched when no Context was given, so callers must check mSqDb for null
     * before using it.
     */
    private void openDb() {
        if (mContext == null) {
            Log.e(TAG, "the mcontext is null when open database");
            return;
        }
        if (this.appDataBaseHelper == null) {
            this.appDataBaseHelper = new AdDataBaseHelper(mContext);
        }
        try {
            this.mSqDb = this.appDataBaseHelper.getWritableDatabase();
        } catch (Exception e) {
            // failure leaves mSqDb as it was; callers check it for null
        }
    }

    /**
     * Closes the database and then the helper. Both fields keep their objects, so the next openDb
     * asks the same helper for a database again.
     */
    public void closeDb() {
        if (null != this.mSqDb) {
            this.mSqDb.close();
        }
        if (null != this.appDataBaseHelper) {
            this.appDataBaseHelper.close();
        }
    }

    /**
     * Returns the number of deleted rows, or -1 when no database could be opened.
     */
    public synchronized int delete(Uri uri, String selection,
                                   String[] selectionArgs) {
        int count = -1;
        openDb();
        if (null == mSqDb) {
            return count;
        }

        Log.d(TAG, "see the mUri ==" + mUriMatcher + "=uri=" + uri);
        switch (mUriMatcher.match(uri)) {
            case AD_BOOT_ITEM:
                String addTableName = this.appDataBaseHelper.getADTableName();
                count = this.mSqDb
                        .delete(addTableName, selection, selectionArgs);
                break;
            case AD_BOOT_ITEM_ID:
                String adTableName = this.appDataBaseHelper.getADTableName();
                // For a URI such as ".../boot_ad/7", the path segments are ["boot_ad", "7"], so
                // index 1 is the row id.
                String addRecordID = uri.getPathSegments().get(1);
                // The id always restricts the delete, and the caller's selection is added with
                // AND. With selection "pvm=?" the clause becomes "_id=7 AND pvm=?", and
                // selectionArgs fill only the placeholders from that selection.
                StringBuilder addWhereClause = new StringBuilder("_id=")
                        .append(addRecordID)
                        .append(!TextUtils.isEmpty(selection) ? (" AND " + selection)
                                : "");
                count = this.mSqDb.delete(adTableName, addWhereClause.toString(),
                        selectionArgs);
                break;

            case AD_UPLOAD_ITEM:
                String uploadTableName = this.appDataBaseHelper.getADUPLOADTableName();
                count = this.mSqDb
                        .delete(uploadTableName, selection, selectionArgs);
                break;
            case AD_UPLOAD_ITEM_ID:
                String upTableName = this.appDataBaseHelper.getADUPLOADTableName();
                String uploadRecordID = uri.getPathSegments().get(1);
                StringBuilder uploadWhereClause = new StringBuilder("_id=")
                        .append(uploadRecordID)
                        .append(!TextUtils.isEmpty(selection) ? (" AND " + selection)
                                : "");
                count = this.mSqDb.delete(upTableName, uploadWhereClause.toString(),
                        selectionArgs);
                break;

            case AD_UPLOAD_ERROR_ITEM:
                String uploadEtableName = this.appDataBaseHelper.getADUPLOADErrorTableName();
                count = this.mSqDb
                        .delete(uploadEtableName, selection, selectionArgs);
                break;

            case AD_UPLOAD_ERROR_ITEM_ID:
                String uploadEtTableName = this.appDataBaseHelper.getADUPLOADErrorTableName();
                String uploadRecordE = uri.getPathSegments().get(1);
                StringBuilder uploadEWhereClause = new StringBuilder("_id=")
                        .append(uploadRecordE)
                        .append(!TextUtils.isEmpty(selection) ? (" AND " + selection)
                                : "");
                count = this.mSqDb.delete(uploadEtTableName, uploadEWhereClause.toString(),
                        selectionArgs);
                break;

            // The exception is thrown after openDb has run and before closeDb is reached.
            default:
                throw new IllegalArgumentException(TAG
                        + ":Delete method, Unknown Uri=" + uri);
        }
        closeDb();
        return count;
    }

    /**
     * Returns the new row's URI, or null when values is null or no database opened. Only the three
     * collection URIs are accepted, so an id URI such as ".../ad_upload/4" ends in the default
     * branch.
     */
    public synchronized Uri insert(Uri uri, ContentValues values) {

        String tableName = null;
        String nullColumnHack = null;

        if (this.appDataBaseHelper == null) {
            this.appDataBaseHelper = new AdDataBaseHelper(mContext);
        }

        switch (mUriMatcher.match(uri)) {
            case AD_BOOT_ITEM:
                tableName = this.appDataBaseHelper.getADTableName();
                // This column is the nullColumnHack: when values is empty, SQLite is asked to
                // insert a row with this column set to NULL, because an INSERT must name at least
                // one column.
                nullColumnHack = "file_name";
                break;
            case AD_UPLOAD_ITEM:
                tableName = this.appDataBaseHelper.getADUPLOADTableName();
                nullColumnHack = "pvm";
                break;
            case AD_UPLOAD_ERROR_ITEM:
                tableName = this.appDataBaseHelper.getADUPLOADErrorTableName();
                nullColumnHack = "url";
                break;
            default:
                // This throws IllegalAccessError, which is an Error rather than an Exception, so a
                // catch of Exception does not stop it.
                throw new IllegalAccessError(TAG
                        + ":Insert method,Unknown Uri=" + uri);
        }

        // The URI is checked before values, so an unknown URI throws even when values is null.
        if (values == null) {
            return null;
        }
        openDb();
        ContentValues initialValues = new ContentValues(values);
        if (null == mSqDb) {
            return null;
        }
        // SQLiteDatabase.insert returns -1 on failure and row ids start at 1, so rowId <= 0 marks
        // a failed insert. The database is closed before the SQLException is thrown.
        long rowId = mSqDb.insert(tableName, nullColumnHack, initialValues);
        if (rowId <= 0) {
            closeDb();
            throw new SQLException(TAG + ": Data insert failed!");
        }

        // Appends the new id to the request URI; row 3 inserted through ".../boot_ad" gives
        // ".../boot_ad/3".
        Uri insertedUri = ContentUris.withAppendedId(uri, rowId);

        closeDb();
        return insertedUri;
    }

    public synchronized Cursor query(Uri uri, String[] projection,
                                     String selection, String[] selectionArgs, String sortOrder) {

        String orderBy = null;

        // The builder collects the table, and for id URIs an "_id=n" restriction, that query joins
        // with the caller's selection.
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        if (appDataBaseHelper == null) {
            appDataBaseHelper = new AdDataBaseHelper(mContext);
        }

        switch (mUriMatcher.match(uri)) {
            case AD_BOOT_ITEM:
                qb.setTables(appDataBaseHelper.getADTableName());
                // Without a sortOrder, rows come back in ascending _id order.
                orderBy = TextUtils.isEmpty(sortOrder) ? "_id ASC" : sortOrder;
                break;
            case AD_BOOT_ITEM_ID:
                qb.setTables(appDataBaseHelper.getADTableName());
                orderBy = TextUtils.isEmpty(sortOrder) ? "_id ASC" : sortOrder;
                String addItemNum = uri.getPathSegments().get(1);
                // appendWhere restricts the query to the row id, and SQLiteQueryBuilder joins it
                // to the caller's selection with AND.
                qb.appendWhere("_id=" + addItemNum);
                break;
            case AD_UPLOAD_ITEM:
                qb.setTables(appDataBaseHelper.getADUPLOADTableName());
                orderBy = TextUtils.isEmpty(sortOrder) ? "_id ASC" : sortOrder;
                break;
            case AD_UPLOAD_ITEM_ID:
                qb.setTables(appDataBaseHelper.getADUPLOADTableName());
                orderBy = TextUtils.isEmpty(sortOrder) ? "_id ASC" : sortOrder;
                String uploadItemNum = uri.getPathSegments().get(1);
                qb.appendWhere("_id=" + uploadItemNum);
                break;
            case AD_UPLOAD_ERROR_ITEM:
                qb.setTables(appDataBaseHelper.getADUPLOADErrorTableName());
                orderBy = TextUtils.isEmpty(sortOrder) ? "_id ASC" : sortOrder;
                break;
            case AD_UPLOAD_ERROR_ITEM_ID:
                qb.setTables(appDataBaseHelper.getADUPLOADErrorTableName());
                orderBy = TextUtils.isEmpty(sortOrder) ? "_id ASC" : sortOrder;
                String uploadEItemNum = uri.getPathSegments().get(1);
                qb.appendWhere("_id=" + uploadEItemNum);
                break;
            default:
                throw new IllegalArgumentException(TAG
                        + ":Query method, Unknown Uri=" + uri);
        }
        // This skips openDb and closeDb. The database stays open for the Cursor, which the caller
        // owns and should close.
        SQLiteDatabase readableDatabase = appDataBaseHelper.getReadableDatabase();
        Cursor queryResults = null;
        queryResults = qb.query(readableDatabase, projection, selection, selectionArgs, null, null, orderBy);
        return queryResults;
    }

    /**
     * Returns the number of changed rows, 0 when values is null (checked before any database is
     * opened), or -1 when no database could be opened.
     */
    public synchronized int update(Uri uri, ContentValues values,
                                   String selection, String[] selectionArgs) {
        int count = 0;
        if (values == null) {
            return 0;
        }
        openDb();
        if (null == mSqDb) {
            return -1;
        }
        switch (mUriMatcher.match(uri)) {
            case AD_BOOT_ITEM:
                String addTableName = this.appDataBaseHelper.getADTableName();
                count = this.mSqDb.update(addTableName, values, selection,
                        selectionArgs);
                break;
            case AD_BOOT_ITEM_ID:
                String adTableName = this.appDataBaseHelper.getADTableName();
                String addRecordID = uri.getPathSegments().get(1);
                // As in delete, the row id from path segment 1 is combined with any caller
                // selection through AND, so ".../boot_ad/5" with selection "ad_type=?" updates at
                // most row 5, and only if its ad_type matches.
                StringBuilder addWhereClause = new StringBuilder("_id=")
                        .append(addRecordID)
                        .append(!TextUtils.isEmpty(selection) ? (" AND " + selection)
                                : "");
                count = this.mSqDb.update(adTableName, values,
                        addWhereClause.toString(), selectionArgs);
                break;

            case AD_UPLOAD_ITEM:
                String upLoadTableName = this.appDataBaseHelper.getADUPLOADTableName();
                count = this.mSqDb.update(upLoadTableName, values, selection,
                        selectionArgs);
                break;
            case AD_UPLOAD_ITEM_ID:
                String uploadTableName = this.appDataBaseHelper.getADUPLOADTableName();
                String uploadRecordID = uri.getPathSegments().get(1);
                StringBuilder uploadWhereClause = new StringBuilder("_id=")
                        .append(uploadRecordID)
                        .append(!TextUtils.isEmpty(selection) ? (" AND " + selection)
                                : "");
                count = this.mSqDb.update(uploadTableName, values,
                        uploadWhereClause.toString(), selectionArgs);
                break;

            case AD_UPLOAD_ERROR_ITEM:
                String upLoadTableErrorName = this.appDataBaseHelper.getADUPLOADErrorTableName();
                count = this.mSqDb.update(upLoadTableErrorName, values, selection,
                        selectionArgs);
                break;
            case AD_UPLOAD_ERROR_ITEM_ID:
                String uploadErrorTableName = this.appDataBaseHelper.getADUPLOADErrorTableName();
                String uploadErrorRecordID = uri.getPathSegments().get(1);
                StringBuilder uploadErrorWhereClause = new StringBuilder("_id=")
                        .append(uploadErrorRecordID)
                        .append(!TextUtils.isEmpty(selection) ? (" AND " + selection)
                                : "");
                count = this.mSqDb.update(uploadErrorTableName, values,
                        uploadErrorWhereClause.toString(), selectionArgs);
                break;

            default:
                // An unknown URI throws only after openDb, and closeDb is not reached on this
                // path.
                throw new IllegalArgumentException(TAG
                        + ":Update method, Unknown Uri=" + uri);
        }
        // The database is closed after each successful update, so every call opens it again
        // through openDb.
        closeDb();
        return count;
    }
}
