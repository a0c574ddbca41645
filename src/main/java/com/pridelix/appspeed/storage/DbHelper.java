/*
 * SQLite helper for the database "sdk_data.db" at version 1, which holds the logs and events
 * tables that LogDao and EventDao read by column position. One instance is kept in a static field.
 * getOrCreate must run with a Context before getInstance, which only logs and returns null until
 * then. On its first success, getReadableDatabase creates a "temp" directory next to the database
 * file and points SQLite's temp_store_directory at it.
 */
package com.pridelix.appspeed.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pridelix.appspeed.log.LogFacade;

import java.io.File;
import java.io.IOException;

public class DbHelper extends SQLiteOpenHelper {
    /**
     * Volatile so the double-checked locking in getOrCreate publishes a fully built instance.
     */
    private static volatile DbHelper instance;
    private static boolean tempDirCreated;
    private Context context;

    private DbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.context = context;
    }

    /**
     * Never creates the helper; the DAO constructors call this, so they get null if getOrCreate
     * has not run.
     */
    public static DbHelper getInstance() {
        if (instance == null) {
            synchronized (DbHelper.class) {
                if (instance == null)
                    LogFacade.debug("DBHelper", "DBHelper is not initialised");
            }
        }
        return instance;
    }

    /**
     * Only the first caller's Context is kept; later calls return the existing instance and ignore
     * their argument.
     */
    public static DbHelper getOrCreate(Context context) throws IOException {
        if (instance == null) {
            synchronized (DbHelper.class) {
                if (instance == null) {
                    instance = new DbHelper(context, "sdk_data.db");
                }
            }
        }
        return instance;
    }

    private DbHelper(Context context, String name) {
        this(context, name, null, 1);
    }

    @Override
    public SQLiteDatabase getReadableDatabase() {
        if (!tempDirCreated) {
            // For a database at .../databases/sdk_data.db this gives .../databases/temp.
            String tempPath = context.getDatabasePath("sdk_data.db").getParent() + File.separator + "temp";
            File tempDir = new File(tempPath);
            // mkdir is true only when it creates the directory, and isDirectory covers the case
            // where it already exists.
            if (tempDir.mkdir() || tempDir.isDirectory()) {
                SQLiteDatabase sqLiteDatabase = super.getReadableDatabase();
                String sqlStr = "PRAGMA temp_store_directory = '" + tempPath + "'";
                sqLiteDatabase.execSQL(sqlStr);
                tempDirCreated = true;
            }
        }
        return super.getReadableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order is a contract: LogDao reads title at 1, level at 2, content at 3 and
        // create_time at 4.
        String logTable = "CREATE TABLE IF NOT EXISTS logs ('_id' INTEGER PRIMARY KEY AUTOINCREMENT,'title' TEXT,'level' INTEGER,'content' TEXT,'create_time' INTEGER);";
        db.execSQL(logTable);

        // EventDao.getEventsByUser reads user_id through node as positions 1 to 7, so reordering
        // these columns breaks it.
        String eventTable = "CREATE TABLE IF NOT EXISTS events ('_id' INTEGER PRIMARY KEY AUTOINCREMENT,'user_id' TEXT,'now_time' INTEGER,'state' INTEGER,'start_time' INTEGER,'event_time' INTEGER,'auth_code' INTEGER,'node' TEXT);";
        db.execSQL(eventTable);
    }

    /**
     * Empty, because with the version fixed at 1 there is no schema change to apply.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
