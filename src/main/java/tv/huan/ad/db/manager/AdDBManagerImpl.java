/*
 * Stores and reads three kinds of ad records through a shared BaseDbEx, addressed by the content
 * URIs of AdBootInfoBase, AdUploadInfoBase and AdUploadErrorInfoBase: boot ad entries, upload
 * entries, and upload-error entries made of a url and a cookie key. The database wrapper is a
 * static field set only inside getInstance, so getInstance must run before any data method is
 * called. Private helpers turn Cursor rows into beans or ContentValues, and turn beans into
 * ContentValues for inserts. Public methods catch their exceptions and report failure as null or
 * false.
 */
package tv.huan.ad.db.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import tv.huan.ad.bean.AdBootInfo;
import tv.huan.ad.bean.AdUploadInfo;
import tv.huan.ad.db.AdBootInfoBase;
import tv.huan.ad.db.AdUploadErrorInfoBase;
import tv.huan.ad.db.AdUploadInfoBase;
import tv.huan.ad.db.BaseDbEx;
import tv.huan.ad.util.Log;

/**
 * DB管理服务实现
 * 
 */
public class AdDBManagerImpl implements AdDBManager {
	private Context mContext = null;
	private String TAG = "AdDBManagerImpl";
	/**
	 * Static and shared by every instance, but assigned only on the first getInstance call.
	 */
	private static BaseDbEx mDbEx;// 数据库操作

	private static AdDBManagerImpl mInstance;

	/**
	 * 构造方法
	 * 
	 * @param context
	 */
	public AdDBManagerImpl(Context context) {
		mContext = context;
	}

	/**
	 * Reads the current cursor row; the caller must already have moved the cursor onto a valid
	 * row.
	 */
	private synchronized AdBootInfo getADBootInfo(Cursor cursor) {
		AdBootInfo adsb = new AdBootInfo();
		adsb.setFile_name(cursor.getString(cursor
				.getColumnIndex("file_name")));
		adsb.setPvm(cursor.getString(cursor
				.getColumnIndex("pvm")));
		adsb.setPvtpm(cursor.getString(cursor
				.getColumnIndex("pvtpm")));
		adsb.setAd_url(cursor.getString(cursor
				.getColumnIndex("ad_url")));
		adsb.setAd_md5(cursor.getString(cursor
				.getColumnIndex("ad_md5")));
		adsb.setAd_type(cursor.getString(cursor
				.getColumnIndex("ad_type")));
		adsb.setAd_title(cursor.getString(cursor
				.getColumnIndex("ad_title")));
		adsb.setCookie_key(cursor.getString(cursor
				.getColumnIndex("ad_cookie_key")));

		return adsb;
	}
	
	/**
	 * The map key "cookiekey" differs from the column name "ad_cookie_key" it is read from, so
	 * callers must look up "cookiekey" and "url".
	 */
	private synchronized ContentValues getADUploadErrorInfo(Cursor cursor) {
		ContentValues res = new ContentValues();
		res.put("cookiekey", cursor.getString(cursor.getColumnIndex("ad_cookie_key")));
		res.put("url", cursor.getString(cursor.getColumnIndex("url")));
		return res;
	}

	private synchronized AdUploadInfo getADUploadInfo(Cursor cursor) {
		AdUploadInfo adui = new AdUploadInfo();
		adui.setPvm(cursor.getString(cursor
				.getColumnIndex("pvm")));
		adui.setPvtpm(cursor.getString(cursor
				.getColumnIndex("pvtpm")));
		// The upload table keeps the title in a column named "title", unlike the boot table's
		// "ad_title".
		adui.setAd_title(cursor.getString(cursor
				.getColumnIndex("title")));
		adui.setAd_cookie(cursor.getString(cursor
				.getColumnIndex("ad_cookie_key")));

		return adui;
	}
	
