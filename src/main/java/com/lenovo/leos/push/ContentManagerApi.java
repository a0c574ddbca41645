package com.lenovo.leos.push;

import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

public class ContentManagerApi {
    /**
     * getChannelList and registerContentObserver spell this authority as a literal rather than
     * using the constant, so changing it here leaves those two URIs unchanged.
     */
    public static final String AUTHORITY = "com.android.providers.ContentManager";

    public static final int MEDIA_TYPE_NEWS = 1;
    public static final int MEDIA_TYPE_AUDIO = 2;
    public static final int MEDIA_TYPE_VIDEO = 3;
    public static final int MEDIA_TYPE_GAME = 4;
    public static final int MEDIA_TYPE_MAGAZINE = 5;

    /**
     * DOWNLOAD_FAILURE and DOWNLOAD_TYPE_ITEM_ICON share the value 0x3, so the number alone does
     * not tell these two groups apart.
     */
    public static final int DOWNLOADING = 0x1;
    public static final int DOWNLOAD_COMPLETE = 0x2;
    public static final int DOWNLOAD_NON = 0x0;
    public static final int DOWNLOAD_FAILURE = 0x3;
    public static final int DOWNLOAD_TYPE_ITEM_ICON = 0x3;
    public static final int DOWNLOAD_TYPE_CHANNEL_ICON = 0x4;

    public static final int PARSER_TYPE_CONTENT = 0x1;
    public static final int PARSER_TYPE_CHANNEL = 0x2;
    public static final int PARSER_TYPE_PUSH = 0x5;
    public static final int PARSER_TYPE_FIRST_REFRESH = 0x6;
    public static final int PARSER_TYPE_CHECK_HISTORY = 0x7;

    /**
     * DB_ID is "_id" while DB_INDEX is the separate column "id"; the three row-update methods at
     * the end select on "_id".
     */
    public static final String DB_SID = "sid";
    public static final String DB_ID = "_id";
    public static final String DB_CID = "cid";
    public static final String DB_NAME = "name";
    public static final String DB_REMARK = "remark";
    public static final String DB_LINK = "link";
    public static final String DB_STATE = "state";
    public static final String DB_INDICATOR = "indicator";
    public static final String DB_ICON_URL = "iconurl";
    public static final String DB_INDEX = "id";
    public static final String DB_GUID = "guid";
    public static final String DB_TITLE = "title";
    public static final String DB_AUTHOR = "author";
    public static final String DB_URL = "url";
    public static final String DB_CATEGORY = "category";
    public static final String DB_DATE = "pub_date";
    public static final String DB_DOWNLOADED = "downloaded";
    public static final String DB_STATUS = "read_status";
    public static final String DB_PATH = "path";
    public static final String DB_DESCRIPTION = "description";
    public static final String DB_ICON = "icon_path";
    public static final String DB_TIME = "time";
    public static final String DB_ALBUM = "album";
    public static final String DB_TYPE = "type";
    public static final String DB_DOWNLOADABLE = "downloadable";
    public static final String DB_HTML_SAVE_PATH = "html_path";
    public static final String DB_SIZE = "size";
    public static final String DB_DURATION = "duration";
    public static final String DB_ICON_DOWNLOADED = "icon_downloaded";
    public static final String DB_ICON_DOWN_COUNT = "icon_down_count";
    public static final String DB_PACKAGE = "package";
    public static final String DB_EXTENSION = "extension";
    public static final String DB_PUB_PROVIDER = "pub_provider";
    public static final String DB_PUB_APPNAME = "pub_appname";
    public static final String DB_PUB_SN = "pub_sn";
    public static final String DB_PUB_STATUS = "pub_status";
    public static final String DB_PUB_PRICE = "pub_price";
    public static final String DB_TI = "ti";

