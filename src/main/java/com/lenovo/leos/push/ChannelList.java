/*
 * Turns a category XML document for one sid into rows of the channel content provider.
 * parseCatagory walks each Category element and collects its CID, description, state and icon;
 * downloadIcon fetches the icon into external storage, using SDCardExists, isWithin and mkDir.
 * When at least one category was parsed, the old rows for the sid and the icon paths stored in
 * them are deleted, and the new rows are inserted in bulk.
 */
package com.lenovo.leos.push;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.StringReader;
import java.util.Vector;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ChannelList {
	private static String TAG = "ChannelList";

	public static boolean SDCardExists() {
		boolean rt = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		if (rt) {
			Log.d(TAG, "SDCard Exists");
		} else {
			Log.d(TAG, "SDCard IS NOT Exists");
		}
		return rt;
	}

	private static boolean delFile(String file) {
		File f = new File(file);
		if (f.exists()) {
			return f.delete();
		}
		return false;
	}

	/**
	 * Returns the directory the icon was saved in, not the file path. It returns null for an empty
	 * URL, for external storage that is not mounted, or for a reply other than 200. The file name
	 * is the last path segment of the URL: .../img/a.png with sid s1 and cid c1 is saved as
	 * .../PushContent/s1/c1/a.png.
	 */
	private static String downloadIcon(Context context, String urlStr,
			String sid, String cid) throws IOException {
		if (null == urlStr || 0 == urlStr.length()) {
			return null;
		}
		if (!SDCardExists()) {
			return null;
		}

		System.out.println(urlStr);

		BasicHttpParams httpParams = new BasicHttpParams();

		DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);

		HttpGet httpGet = new HttpGet(urlStr);

		HttpResponse response = httpClient.execute(httpGet);

		if (HttpStatus.SC_OK != response.getStatusLine().getStatusCode()) {
			return null;
		}

		String base = Environment.getExternalStorageDirectory() + "/"
				+ ".lenovodata" + "/" + "PushContent" + "/" + sid + "/";

		String storage = base + cid;

		String target = storage
				+ urlStr.substring(urlStr.lastIndexOf("/"), urlStr.length())
				+ "";

		// Canonical paths must stay under the sid folder and under the cid folder, so a sid, cid
		// or URL tail whose ".." climbs out is refused. For example, cid "../x" resolves to a
		// sibling of the sid folder, and the method returns null.
		if (!isWithin(base, storage) || !isWithin(storage, target)) {
			return null;
		}

		mkDir(storage);

		RandomAccessFile rafe = new RandomAccessFile(target, "rw");
		// Writes from the start of the file in 10 KB chunks until read returns -1.
		rafe.seek(0);

		InputStream input = response.getEntity().getContent();
		byte[] buffer = null;
		while (true) {
			buffer = new byte[1024 * 10];

			int readSize = input.read(buffer);
			if (readSize == -1) {
				break;
			} else {
				rafe.write(buffer, 0, readSize);
			}
		}
		rafe.close();
		return storage;
	}

	/**
	 * Appending the separator stops a sibling such as /a/bc from passing as a path inside /a/b.
	 */
	private static boolean isWithin(String parent, String child)
			throws IOException {
		String parentPath = new File(parent).getCanonicalPath()
				+ File.separator;
		return new File(child).getCanonicalPath().startsWith(parentPath);
	}

	/**
	 * Returns false both when the folder already exists and when creating it fails.
	 */
	private static boolean mkDir(String fileName) {
		Log.d(TAG, "*********** mkDir **********");
		Log.d(TAG, fileName);
		File file = new File(fileName);
		if (!file.exists()) {
			return file.mkdirs();
		}
		return false;
	}

	public static Vector<ContentValues> parseCatagory(Context context,
			String xml, String sid) {
		Vector<ContentValues> values = new Vector<ContentValues>();
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(new StringReader(xml));
			int eventType = xpp.getEventType();

			String cid = null;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if (xpp.getName().equals("Category")) {
						ContentValues cv = new ContentValues();
						int t = -1;
						// Reads forward inside this Category up to its closing tag, so every field
						// found in between goes into one ContentValues row.
						while (true) {
							t = xpp.next();

							if (t == XmlPullParser.START_TAG) {
								if (xpp.getName().equals("CID")) {
									// sid is put into the row only when a CID tag appears, so a
									// Category without a CID gives a row with neither sid nor cid.
									cv.put("sid", sid);
									cid = xpp.nextText();
									Log.d(TAG, "CID: " + cid);
									cv.put("cid", cid);
								} else if (xpp.getName().equals("Description")) {
									String p = xpp.nextText();
									Log.d(TAG, "Description: " + p);
									cv.put("name", p);
								} else if (xpp.getName().equals("State")) {
									String p = xpp.nextText();
									Log.d(TAG, "State: " + p);
									cv.put("state", p);
								} else if (xpp.getName().equals("Image")) {
									Log.d(TAG, "Start Image Tag");
								} else if (xpp.getName().equals("URL")
										&& null != cid) {
									String url = xpp.nextText();
									try {
										url = downloadIcon(context, url, sid, cid);
									} catch (IOException e) {
										Log.e(TAG, "Icon download error: " + e.getMessage());
										url = null;
									}
									if (null != url) {
										Log.d(TAG, "URL: " + url);
										cv.put("indicator", url);
									}
									cid = null;
								}
							}// start_tag

							if (t == XmlPullParser.END_TAG
									&& xpp.getName().equals("Category")) {
								break;
							}
							if (t == XmlPullParser.END_TAG) {
								Log.d(TAG, xpp.getName());
							}
						}
						values.add(cv);
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				}
				eventType = xpp.next();
			}
		} catch (XmlPullParserException e) {
			Log.e(TAG, e.getMessage());
		} catch (IOException e) {
			Log.e(TAG, e.getMessage());
		}

		ContentValues[] val = new ContentValues[values.size()];
		Log.d(TAG, "values.size(): " + values.size());
		int i = 0;
		for (i = 0; i < values.size(); ++i) {
			val[i] = values.get(i);
		}
		Log.d(TAG, "i: " + i);
		// If no category was parsed, the existing rows for the sid are left untouched.
		if (0 != i) {
			Cursor c = context.getContentResolver().query(
					ContentManagerApi.URI_CHANNEL, null, "sid=?",
					new String[] { sid }, null);

			// Deletes the icon path stored in each old row before the rows themselves are removed
			// and replaced.
			if (c.moveToFirst()) {
				for (int count = 0; count < c.getCount(); count++) {
					String indicator = c.getString(c
							.getColumnIndex("indicator"));

					if (indicator != null) {

						delFile(indicator);
					}
					c.moveToNext();
				}
			}
			c.close();

			context.getContentResolver().delete(ContentManagerApi.URI_CHANNEL,
					"sid=?", new String[] { sid });
			context.getContentResolver().bulkInsert(
					ContentManagerApi.URI_CHANNEL, val);
			System.out.println("val: " + val);
		}
		return values;
	}
}