	/**
	 * Returns the _id of the oldest error row with this url, or -1 when there is no match or the
	 * query throws.
	 */
	private int getFirstIdFromErrorInfo(String url){
		int _id = -1;
		Cursor allCursor = null;
		try {
			allCursor = mDbEx.query(
					AdUploadErrorInfoBase.CONTENT_URI,
					null,
					"url=?",
					new String[] { url },
					"_id ASC");
			if (allCursor != null && allCursor.moveToFirst()) {
				_id = allCursor.getInt(allCursor.getColumnIndex("_id"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (allCursor != null) {
				allCursor.close();
			}
		}
		return _id;
	}

	/**
	 * 构造单例
	 * 
	 * @param context
	 * @return
	 */
	public synchronized static AdDBManagerImpl getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new AdDBManagerImpl(context);
			mDbEx = new BaseDbEx(context);
		}
		return mInstance;
	}

	/**
	 * 转成存数据库的格式
	 * 
	 * @param adbi
	 * @return
	 */
	private synchronized ContentValues putInfoToContentValues(AdBootInfo adbi) {
		if (adbi == null)
			return null;
		ContentValues res = new ContentValues();
		res.put("file_name",
				adbi.getFile_name());
		res.put("pvm", adbi.getPvm());
		res.put("pvtpm", adbi.getPvtpm());
		res.put("ad_url", adbi.getAd_url());
		res.put("ad_md5", adbi.getAd_md5());
		res.put("ad_type", adbi.getAd_type());
		res.put("ad_title", adbi.getAd_title());
		res.put("ad_cookie_key",
				adbi.getCookie_key());

		Log.d(TAG, "see the AD.getAd_type()==" + adbi.getAd_type());
		return res;
	}
	
	/**
	 * Returns null for a null or empty url, so no row is built without a url.
	 */
	private synchronized ContentValues putUploadErrorInfoToContentValues(String url,String cookieKey) {
		if(url == null || url.equals(""))
			return null;
		ContentValues res = new ContentValues();
		res.put("url",url);
		res.put("ad_cookie_key",cookieKey);
		return res;
	}

	private synchronized ContentValues putUploadInfoToContentValues(AdUploadInfo adui) {
		if (adui == null)
			return null;
		ContentValues res = new ContentValues();
		res.put("pvm", adui.getPvm());
		res.put("pvtpm", adui.getPvtpm());
		res.put("title", adui.getAd_title());
		res.put("ad_cookie_key",adui.getAd_cookie());
		return res;
	}

	@Override
	public synchronized AdBootInfo getBootAdInfo(String ifname) {
		AdBootInfo adsb = null;
		Cursor allCursor = null;
		try {
			allCursor = mDbEx.query(
					AdBootInfoBase.CONTENT_URI,
					null,
					"file_name=?",
					new String[] { ifname},
					"_id ASC");
			if (allCursor != null && allCursor.moveToFirst()) {
				adsb = getADBootInfo(allCursor);
			}
 
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (allCursor != null) {
				allCursor.close();
			}
		}
		
		return adsb;
	}

	@Override
	public List<ContentValues> getListAdUploadErrorInfo() {
		List<ContentValues> listAdui = new ArrayList<ContentValues>();
		Cursor allCursor = null;
		try {
			allCursor = mDbEx.query(
					AdUploadErrorInfoBase.CONTENT_URI,
					null,
					null,
					null,
					"_id ASC");
			// A non-null cursor with zero rows skips both branches, so the initial empty list is
			// returned.
			if (allCursor != null) {
				if (allCursor.getCount() > 0) {
					if (allCursor.moveToFirst()) {
						do {
							listAdui.add(getADUploadErrorInfo(allCursor));
						} while (allCursor.moveToNext());
					} else {
						// Reached only if the count is positive but the cursor cannot move to its
						// first row.
						listAdui = null;
					}
				}
			} else {
				listAdui = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			listAdui = null;
		} finally {
			if (allCursor != null) {
				allCursor.close();
			}
		}
		return listAdui;
	}
	


	@Override
	public synchronized List<AdUploadInfo> getListAdUploadInfo() {
		List<AdUploadInfo> listAdui = new ArrayList<AdUploadInfo>();
		Cursor allCursor = null;
		try {
			allCursor = mDbEx.query(AdUploadInfoBase.CONTENT_URI, null,
					null, null,
					"_id ASC");
			if (allCursor != null) {
				if (allCursor.getCount() > 0) {
					if (allCursor.moveToFirst()) {
						do {
							listAdui.add(getADUploadInfo(allCursor));
						} while (allCursor.moveToNext());
					} else {
						listAdui = null;
					}
				}
			} else {
				listAdui = null;
			}

		} catch (Exception e) {
			e.printStackTrace();
			listAdui = null;
		} finally {
			if (allCursor != null) {
				allCursor.close();
			}
		}

		return listAdui;
	}

	@Override
	public synchronized List<AdBootInfo> getListBootAdInfo() {
		List<AdBootInfo> listAdui = new ArrayList<AdBootInfo>();
		Cursor allCursor = null;
		try {
			allCursor = mDbEx.query(AdBootInfoBase.CONTENT_URI, null,
					null, null,
					"_id ASC");
			if (allCursor != null) {
				if (allCursor.getCount() > 0) {
					if (allCursor.moveToFirst()) {
						do {
							listAdui.add(getADBootInfo(allCursor));
						} while (allCursor.moveToNext());
					} else {
						listAdui = null;
					}
				}
			} else {
				listAdui = null;
			}

		} catch (Exception e) {
			e.printStackTrace();
			listAdui = null;
		} finally {
			if (allCursor != null) {
				allCursor.close();
			}
		}
		return listAdui;
	}

	@Override
	public boolean removeAdUploadErrorInfo(String url) {
		int index = getFirstIdFromErrorInfo(url);
		Log.d(TAG, "see the remove index==" + index);
		// The -1 sentinel from getFirstIdFromErrorInfo means no row was found, so nothing is
		// deleted.
		if(index > -1){
			try {
				mDbEx.delete(
						AdUploadErrorInfoBase.CONTENT_URI,
						"_id=?",
						new String[] { index + "" });
				Log.d(TAG, "see remove upload error info");
			} catch (Exception e) {
				Log.d(TAG, e.toString());
				return false;
			}
		}
		return true;
	}

	@Override
	public synchronized boolean removeAllAdUploadInfo() {
		Log.d(TAG, "see the remove history boot info db ");
		try {
			mDbEx.delete(
					AdUploadInfoBase.CONTENT_URI, null,
					null);
		} catch (Exception e) {
			Log.d(TAG, e.toString());
		}
		return false;
	}

	@Override
	public synchronized boolean removeAllBootAdInfo() {
		Log.d(TAG, "see the remove pre boot info db");
		try {
			mDbEx.delete(
					AdBootInfoBase.CONTENT_URI, null, null);
		} catch (Exception e) {
			Log.d(TAG, e.toString());
		}
		return true;
	}
	@Override
	public synchronized boolean removeBootAdInfo(AdBootInfo ai){
		try{
			mDbEx.delete(
					AdBootInfoBase.CONTENT_URI,
					"file_name=?",
					new String[] { ai.getFile_name()});
		}catch(Exception e){
			Log.d(TAG, e.toString());
		}
		return true;
	}

	@Override
	public synchronized boolean removeBootAdInfoByfileName(String fileName) {
		try{
			mDbEx.delete(
					AdBootInfoBase.CONTENT_URI,
					"file_name=?",
					new String[] { fileName});
		}catch(Exception e){
			Log.d(TAG, e.toString());
		}
		return true;
	}

	@Override
	public boolean saveAdUploadErrorInfo(String url,String cookieKey) {
		try{
			if(url == null || url.equals(""))
				return false;
			ContentValues cv=putUploadErrorInfoToContentValues(url,cookieKey);
			mDbEx.insert(AdUploadErrorInfoBase.CONTENT_URI, cv);
			Log.d(TAG, "see save upload error info");
		}catch(Exception e){
			Log.d(TAG, e.toString());
			return false;
		}
		return true;
	}

	@Override
	public synchronized boolean saveAdUploadInfo(AdUploadInfo adui) {
		if (adui == null)
			return false;
		try {
			ContentValues cv = putUploadInfoToContentValues(adui);
			mDbEx.insert(AdUploadInfoBase.CONTENT_URI, cv);

		} catch (Exception e) {
			Log.d(TAG, e.toString());
			return false;
		}

		return true;
	}

	@Override
	public synchronized boolean saveBootAdInfo(AdBootInfo adbi) {
		if (adbi == null)
			return false;
		try {
			ContentValues cv = putInfoToContentValues(adbi);
			mDbEx.insert(AdBootInfoBase.CONTENT_URI, cv);

		} catch (Exception e) {
			Log.d(TAG, e.toString());
			return false;
		}
		return true;
	}

	@Override
	public synchronized boolean saveListAdUploadInfo(List<AdUploadInfo> listAdUploadInfo) {
		Log.d(TAG, "see the save history boot info db ");
		if(listAdUploadInfo != null){
			try {
				if(listAdUploadInfo.size()>0){
					for (int i = 0; i < listAdUploadInfo.size(); i++) {
						// A null element throws here, before saveAdUploadInfo can reject it. The
						// catch then returns false, and the earlier items stay saved.
						Log.d(TAG, "see the db save=="+i+"=getPvm="+listAdUploadInfo.get(i).getPvm()+"=getPvtpm="+listAdUploadInfo.get(i).getPvtpm()); 
						saveAdUploadInfo(listAdUploadInfo.get(i));
					}
					return true;
				}
			} catch (Exception e) {
				Log.d(TAG, e.toString());
			}
		}
		return false;
	}

	@Override
	public synchronized boolean saveListBootAdInfo(List<AdBootInfo> listAdBootInfo) {
		Log.d(TAG, "see the save current boot info db ");
		if(listAdBootInfo != null){
			try {
				if(listAdBootInfo.size()>0){
					// The same rules as saveListAdUploadInfo apply: a null element throws in this
					// log line, and the method returns false after the earlier items have been
					// inserted.
					for (int i = 0; i < listAdBootInfo.size(); i++) {
						Log.d(TAG, "see the db save=="+i+"=type="+listAdBootInfo.get(i).getAd_type()+"=name="+listAdBootInfo.get(i).getFile_name()); 
						saveBootAdInfo(listAdBootInfo.get(i));
					}
					return true;
				}
			} catch (Exception e) {
				Log.d(TAG, e.toString());
			}
		}
		return false;
	}
}
