/*
 * Data access for the logs table, built like EventDao: a holder-created singleton with
 * synchronized methods over DbHelper's database. DbHelper.getOrCreate must run before the first
 * getInstance. insertLog stores the level's index, and getLatestLogs returns each title's earliest
 * entry when that entry meets a minimum level.
 */
package com.pridelix.appspeed.storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pridelix.appspeed.config.LogReport.LogEntry;
import com.pridelix.appspeed.log.LogLevel;

import java.util.ArrayList;
import java.util.List;

public class LogDao {
    private SQLiteDatabase database;

    public static LogDao getInstance() {
        return InstanceHolder.instance;
    }

    public synchronized int count() {
        int total = 0;
        String countSql = "SELECT count(*) FROM " + "logs" + ";";
        Cursor cursor = this.database.rawQuery(countSql, null);

        while (cursor.moveToNext()) {
            total = cursor.getInt(0);
        }
        cursor.close();
        return total;
    }

    /**
     * Null title or content is stored as "", so null and empty titles group together in
     * getLatestLogs; level must be non-null because getIndex is called on it.
     */
    public synchronized void insertLog(LogLevel level, String title, String content, long createTime) {
        if (content == null) {
            content = "";
        }
        if (title == null) {
            title = "";
        }
        String sql = "INSERT INTO logs(title, level, content, create_time) values(?,?,?,?);";
        Object[] args = new Object[]{title, level.getIndex(), content, createTime};
        database.execSQL(sql, args);
    }

    /**
     * Same trimming as EventDao.deleteBefore: ids below the smallest _id plus n are removed.
     */
    public synchronized void deleteBefore(int logId) {
        String sql = "DELETE FROM logs WHERE _id<((SELECT MIN(_id) FROM logs) + ?);";
        this.database.execSQL(sql, new Object[]{logId});
    }

    /**
     * Clears the rows and resets the AUTOINCREMENT counter in one transaction.
     */
    public synchronized void delete() {
        this.database.beginTransaction();
        try {
            String deleteData = "DELETE FROM logs;";
            this.database.execSQL(deleteData);
            String deleteRowid = "DELETE FROM sqlite_sequence WHERE name='logs';";
            this.database.execSQL(deleteRowid);
            this.database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.database.endTransaction();
        }
    }

    public synchronized List<LogEntry> getLatestLogs(int level) {
        List<LogEntry> logs = new ArrayList<>();
        // The subquery picks each title's minimum create_time, and the join keeps rows at that
        // time with level >= the argument. If title A has level 1 at t=5 and level 3 at t=9, a
        // minimum of 2 returns nothing for A; rows tied at the minimum time are all returned.
        String sql = "SELECT a.* FROM logs a INNER JOIN (SELECT title, min(create_time) AS create_time FROM logs GROUP BY title) tmp ON a.title=tmp.title AND a.create_time=tmp.create_time AND a.level>=" + level + ";";
        Cursor cursor = this.database.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            LogEntry logEntry = new LogEntry();
            logEntry.setTitle(cursor.getString(1));
            // The stored level index is converted back to a name through LogLevel.getName.
            logEntry.setLevel(LogLevel.getName(cursor.getInt(2)));
            logEntry.setContent(cursor.getString(3));
            logEntry.setCreateTime(cursor.getLong(4));
            logs.add(logEntry);
        }
        cursor.close();
        return logs;
    }

    private LogDao() {
        DbHelper helper = DbHelper.getInstance();
        if (this.database == null) {
            this.database = helper.getReadableDatabase();
        }
    }

    private static class InstanceHolder {
        private static final LogDao instance = new LogDao();
    }
}