    public static final String ACTION_REFRESH = "ContentManager.refresh";
    public static final String ACTION_CHANNEL = "ContentManager.channel";
    public static final String ACTION_CANCEL = "ContentManager.cancel";
    public static final String ACTION_DELETE = "ContentManager.delete";
    public static final String ACTION_DELETE_CHANNEL = "ContentManager.delete.channel";
    public static final String ACTION_UNINSTALL = "ContentManager.uninstall";
    public static final String ACTION_FIRST_REFRESH = "ContentManager.first.refresh";

    /**
     * URI_CHANNEL resolves to the same URI that getChannelList builds from its literal string.
     */
    public static final Uri URI_SOHU_NEWS = Uri.parse("content://"
            + AUTHORITY + "/rcntn01");
    public static final Uri URI_SINA_NEWS = Uri.parse("content://" + AUTHORITY
            + "/rcntn02");
    public static final Uri URI_163_NEWS = Uri.parse("content://" + AUTHORITY
            + "/rcntn03");
    public static final Uri URI_SINA_AUDIO = Uri.parse("content://"
            + AUTHORITY + "/rcnta01");
    public static final Uri URI_CHANNEL = Uri.parse("content://" + AUTHORITY
            + "/channel");

    /**
     * Upserts the on/off flag for one sid in the switch table. It updates on_off when a row with
     * that sid exists and inserts a new row otherwise. For example, setOnOff(ctx, "a", true) with
     * no row for "a" inserts {on_off=1, sid="a"}, and a later call with false updates that row to
     * on_off=0.
     */
    public static void setOnOff(Context context, String sid, boolean on) {
        Uri uri = Uri.parse("content://" + AUTHORITY + "/switch");

        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{DB_SID, "on_off"}, DB_SID + "=?",
                new String[]{sid}, null);

        // on_off is stored as the integers 1 and 0, which getPushStatus compares against 1.
        ContentValues values = new ContentValues();
        if (on) {
            values.put("on_off", 1);
        } else {
            values.put("on_off", 0);
        }

