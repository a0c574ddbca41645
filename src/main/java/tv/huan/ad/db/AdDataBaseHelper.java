package tv.huan.ad.db;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import tv.huan.ad.util.Log;

/**
 * the databaseHelper
 */
public class AdDataBaseHelper extends SQLiteOpenHelper {
    /**
     * The tag text differs from the class name, so log filters must use this string.
     */
    private final static String TAG = "AppDataBaseHelper";
    Context mContext;
    private final static String AD_DB_NAME = "ad_huan.db";
    private final static String AD_BOOT_TABLE_NAME = "ad_boot";
    private final static String AD_UPLOAD_TABLE_NAME = "ad_upload";
    private final static String AD_UPLOAD_ERROR_TABLE_NAME = "ad_upload_error";

    /**
     * Raising this number runs onUpgrade on existing installs. onUpgrade creates missing tables and
     * adds missing columns, so new columns reach existing installs as well.
     */
    private final static int APP_DB_VERSION = 5;

    public AdDataBaseHelper(Context context) {
        super(context, AD_DB_NAME, null, APP_DB_VERSION);
        mContext = context;
    }

    /**
     * This column list is the schema for the boot table. The insert path uses "file_name" as its
     * null-column hack, so that column must stay.
     */
    public String getCreateADTableString() {
        StringBuffer creatTableSq = new StringBuffer();
        creatTableSq.append("CREATE TABLE ").append(AD_BOOT_TABLE_NAME)
                .append(" (").append("_id").append(" INTEGER PRIMARY KEY,")
                .append("file_name").append(" TEXT,")
                .append("pvm").append(" TEXT,")
                .append("pvtpm").append(" TEXT,")
                .append("ad_url").append(" TEXT,")
                .append("ad_md5").append(" TEXT,")
                .append("ad_title").append(" TEXT,")
                .append("ad_type").append(" TEXT,")
                .append("ad_cookie_key").append(" TEXT")
                .append(");");
        return creatTableSq.toString();
    }

    public String getCreateADUPLOADErrorTableString() {
        StringBuffer creatTableSq = new StringBuffer();
        creatTableSq.append("CREATE TABLE ").append(AD_UPLOAD_ERROR_TABLE_NAME)
                .append(" (").append("_id").append(" INTEGER PRIMARY KEY,")
                .append("url").append(" TEXT,")
                .append("ad_cookie_key").append(" TEXT")
                .append(");");
        return creatTableSq.toString();
    }

    public String getCreateADUPLOADTableString() {
        StringBuffer creatTableSq = new StringBuffer();
        creatTableSq.append("CREATE TABLE ").append(AD_UPLOAD_TABLE_NAME)
                .append(" (").append("_id").append(" INTEGER PRIMARY KEY,")
                .append("pvm").append(" TEXT,")
                .append("title").append(" TEXT,")
                .append("pvtpm").append(" TEXT,")
                .append("ad_cookie_key").append(" TEXT")
                .append(");");
        return creatTableSq.toString();
    }

    /**
     * Called only when the database file does not exist yet. All three tables are created in one
     * try block, so a failure stops the remaining statements.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // create the appliction table
        try {
            db.execSQL(getCreateADTableString());
            db.execSQL(getCreateADUPLOADTableString());
            db.execSQL(getCreateADUPLOADErrorTableString());
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "Create Database/Table failed!");
        }

    }

    /**
     * An upgrade creates the tables an older version lacks and adds the columns it lacks; onOpen
     * then switches on write-ahead logging. Existing rows are kept.
     */
    @SuppressLint("NewApi")
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.e(TAG, "AppDataBaseHelper onUpgrade");
        for (String create : new String[] {getCreateADTableString(), getCreateADUPLOADTableString(),
                getCreateADUPLOADErrorTableString()}) {
            try {
                db.execSQL(create);
            } catch (SQLException e) {
                // The table exists: each column of the current schema is added unless it is there.
                String table = create.split(" ")[2];
                for (String column : create.substring(create.indexOf('(') + 1, create.lastIndexOf(')')).split(",")) {
                    try {
                        db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + column);
                    } catch (SQLException present) {
                    }
                }
            }
        }
        upgraded = true;
    }

    private boolean upgraded;

    /**
     * Runs after the upgrade's transaction, since write-ahead logging cannot be switched on inside
     * one.
     */
    @SuppressLint("NewApi")
    @Override
    public void onOpen(SQLiteDatabase db) {
        // enableWriteAheadLogging was added in API level 11, so the call is guarded by that level.
        if (upgraded && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            db.enableWriteAheadLogging();
        }
    }

    public String getADTableName() {
        return AD_BOOT_TABLE_NAME;
    }

    public String getADUPLOADErrorTableName() {
        return AD_UPLOAD_ERROR_TABLE_NAME;
    }

    public String getADUPLOADTableName() {
        return AD_UPLOAD_TABLE_NAME;
    }

}
