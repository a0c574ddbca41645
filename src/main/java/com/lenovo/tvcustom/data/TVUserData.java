/*
 * Stores and reads string settings in a content provider table, where each row has a type, a name
 * and a value. getValue looks up one value. setValue calls getValue first, then inserts through
 * addValue or updates the matching rows. getAllValue dumps every row as text. The class holds no
 * state of its own.
 */
package com.lenovo.tvcustom.data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class TVUserData {
    
    private static final Uri USERDATA_URI = Uri.parse("content://com.android.provider.tvuserdb/userdata");

    private static final String COLUMN_TYPE = "type";
    private static final String COLUMN_NAME = "name";
    private static final String COLUMN_VALUE = "value";

    public static final String TYPE_LENOVO = "Lenovo";
    public static final String TYPE_VOD = "VOD";
    public static final String TYPE_WEIBO = "Weibo";

    /**
     * Several name constants share the same text, such as "UserName" for both Lenovo and Weibo, so
     * these entries are told apart only by the type paired with them.
     */
    public static final String NAME_LEUSERNAME = "UserName";
    
    public static final String NAME_WBUSERNAME = "UserName";
    public static final String NAME_WBSCREENNAME = "ScreenName";
    public static final String NAME_WBTHIRDSITENAME = "ThirdSiteName";
    public static final String NAME_WBTOKENSECRET = "TokenSecret";
    public static final String NAME_WBACCESSTOKEN = "AccessToken";
    public static final String NAME_WBUIDIN3RD = "UIDIn3rd";
    
    public static final String NAME_VODTOKEN= "Token";

    /**
     * Reports success by whether the provider hands back a URI for the new row; a null URI gives
     * false.
     */
    private static boolean addValue(Context context,String type,String name,String value) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_TYPE,type);
        values.put(COLUMN_NAME,name);
        values.put(COLUMN_VALUE,value);
        Uri ret = null;
        ret = context.getContentResolver().insert(USERDATA_URI, values);
        if(null == ret){
            return false;
        }
        return true;
    }

    /**
     * 将所有的结果放入字符串中，返回去查询的结果
     */
    public static String getAllValue(Context context) {
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(USERDATA_URI, null, null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
            // On a failed query the exception text is returned in place of data, so the caller
            // always gets a displayable string.
            return e.toString();
        }
        if(null == cursor){
            return "Cursor is null";
        }
        if(0 == cursor.getCount()){
            String ret = "No Data";
            cursor.close();
            return ret;
        }
        StringBuilder sb = new StringBuilder();
        
        // A count line comes first, then one line per row as id--type--name--value, for example
        // "Total 1 records." followed by "3--VOD--Token--abc".
        sb.append("Total ").append(cursor.getCount()).append(" records.\n");
        while (cursor.moveToNext()) {
            sb.append(cursor.getString(cursor.getColumnIndex("_id"))).append("--");
            sb.append(cursor.getString(cursor.getColumnIndex(COLUMN_TYPE))).append("--");
            sb.append(cursor.getString(cursor.getColumnIndex(COLUMN_NAME))).append("--");
            sb.append(cursor.getString(cursor.getColumnIndex(COLUMN_VALUE))).append("\n");
        }
        cursor.close();
        return sb.toString();
    }

    /**
     * 从数据库中查询数据，返回查询重的结果
     */
    public static String getValue(Context context, String type,String name) {
        // Both columns must match. String.valueOf turns a null type or name into the text "null",
        // which is then matched literally.
        String where = "(" + COLUMN_TYPE +"=?) AND (" + COLUMN_NAME+"=?)";
        String ret = null;
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(USERDATA_URI, null,where,
                    new String[] { String.valueOf(type), String.valueOf(name) }, null);
        } catch (Exception e) {
            e.printStackTrace();
            // A query error, a null cursor and an empty result all return null, the same as no
            // match.
            return ret;
        }
        if(null == cursor){
            return ret;
        }
        if(0 == cursor.getCount()){
            cursor.close();
            return ret;
        }
        
        cursor.moveToFirst();
        // Reads the fourth column of the first matching row, which relies on the provider's column
        // order because the projection is null; any further matches are ignored.
        ret = cursor.getString(3);
        cursor.close();
    
        return ret;
        
    }

    /**
     * 从数据库中更新数据，如果不存在就是添加,已经存在就是更新
     */
    public static synchronized boolean setValue(Context context,String type,String name,String value) {
        // A null from getValue leads to an insert; otherwise every row with this type and name
        // gets the new value. The class-level lock stops one thread's lookup and write from
        // interleaving with another's within this process.
        if(null ==	getValue(context,type,name)){
            return  addValue(context,type,name,value);
        }
        ContentValues values = new ContentValues();
        values.put(COLUMN_VALUE,value);
        String where = "(" + COLUMN_TYPE +"=?) AND (" + COLUMN_NAME+"=?)";
        int count = context.getContentResolver().update(USERDATA_URI, values, where,
                new String[] { String.valueOf(type), String.valueOf(name) });
        if(0 < count){
            return true;
        }
        return false;
    }

}
