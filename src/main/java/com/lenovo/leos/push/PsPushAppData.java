/*
 * Creates, reads, updates and deletes per-app push registrations. Reads match on sid, deletes on
 * appname and updates on appid. Adding or deleting a registration also adds or removes per-sid
 * flags through PsPushConfData, and changes are announced by broadcast: insert and delete only
 * when pushtype is "0", and update whenever a row changes. setValue chooses between insert and
 * update depending on whether a row for the sid already exists.
 */
package com.lenovo.leos.push;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import java.util.Vector;

/**
 * Per-app push registrations kept in the pushsettingNew provider. Rows are read by column
 * position: column 0 is skipped, and columns 1 to 6 map to COLUMN_APPID to COLUMN_RESERVED.
 */
public class PsPushAppData {
	private static final String COLUMN_APPID = "appid";
	private static final String COLUMN_APPNAME = "appname";
	private static final String COLUMN_SID = "sid";
	private static final String COLUMN_PUSHTYPE = "pushtype";
	private static final String COLUMN_CMTYPE = "cmtype";
	private static final String COLUMN_RESERVED = "reserved";

	private static final String INSERT_ACTION = "android.intent.action.PUSHAPP_INSERT";
	private static final String UPDATE_ACTION = "android.intent.action.PUSHAPP_UPDATE";

	private static final Uri APPDATA_URI = Uri
			.parse("content://com.android.provider.pushsettingNew/appdata");