        if (cursor.moveToFirst()) {
            context.getContentResolver().update(uri, values, DB_SID + "=?", new String[]{sid});
        } else {
            // sid is added only for the insert; on update the selection already pins the row to
            // that sid.
            values.put(DB_SID, sid);
            context.getContentResolver().insert(uri, values);
        }
        cursor.close();
    }

    public static boolean addTodo(Context context, String sid, boolean onOff, int type) {
        Uri uri = Uri.parse("content://" + AUTHORITY + "/todo");

        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{DB_SID, "on_off"}, DB_SID + "=?",
                new String[]{sid}, null);

        ContentValues values = new ContentValues();
        if (onOff) {
            values.put("on_off", 1);
        } else {
            values.put("on_off", 0);
        }
        values.put(DB_TYPE, type);
        if (cursor.moveToFirst()) {
            // update
            int row = context
                    .getContentResolver()
                    .update(uri, values, DB_SID + "=?",
                            new String[]{sid});
            if (row > 0) {
                return true;
            } else {
                return false;
            }
        } else {
            // add
            values.put(DB_SID, sid);
            Uri insertedUri = context.getContentResolver().insert(uri, values);
            if (insertedUri != null) {
                return true;
            } else {
                return false;
            }
        }
    }

    public static void removeTodo(Context context, String sid, Boolean onOff) {
        // Both log lines run before the delete, so the message is written whether or not a row is
        // removed.
        PsLogUtil.appendMessage(context, "ContentManagerApi", "setPushContent removeTodo SUCCESS for sid: " + sid);
        Log.d("ContentManagerApi", "setPushContent removeTodo SUCCESS for sid: " + sid);
        Uri uri = Uri.parse("content://" + AUTHORITY + "/todo");
        if(onOff){
            context.getContentResolver().delete(uri, DB_SID + "=? AND on_off=1",
                    new String[]{sid});
        }else{
            context.getContentResolver().delete(uri, DB_SID + "=? AND on_off=0",
                    new String[]{sid});
        }

    }

    /**
     * Looks up the on/off state in the todo table first, then in the switch table.
     */
    public static boolean getPushStatus(Context context, String contentSid) {
        Cursor cur = context.getContentResolver().query(Uri.parse("content://" + AUTHORITY + "/todo"), null,
                DB_SID + "=?", new String[]{contentSid}, null);

        if (cur != null && cur.moveToFirst()) {
            int isOpen = cur.getInt(cur.getColumnIndex("on_off"));
            cur.close();
            return isOpen == 1;
        }
        if (cur != null) {
            cur.close();
        }

        // Falls back to the switch table. A missing row in both tables, or a null cursor from
        // either query, yields false.
        Cursor cursor = context.getContentResolver().query(Uri.parse("content://" + AUTHORITY + "/switch"), null,
                DB_SID + "=?", new String[]{contentSid}, null);

        if (cursor != null && cursor.moveToFirst()) {
            return cursor.getInt(cursor.getColumnIndex("on_off")) == 1;
        } else {
            if (cursor != null) {
                cursor.close();
            }
            return false;
        }
    }

    /**
     * Returns cid, name, indicator and state for every channel row with the given sid. The caller
     * owns the returned cursor and must close it, and it may be null if the provider cannot be
     * reached.
     */
    public static Cursor getChannelList(Context context, String contentSid) {
        return context.getContentResolver().query(
                Uri.parse("content://com.android.providers.ContentManager/channel"),
                new String[]{DB_CID, DB_NAME, DB_INDICATOR, DB_STATE},
                DB_SID + "=?", new String[]{contentSid}, null);
    }

    /**
     * Get contents from content provider. You must know the contents you want,
     * and the path of content. The uri is like
     * content://com.android.providers.ContentManager/[path]
     *
     * @param path path of contents
     * @return Cursor of contents
     */
    public static Cursor getContent(Context context, String path,
                                    String[] columns, String whereClause, String[] whereArgs,
                                    String sortOrder) {
        // path is appended after a slash, so "channel" queries the same URI as URI_CHANNEL.
        // Columns, selection, arguments and sort order pass to the provider unchanged, and the
        // caller closes the cursor.
        return context.getContentResolver().query(
                Uri.parse("content://" + AUTHORITY + "/" + path), columns,
                whereClause, whereArgs, sortOrder);
    }

    public static void registerContentObserver(Context context, String path,
                                               ContentObserver contentObserver) {
        // notifyForDescendants is true, so the observer also fires for changes to URIs below the
        // given path.
        context.getContentResolver().registerContentObserver(
                Uri.parse("content://com.android.providers.ContentManager/" + path),
                true, contentObserver);
    }

    public static int setReadStatus(Context context, String path, int readed) {
        // Always writes read_status=1 to the row whose _id equals readed and returns the number of
        // rows updated. The id is concatenated into the selection, so readed=42 becomes "_id=42"
        // with no selection arguments.
        ContentValues contentTemp = new ContentValues();
        contentTemp.put(DB_STATUS, 1);
        return context.getContentResolver().update(
                Uri.parse("content://" + AUTHORITY + "/" + path), contentTemp,
                "_id=" + readed, null);

    }

    /**
     * The sid parameter here is the row's _id, not the sid column. For example, sid=7 sets the
     * path column of the row matched by "_id=7", and the method returns the count of rows changed.
     */
    public static int setMediaPath(Context context, String path, int sid,
                                   String pathValue) {
        ContentValues contentTemp = new ContentValues();
        contentTemp.put(DB_PATH, pathValue);
        return context.getContentResolver().update(
                Uri.parse("content://" + AUTHORITY + "/" + path), contentTemp,
                "_id=" + sid, null);
    }

    /**
     * Writes downloadedValue into the downloaded column of the row with _id equal to sid and
     * returns the row count, which is 0 when no such row exists.
     */
    public static int setDownloadStatus(Context context, String path,
                                        int sid, int downloadedValue) {
        ContentValues contentTemp = new ContentValues();
        contentTemp.put(DB_DOWNLOADED, downloadedValue);
        return context.getContentResolver().update(
                Uri.parse("content://" + AUTHORITY + "/" + path), contentTemp,
                "_id=" + sid, null);

    }
}
