/*
 * Data access for the events table through a lazily created singleton that holds the database from
 * DbHelper. The holder class runs the constructor on the first getInstance. If
 * DbHelper.getOrCreate has not run by then, the helper is null and class initialization fails.
 * Every public method is synchronized on the one instance. saveEvent folds a repeated event into
 * the newest row, and the other methods count, list or remove rows.
 */
package com.pridelix.appspeed.storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pridelix.appspeed.event.EventRecord;
import com.pridelix.appspeed.event.EventType;

import java.util.ArrayList;
import java.util.List;

public class EventDao {
    private SQLiteDatabase database;

    public static EventDao getInstance() {
        return InstanceHolder.instance;
    }

    public synchronized int count() {
        int total = 0;
        String countSql = "SELECT count(*) FROM " + "events" + ";";
        Cursor cursor = this.database.rawQuery(countSql, null);

        // count(*) yields exactly one row, so the loop stores it once; 0 is kept only if no row
        // comes back.
        while (cursor.moveToNext()) {
            total = cursor.getInt(0);
        }
        cursor.close();
        return total;
    }

    public synchronized List<String> getDistinctUserIds() {
        List<String> ids = new ArrayList<>();
        Cursor cursor = this.database.rawQuery("SELECT DISTINCT(user_id) FROM events;", null);

        while (cursor.moveToNext()) {
            ids.add(cursor.getString(0));
        }
        cursor.close();
        return ids;
    }

    /**
     * Update args are the seven SET values followed by the WHERE state, auth_code and user_id;
     * recordTime maps to now_time, activityId to auth_code and detail to node. For example, if the
     * newest row is user u1, state 2, auth 7, saving u1/2/7 rewrites its times and node, while
     * saving u1/3/7 inserts a new row.
     */
    public synchronized void saveEvent(EventRecord eventRecord) {
        // 更新最新的记录，如果记录存在的话
        String updateSql =
                "UPDATE events " +
                        "SET user_id=?, " +
                        "now_time=?, " +
                        "state=?, " +
                        "start_time=?, " +
                        "event_time=?, " +
                        "auth_code=?, " +
                        "node=? " +
                        "WHERE _id=(SELECT MAX(_id) FROM events) " +
                        "AND state=? " +
                        "AND auth_code=? " +
                        "AND user_id=?;";

        // 插入新的记录
        String insertSql =
                "INSERT INTO events " +
                        "(user_id, now_time, state, start_time, event_time, auth_code, node) " +
                        "SELECT ?, ?, ?, ?, ?, ?, ? " +
                        "WHERE (SELECT CHANGES()=0);";

        // 准备更新参数
        Object[] updateArgs = new Object[]{
                eventRecord.getUserId(),
                eventRecord.getRecordTime(),
                eventRecord.getEventType().getCode(),
                eventRecord.getStartTime(),
                eventRecord.getEventTime(),
                eventRecord.getActivityId(),
                eventRecord.getDetail(),
                eventRecord.getEventType().getCode(),
                eventRecord.getActivityId(),
                eventRecord.getUserId()
        };

        // 准备插入参数
        Object[] insertArgs = new Object[]{
                eventRecord.getUserId(),
                eventRecord.getRecordTime(),
                eventRecord.getEventType().getCode(),
                eventRecord.getStartTime(),
                eventRecord.getEventTime(),
                eventRecord.getActivityId(),
                eventRecord.getDetail()
        };

        // Both statements run in one transaction, so a failure rolls back both; the exception is
        // printed and not rethrown.
        database.beginTransaction();
        try {
            this.database.execSQL(updateSql, updateArgs);
            // CHANGES() reports the rows changed by the preceding UPDATE on this connection, so
            // the insert happens only when no newest row matched.
            this.database.execSQL(insertSql, insertArgs);
            this.database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.database.endTransaction();
        }
    }


    /**
     * Removes ids below the smallest _id plus n: with ids 10 to 20 and n=3, rows 10, 11 and 12 go.
     * Gaps in ids mean fewer than n rows may go, and n<=0 removes none.
     */
    public synchronized void deleteBefore(int eventId) {
        String sql = "DELETE FROM events WHERE _id<((SELECT MIN(_id) FROM events) + ?);";
        this.database.execSQL(sql, new Object[]{eventId});
    }

    /**
     * Deleting the sqlite_sequence entry resets AUTOINCREMENT, so the next insert starts at _id 1;
     * both deletes share one transaction.
     */
    public synchronized void delete() {
        this.database.beginTransaction();
        try {
            String deleteData = "DELETE FROM events;";
            this.database.execSQL(deleteData);
            String deleteRowid = "DELETE FROM sqlite_sequence WHERE name='events';";
            this.database.execSQL(deleteRowid);
            this.database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.database.endTransaction();
        }
    }

    public synchronized List<EventRecord> getEventsByUser(String userId) {
        List<EventRecord> eventRecords = new ArrayList<>();
        // Rows come back in no ORDER BY order, and _id at column 0 is not read.
        Cursor cursor = this.database.rawQuery("SELECT * FROM events WHERE user_id=?;", new String[]{userId});

        while (cursor.moveToNext()) {
            EventRecord eventRecord = new EventRecord();
            eventRecord.setUserId(cursor.getString(1));
            eventRecord.setRecordTime(cursor.getLong(2));
            // The stored state code is turned back into an EventType, mirroring getCode in
            // saveEvent.
            eventRecord.setEventType(EventType.fromCode(cursor.getInt(3)));
            eventRecord.setStartTime(cursor.getLong(4));
            eventRecord.setEventTime(cursor.getLong(5));
            eventRecord.setActivityId(cursor.getInt(6));
            eventRecord.setDetail(cursor.getString(7));
            eventRecords.add(eventRecord);
        }
        cursor.close();
        return eventRecords;
    }

    public synchronized void deleteByUser(String userId) {
        this.database.execSQL("DELETE FROM events WHERE user_id=?;", new Object[]{userId});
    }

    /**
     * Takes the database through DbHelper.getReadableDatabase, which also sets up the temp
     * directory on first use.
     */
    private EventDao() {
        DbHelper helper = DbHelper.getInstance();
        if (this.database == null) {
            this.database = helper.getReadableDatabase();
        }
    }

    /**
     * The JVM initializes this class once, on first access, which makes creation lazy and
     * thread-safe.
     */
    private static class InstanceHolder {
        private static final EventDao instance = new EventDao();
    }
}