	/**
	 * Inserts a row with an empty reserved field and on success seeds default flags for the sid.
	 * The pushtype "0" with cmtype "2" or "3" gets Onoff "0", PushContent "0" and PushRequire "1";
	 * every other combination gets only Onoff "0". A null insert result returns false with no
	 * flags and no broadcast.
	 */
	public static boolean addValue(Context context, String appid,
			String appname, String sid, String pushtype, String cmtype) {
		ContentValues cv = new ContentValues();
		cv.put(COLUMN_APPID, appid);
		cv.put(COLUMN_APPNAME, appname);
		cv.put(COLUMN_SID, sid);
		cv.put(COLUMN_PUSHTYPE, pushtype);
		cv.put(COLUMN_CMTYPE, cmtype);
		cv.put(COLUMN_RESERVED, "");
		Uri uri = context.getContentResolver().insert(APPDATA_URI, cv);
		if (uri != null) {
			if (pushtype.equalsIgnoreCase("0")) {
				if (cmtype.equalsIgnoreCase("1")) {
					PsPushConfData.addValue(context, sid, "Onoff", "0");
				} else if (cmtype.equalsIgnoreCase("2")) {
					PsPushConfData.addValue(context, sid, "Onoff", "0");
					PsPushConfData.addValue(context, sid, "PushContent", "0");
					PsPushConfData.addValue(context, sid, "PushRequire", "1");
				} else if (cmtype.equalsIgnoreCase("3")) {
					PsPushConfData.addValue(context, sid, "Onoff", "0");
					PsPushConfData.addValue(context, sid, "PushContent", "0");
					PsPushConfData.addValue(context, sid, "PushRequire", "1");
				} else {
					PsPushConfData.addValue(context, sid, "Onoff", "0");
				}
			} else {
				PsPushConfData.addValue(context, sid, "Onoff", "0");
			}
			// Only pushtype "0" announces the insert, carrying sid and cmtype as extras.
			if (pushtype.equalsIgnoreCase("0")) {
				Intent it = new Intent(INSERT_ACTION);
				it.putExtra(COLUMN_SID, sid);
				it.putExtra(COLUMN_CMTYPE, cmtype);
				context.sendBroadcast(it);
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns true only when a row with this appname existed and the delete removed at least one
	 * row. Only the first matching row's sid has its flags removed, while the delete removes every
	 * matching row.
	 */
	public static boolean delValue(Context context, String appname) {
		boolean exsits_flag = true;
		String sid;
		String pushtype;
		int effected;
		String where = "(" + COLUMN_APPNAME + "=?)";
		String[] whereArgs = new String[] { appname };
		ContentResolver cr = context.getContentResolver();
		Cursor c = cr.query(APPDATA_URI, null, where, whereArgs, null);

		if ((c == null) || (c.getCount() == 0)) {
			exsits_flag = false;
		} else {
			c.moveToFirst();
			// Columns 3 and 4 hold sid and pushtype in the column layout used throughout this
			// class.
			sid = c.getString(3);
			pushtype = c.getString(4);
			c.close();
			// The flags are removed before the row delete, so they are gone even if the delete
			// then affects no rows.
			PsPushConfData.delValue(context, sid, "Onoff");
			PsPushConfData.delValue(context, sid, "PushContent");
			PsPushConfData.delValue(context, sid, "PushRequire");
			effected = cr.delete(APPDATA_URI, where, whereArgs);
			if (effected <= 0) {
				exsits_flag = false;
			} else {
				if (pushtype.equalsIgnoreCase("0")) {
					Intent it = new Intent("ContentManager.uninstall");
					it.putExtra("sid", sid);
					context.sendBroadcast(it);
				}
			}
		}

		return exsits_flag;
	}

	/**
	 * Returns null rather than an empty vector when the query fails or finds no rows. Otherwise it
	 * returns one ContentValues per row, in cursor order.
	 */
	public static Vector<ContentValues> getAllValue(Context context) {
		String where = null;
		ContentResolver cr = context.getContentResolver();
		Cursor c = cr.query(APPDATA_URI, null, where, null, null);

		if ((c == null) || (c.getCount() == 0)) {
			return null;
		} else {
			int ResultNum;
			Vector<ContentValues> RetVect;
			ResultNum = c.getCount();
			RetVect = new Vector<ContentValues>(ResultNum);
			c.moveToFirst();
			while (!c.isAfterLast()) {
				ContentValues tmpCV = new ContentValues();
				tmpCV.put(COLUMN_APPID, c.getString(1));
				tmpCV.put(COLUMN_APPNAME, c.getString(2));
				tmpCV.put(COLUMN_SID, c.getString(3));
				tmpCV.put(COLUMN_PUSHTYPE, c.getString(4));
				tmpCV.put(COLUMN_CMTYPE, c.getString(5));
				tmpCV.put(COLUMN_RESERVED, c.getString(6));
				RetVect.add(tmpCV);
				c.moveToNext();
			}
			c.close();
			return RetVect;
		}
	}

	/**
	 * Returns the first row whose sid matches, or null. Later rows with the same sid are not
	 * returned.
	 */
	public static ContentValues getValue(Context context, String sid_value) {
		ContentValues RetValue;
		String where = "(" + COLUMN_SID + "=?)";
		ContentResolver cr = context.getContentResolver();
		Cursor c = cr.query(APPDATA_URI, null, where,
				new String[] { sid_value }, null);

		if ((c == null) || (c.getCount() == 0)) {
			return null;
		} else {
			c.moveToFirst();
			RetValue = new ContentValues();
			RetValue.put(COLUMN_APPID, c.getString(1));
			RetValue.put(COLUMN_APPNAME, c.getString(2));
			RetValue.put(COLUMN_SID, c.getString(3));
			RetValue.put(COLUMN_PUSHTYPE, c.getString(4));
			RetValue.put(COLUMN_CMTYPE, c.getString(5));
			RetValue.put(COLUMN_RESERVED, c.getString(6));
			c.close();
			return RetValue;
		}
	}

	public static boolean setValue(Context context, String appid,
			String appname, String sid, String pushtype, String cmtype) {
		// The existence check is by sid, but the update below matches on appid and does not write
		// appid. An existing sid stored under a different appid therefore updates zero rows and
		// returns false.
		if (getValue(context, sid) == null) {
			return addValue(context, appid, appname, sid, pushtype, cmtype);
		}
		ContentValues cv = new ContentValues();
		cv.put(COLUMN_APPNAME, appname);
		cv.put(COLUMN_SID, sid);
		cv.put(COLUMN_PUSHTYPE, pushtype);
		cv.put(COLUMN_CMTYPE, cmtype);
		cv.put(COLUMN_RESERVED, "");
		String where = "(" + COLUMN_APPID + "=?)";
		int effected = context.getContentResolver().update(APPDATA_URI, cv,
				where, new String[] { appid });
		if (effected > 0) {
			// The update broadcast carries every field as passed in, with reserved set to "".
			Intent it = new Intent(UPDATE_ACTION);
			it.putExtra(COLUMN_APPID, appid);
			it.putExtra(COLUMN_APPNAME, appname);
			it.putExtra(COLUMN_SID, sid);
			it.putExtra(COLUMN_PUSHTYPE, pushtype);
			it.putExtra(COLUMN_CMTYPE, cmtype);
			it.putExtra(COLUMN_RESERVED, "");
			context.sendBroadcast(it);
			return true;
		} else {
			return false;
		}
	}

}
