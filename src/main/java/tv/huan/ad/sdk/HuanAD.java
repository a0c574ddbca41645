/*
 * Gives an app one shared entry point to an ad SDK. It stores device and app settings both in
 * static Constants fields, which the request code reads, and in ShareConfig, which the getters
 * read. It builds a user-agent string from those settings and uses it to request banner, corner,
 * welcome, pre-roll and third-party ads through HuanAdsManager and the view classes. Boot-ad
 * records in AdDBManagerImpl locate material files on disk, and their pvm and pvtpm exposure URLs
 * are either reported right away or saved for a later history upload. init must run first, because
 * it sets the context that most other methods check or pass on.
 */
package tv.huan.ad.sdk;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javaTEA.tea;

import tv.huan.ad.bean.AdBootInfo;
import tv.huan.ad.bean.AdUploadInfo;
import tv.huan.ad.bean.Constants;
import tv.huan.ad.boot.download.BootDownloadRunnable;
import tv.huan.ad.db.manager.AdDBManagerImpl;
import tv.huan.ad.net.AdsCallBack;
import tv.huan.ad.net.HuanAdsManager;
import tv.huan.ad.util.AdsUtils;
import tv.huan.ad.util.AppUtils;
import tv.huan.ad.util.FileUtils;
import tv.huan.ad.util.Futils;
import tv.huan.ad.util.Log;
import tv.huan.ad.util.ShareConfig;
import tv.huan.ad.util.StorageUtils;
import tv.huan.ad.util.StringUtils;
import tv.huan.ad.view.AdCornerView;
import tv.huan.ad.view.AdView;
import tv.huan.ad.view.AdWelcomeView;
import tv.huan.ad.view.AppStartADListener;
import tv.huan.ad.view.CornerADListener;
import tv.huan.ad.view.ViewListener;

/**
 * <p>
 * 广告SDK的统一接口，对外提供统一的数据服务
 * </p>
 */
public class HuanAD {

	private static final String TAG = HuanAD.class.getSimpleName();
	/**
	 * The single shared instance, created on the first getInstance call and returned by every
	 * setter for chaining.
	 */
	private static HuanAD instance;

	/**
	 * Set only by init. While it is null, the setters change nothing, combinationUA returns "",
	 * and the ad methods that use it report failure or return null.
	 */
	private Context mContext;

	private HuanAD() {
	}

	/**
	 * 拼装User-Agent
	 * 
	 * @param context
	 * @return UA字符串，context为空时返回""
	 */
	private String combinationUA(Context context) {
		// Both contexts must be set: the ShareConfig reads use mContext, while the MAC cache and
		// package lookups use the context argument.
		if (context == null || mContext == null) {
			return "";
		}
		StringBuilder ua = new StringBuilder();
		ua.append(AppUtils.getPackageName(context)).append("#3.0#");
		String m相应包名 = AppUtils.getPackageName(context);
		String 版本号 = Futils.VER_NAME;
		StringBuilder 自定义数据 = new StringBuilder().append(ShareConfig.getInstance(mContext).getBrand()).append("/").append(ShareConfig.getInstance(mContext).getModel()).append("/").append(m相应包名 + 版本号)
				.append("_ADAP_").append(m相应包名).append("/chwebkit1.02").append("/").append(getDisplayScreenResolution(context));
		ua.append(自定义数据.toString());
		ua.append("(" + ShareConfig.getInstance(mContext).getDnum() + "," + ShareConfig.getInstance(mContext).getToken() + ";" + ShareConfig.getInstance(mContext).getDid() + "," + ShareConfig.getInstance(mContext).getHuanId() + ","
				+ ShareConfig.getInstance(mContext).getToken() + ")");
		// The MAC is worked out through getMac only when ShareConfig holds none, then saved, so
		// later UAs skip reading the network interfaces.
		String mac = ShareConfig.getInstance(context).getClientMac();
		if (TextUtils.isEmpty(mac)) {
			mac = getMac();
			ShareConfig.getInstance(context).saveClientMac(mac);
		}
		try {
			// The MAC is encrypted with tea.hex_en using a fixed key and length 16. If the
			// encoding is unsupported, the MAC group is left out and the UA is still returned.
			String mac_code = tea.hex_en(mac, "YOUR_TEA_KEY_16B", 16);
			ua.append("(" + mac_code + ",,)");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Log.e(TAG, "huai ************the ua==" + ua.toString());
		return ua.toString();
	}

	/**
	 * Resends a previously failed exposure through adsErrorExposure. It does nothing when offline
	 * or when init has not run, because it relies on mContext.
	 */
	private void exposureAdError(String cookiekey, String url) {
		if (!AdsUtils.isNetworkAvailable(mContext)) {
			return;
		}
		String ua = combinationUA(mContext);
		HuanAdsManager.getInstance(mContext, ua).adsErrorExposure(cookiekey, url);
	}

	/**
	 * Sends each boot record's single pvm URL with that record's cookie key through exposureAd. An
	 * exception from any record stops the remaining ones and is only logged.
	 */
	private void expourePvm(Context context) {
		try {
			List<AdBootInfo> list_adBootInfo = AdDBManagerImpl.getInstance(context).getListBootAdInfo();
			if (list_adBootInfo != null && list_adBootInfo.size() > 0) {
				int size = list_adBootInfo.size();
				String url = null;
				String cookie_key;
				for (int i = 0; i < size; i++) {
					url = list_adBootInfo.get(i).getPvm();
					cookie_key = list_adBootInfo.get(i).getCookie_key();
					Log.d(TAG, "%%%%%%%%see the getPvm=pvm=i=" + i + "==" + url + ", the cookiekey=" + cookie_key);
					exposureAd(cookie_key, url);
				}
			}
		} catch (Exception e) {
			Log.d(TAG, e.toString());
		}
	}

	/**
	 * The pvtpm field holds several URLs joined by ';', and each piece is reported on its own. For
	 * example, "u1;u2" gives two exposureAd calls that share the record's cookie key.
	 */
	private void expourePvtpm(Context context) {
		try {
			List<AdBootInfo> list_adBootInfo = AdDBManagerImpl.getInstance(context).getListBootAdInfo();
			if (list_adBootInfo != null && list_adBootInfo.size() > 0) {
				String[] pvtpm_arr = null;
				String url = null;

				for (int i = 0; i < list_adBootInfo.size(); i++) {
					pvtpm_arr = list_adBootInfo.get(i).getPvtpm().split(";");
					for (int j = 0; j < pvtpm_arr.length; j++) {
						url = pvtpm_arr[j];
						Log.d(TAG, "%%%%%%%曝光pvtpm====j=" + j + ", url=" + url + ", cookiekey==" + list_adBootInfo.get(i).getCookie_key());
						exposureAd(list_adBootInfo.get(i).getCookie_key(), url);
					}
				}
			}
		} catch (Exception e) {
			Log.d(TAG, e.toString());
		}
	}

	/**
	 * Returns the absolute paths of the entries directly inside src. It returns null when src does
	 * not exist, is not a directory or is empty, and also on any exception.
	 */
	private String[] getBootFileNames(String src) {
		Log.d(TAG, "see the getBootFileNames=src=" + src);
		String[] filenames = null;
		try {
			File f_src = new File(src);
			if (f_src.exists()) {
				if (f_src.isDirectory()) {
					Log.d(TAG, "see the getBootFileNames=is files length==" + f_src.listFiles().length);
					if (f_src.listFiles().length > 0) {
						filenames = new String[f_src.listFiles().length];
						int i = 0;
						for (File f : f_src.listFiles()) {
							filenames[i] = f.getAbsolutePath();
							Log.d(TAG, "see the filenames=src==i=" + i + "==" + filenames[i]);
							i++;
						}
					}
				}

			}
		} catch (Exception e) {
			Log.d(TAG, e.toString());
		}
		return filenames;
	}

	/**
	 * Builds FileUtils.getDir(context) + "/huan_ad/" + a subfolder chosen by ad type. Any other
	 * type, including "", falls to path_other. Any exception, such as a null type, yields "".
	 */
	private String getDir(String ad_type, Context context) {
		String src = "";
		try {
			src += FileUtils.getDir(context);
			src += "/huan_ad/";
			if (ad_type.equals(BootDownloadRunnable.AD_IMAGE)) {
				src += BootDownloadRunnable.path_image;
			} else if (ad_type.equals(BootDownloadRunnable.AD_SOUND)) {
				src += BootDownloadRunnable.path_sound;
			} else if (ad_type.equals(BootDownloadRunnable.AD_VIDEO)) {
				src += BootDownloadRunnable.path_video;
			} else {
				src += BootDownloadRunnable.path_other;
			}
		} catch (Exception e) {
			Log.d(TAG, e.toString());
			src = "";
		}
		return src;
	}

	/**
	 * Double-checked lazy creation, so concurrent first calls still end up with one instance.
	 */
	public static HuanAD getInstance() {
		if (instance == null) {
			synchronized (HuanAD.class) {
				if (instance == null) {
					instance = new HuanAD();
				}
			}
		}
		return instance;
	}

	/*
	 * MAC地址加:分隔成12位的mac地址
	 */
	private String getMACAddress(String interfaceName) {
		String mac = "";
		try {
			List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface intf : interfaces) {
				if (interfaceName != null) {
					if (!intf.getName().equalsIgnoreCase(interfaceName))
						continue;
				}
				byte[] macBytes = intf.getHardwareAddress();
				if (macBytes == null)
					return "";
				StringBuilder macBuilder = new StringBuilder();
				for (int i = 0; i < macBytes.length; i++) {
					macBuilder.append(String.format("%02X:", new Object[] { Byte.valueOf(macBytes[i]) }));
				}
				if (macBuilder.length() > 0)
					macBuilder.deleteCharAt(-1 + macBuilder.length());
				mac = macBuilder.toString();
			}
		} catch (Exception e) {

		}
		return mac;
	}

	/**
	 * Collects each boot record's pvm URL in database order. The result is null when there are no
	 * records or a read fails.
	 */
	private String[] getPvm(Context context) {
		String[] pvm_arr = null;
		try {
			List<AdBootInfo> list_adBootInfo = AdDBManagerImpl.getInstance(context).getListBootAdInfo();
			if (list_adBootInfo != null && list_adBootInfo.size() > 0) {
				pvm_arr = new String[list_adBootInfo.size()];
				for (int i = 0; i < pvm_arr.length; i++) {
					pvm_arr[i] = list_adBootInfo.get(i).getPvm();
					Log.d(TAG, "see the getPvm=pvm=i=" + i + "==" + pvm_arr[i]);
				}
			}
		} catch (Exception e) {
			Log.d(TAG, e.toString());
		}
		return pvm_arr;
	}

	private List<ContentValues> getPvtpm(Context context) {
		try {
			List<AdBootInfo> list_adBootInfo = AdDBManagerImpl.getInstance(context).getListBootAdInfo();
			if (list_adBootInfo != null && list_adBootInfo.size() > 0) {
				List<ContentValues> pk_pvtpm_list = new ArrayList<ContentValues>();
				String[] pvtpm_arr = null;
				for (int i = 0; i < list_adBootInfo.size(); i++) {
					pvtpm_arr = list_adBootInfo.get(i).getPvtpm().split(";");
					for (int j = 0; j < pvtpm_arr.length; j++) {
						ContentValues values = new ContentValues();
						values.put("cookiekey", list_adBootInfo.get(i).getCookie_key());
						values.put("url", pvtpm_arr[j]);
					}

				}
			}
		} catch (Exception e) {
			Log.d(TAG, e.toString());
		}
		return null;
	}

	/**
	 * Copies the pvm, pvtpm, title and cookie key of each boot record into AdUploadInfo rows,
	 * which upLoadHistoryAdInfo sends later. Nothing is written when there are no records.
	 * Database exceptions are not caught here; they reach the caller.
	 */
	private void saveAdUploadInfo(Context context) {
		List<AdUploadInfo> list_upload = new ArrayList<AdUploadInfo>();
		List<AdBootInfo> list_adBootInfo = AdDBManagerImpl.getInstance(context).getListBootAdInfo();
		if (list_adBootInfo != null && list_adBootInfo.size() > 0) {
			AdUploadInfo upLoadInfo = null;
			AdBootInfo adBootInfo = null;
			for (int i = 0; i < list_adBootInfo.size(); i++) {
				upLoadInfo = new AdUploadInfo();
				adBootInfo = list_adBootInfo.get(i);
				upLoadInfo.setPvm(adBootInfo.getPvm());
				upLoadInfo.setPvtpm(adBootInfo.getPvtpm());
				upLoadInfo.setAd_title(adBootInfo.getAd_title());
				upLoadInfo.setAd_cookie(adBootInfo.getCookie_key());
				list_upload.add(upLoadInfo);
			}
		}
		if (list_upload.size() > 0) {
			AdDBManagerImpl.getInstance(context).saveListAdUploadInfo(list_upload);
		}
	}

	/**
	 * 关闭sdk日志
	 */
	public void closeLog() {
		// Log.DEBUG is static, so this silences logging for every SDK class, not just this one.
		Log.DEBUG = false;
	}

	/**
	 * 上报广告曝光
	 * 
	 * @param cookiekey
	 * @param temurl
	 */
	public void exposureAd(String cookiekey, String temurl) {
		if (!AdsUtils.isNetworkAvailable(mContext)) {
			return;
		}
		String ua = combinationUA(mContext);
		HuanAdsManager.getInstance(mContext, ua).adsExposure(temurl + "^$mz^d=15" + "^r=" + AppUtils.getPackageName(mContext), cookiekey);
	}

	/**
	 * @return
	 * @category 获取ADT
	 */
	public String getADT() {

		// Reads the persisted value, not Constants.ADT, so the two can differ if Constants was
		// changed elsewhere.
		return ShareConfig.getInstance(mContext).getAdt();
	}

	/**
	 * 获取广告View
	 * 
	 * @param lid
	 *            广告位ID
	 * @param appid
	 * @param context
	 * @param listener
	 *            广告回调事件
	 * @return 网络不可用或context为空时返回null
	 */
	public AdView getAddView(final String lid, final String appid, final Context context, final ViewListener listener) {
		if (context == null) {
			if (listener != null) {
				listener.onLoadFailure();
			}
			return null;
		}
		// 判断网络是否可用，不可用不向广告服务器请求数据
		if (!AdsUtils.isNetworkAvailable(context)) {
			if (listener != null) {
				listener.onLoadFailure();
			}
			return null;
		}
		// These are global static fields, so each call overwrites the lid and app used by any
		// later request.
		Constants.LID = lid;
		Constants.APP = appid;
		String ua = combinationUA(context);
		Log.e("tag", " *******ua is ===" + ua);

		AdView adview = new AdView(ua, lid, appid, Constants.C1, Constants.C2, Constants.CT, Constants.ADT, "", context, 0, 0);
		// The listener is attached before startLoad so that callbacks raised by the load reach it.
		if (listener != null) {
			adview.setViewListener(listener);
		}
		adview.startLoad(ua, lid, appid, Constants.C1, Constants.C2, Constants.CT, Constants.ADT, "");
		return adview;
	}

	/**
	 * 获取第三方广告内容
	 * 
	 * @param adTtile
	 *            广告位标题
	 * @param callBack
	 *            广告回调事件
	 */
	public void getAdvertisingContent(String adTtile, AdsCallBack callBack) {
		if (mContext == null) {
			Log.e("huandad", "the context is null when get ad content");
			callBack.requestFail(new Exception("context is null"));
			return;
		}
		// 判断网络是否可用，不可用不向广告服务器请求数据
		if (!AdsUtils.isNetworkAvailable(mContext)) {
			callBack.requestFail(new Exception("network is unavailable"));
			return;
		}
		String ua = combinationUA(mContext);
		String packageName = AppUtils.getPackageName(mContext);
		HuanAdsManager.getInstance(mContext, ua).loadThirdAd(adTtile, packageName, Constants.C1, Constants.C2, Constants.CT, "App", callBack);

	}

	/**
	 * @return
	 * @category 获取AppId
	 */
	public String getAppId() {
		return ShareConfig.getInstance(mContext).getAppId();
	}

	/**
	 * 获取开机广告显示的时长
	 * 
	 * @return
	 */
	public int getAppStartADTime() {
		// Returns 0 without a context. A value of 0 also makes getAppStartADView delete the local
		// material.
		if (mContext == null) {
			return 0;
		}
		return ShareConfig.getInstance(mContext).getAppStartTime();
	}

	/**
	 * 获取应用启动广告View。有网络时请求广告；本地没有物料时返回null；
	 * 配置的时长为0时删除本地物料并返回null。
	 * 
	 * @param lid
	 *            广告位ID
	 * @param app
	 * @param listener
	 *            获取广告物料的监听事件
	 * @param bAssist
	 * @return 返回广告View，用于添加到广告容器中
	 */

	public AdWelcomeView getAppStartADView(String lid, String app, AppStartADListener listener, boolean bAssist) {
		if (mContext == null) {
			if (listener != null) {
				listener.onLoadFailure();
			}
			return null;
		}
		Constants.LID = lid;
		Constants.APP = app;
		String adType = getAppStartAdType();
		String[] ulListsrc = StorageUtils.getAdFiles(mContext, adType);
		Log.e(TAG, " *****huan——APPstart-ulistsrc ===" + ulListsrc);
		String ua = combinationUA(mContext);
		Log.e(TAG, " *******ua is ===" + ua);
		int w = (int) AppUtils.getWindowInfo(mContext, 1010);
		int h = (int) AppUtils.getWindowInfo(mContext, 1020);
		AdWelcomeView adView = new AdWelcomeView(ua, lid, app, Constants.C1, Constants.C2, Constants.CT, "App", "", mContext, w, h, adType, ulListsrc, bAssist);
		// 如果有网络就去请求广告
		try {
			if (AdsUtils.isNetworkAvailable(mContext)) {
				adView.startLoad(ua, lid, app, Constants.C1, Constants.C2, Constants.CT, "App", "");
			}

		} catch (Exception e) {
			Log.d(TAG, "see the density ===" + e.toString());
		}

		// 如果本地没广告则直接返回空View
		if (!StorageUtils.hasADLocalmaterial(mContext, adType)) {
			Log.e(TAG, " *******see the hasADLocalmaterial is ==本地没有物料=");
			return null;
		}

		Log.e(TAG, " *******see the getAppStartADTime() is ===" + getAppStartADTime());
		// Only here is the listener attached, so on the null-return paths the listener hears
		// nothing from this method.
		if (getAppStartADTime() > 0) {// 如果服务有下发时长，则不删除
			if (listener != null) {
				adView.setAppStartADListener(listener);
			}
			return adView;
		}

		Log.e(TAG, " *******see the delete 1.0==");

		// 如果配置时长等于0 则删除文件
		if (getAppStartADTime() == 0) {
			Log.e(TAG, " *******see the delete 1.1==");
			FileUtils.deleteDirectory(StorageUtils.getDir(mContext, getAppStartAdType()));
		}
		return null;
	}

	/**
	 * 获取开机广告类型
	 * 
	 * @return
	 */
	public String getAppStartAdType() {
		if (mContext == null) {
			return "";
		}
		return "I";
	}

	/**
	 * 拿到所有的开机广告物料路径数组
	 * 
	 * @param context
	 * @param bUpload
	 *            为true时上报曝光信息，否则先存储到本地数据库
	 * @return 物料路径数组，不存在时为null
	 */
	public String[] getBootAdPath(Context context, boolean bUpload) {
		try {
			Log.d(TAG, "读取开机广告物料的位置");
			String boot_src = getDir(getBootAdType(context), context);
			String[] ads_paths = getBootFileNames(boot_src);
			if (ads_paths == null || ads_paths.length <= 0) {
				return null;
			}
			if (bUpload) {
				// getUploadBootAdInfo itself falls back to storing the records when offline.
				getUploadBootAdInfo(context);
			} else {
				saveAdUploadInfo(context);
			}
			return ads_paths;
		} catch (Exception e) {
			Log.d(TAG, e.toString());
		}
		return null;
	}

	/**
	 * 返回第一条开机广告的标题
	 * 
	 * @param context
	 * @return
	 */
	public String getBootAdPid(Context context) {
		try {
			List<AdBootInfo> list_adBootInfo = AdDBManagerImpl.getInstance(context).getListBootAdInfo();
			if (list_adBootInfo != null && list_adBootInfo.size() > 0) {
				if (list_adBootInfo.get(0).getAd_title() != null) {
					return list_adBootInfo.get(0).getAd_title();
				}
			}
		} catch (Exception e) {
			Log.d(TAG, e.toString());
		}
		return "";
	}

	/**
	 * Uses only the first record's type. It returns "" for a null context, no records, a null type
	 * or an error, and getDir then picks path_other.
	 */
	public String getBootAdType(Context context) {
		if (context == null) {
			return "";
		}
		String ad_type = "";
		try {
			List<AdBootInfo> list_adBootInfo = AdDBManagerImpl.getInstance(context).getListBootAdInfo();
			if (list_adBootInfo != null && list_adBootInfo.size() > 0) {
				ad_type = list_adBootInfo.get(0).getAd_type();
			}
			if (ad_type == null) {
				ad_type = "";
			}
		} catch (Exception e) {
			Log.d(TAG, e.toString());
		}
		return ad_type;
	}

	/**
	 * 获取品牌
	 * 
	 * @return String
	 */
	public String getBrand() {
		return ShareConfig.getInstance(mContext).getBrand();
	}

	public String getClassificationID() {
		return ShareConfig.getInstance(mContext).getClassFicationId();
	}

	/**
	 * 获取ContentID
	 * 
	 * @return ContentID
	 */
	public String getContentId() {
		return ShareConfig.getInstance(mContext).getContentId();
	}

	/**
	 * 获取角标广告View
	 * 
	 * @param lid
	 *            广告位ID
	 * @param app
	 * @param listener
	 *            获取广告物料的监听事件
	 * @param flag
	 * @return 网络不可用或context为空时返回null
	 */
	public AdCornerView getCornerView(String lid, String app, CornerADListener listener, boolean flag) {
		if (mContext == null) {
			if (listener != null) {
				listener.onLoadFailure();
			}
			return null;
		}
		// 判断网络是否可用，不可用不向广告服务器请求数据
		if (!AdsUtils.isNetworkAvailable(mContext)) {
			if (listener != null) {
				listener.onLoadFailure();
			}
			return null;
		}
		Constants.LID = lid;
		Constants.APP = app;
		String ua = combinationUA(mContext);
		Log.e(TAG, " *******ua is ===" + ua);
		int w = (int) AppUtils.getWindowInfo(mContext, 1010);
		int h = (int) AppUtils.getWindowInfo(mContext, 1020);
		AdCornerView adView = new AdCornerView(ua, lid, app, Constants.C1, Constants.C2, Constants.CT, "App", "", mContext, w, h, flag);
		if (listener != null) {
			adView.setCornerViewListener(listener);
		}
		adView.startLoad(ua, lid, app, Constants.C1, Constants.C2, Constants.CT, Constants.ADT, "");
		return adView;
	}

	/**
	 * @return
	 * @category 获取DID
	 */
	public String getDid() {
		return ShareConfig.getInstance(mContext).getDid();
	}

	public String getDidtoken() {
		return ShareConfig.getInstance(mContext).getDidToken();
	}

	/**
	 * 获取设备分辨率
	 * 
	 * @param context
	 * @return 宽*高
	 */
	public String getDisplayScreenResolution(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		// 获取屏幕信息
		wm.getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels; // 屏幕宽度
		int screenHeight = dm.heightPixels; // 屏幕高度
		StringBuilder sb = new StringBuilder();
		sb.append(String.valueOf(screenWidth));
		sb.append("*");
		sb.append(String.valueOf(screenHeight));
		return sb.toString();
	}

	/**
	 * @return
	 * @category 获取Dnum
	 */
	public String getDnum() {
		return ShareConfig.getInstance(mContext).getDnum();
	}

	/**
	 * @return
	 * @category 获取Fr
	 */
	public int getFr() {
		return ShareConfig.getInstance(mContext).getFr();
	}

	/**
	 * 获取HuanId
	 * 
	 * @return HuanId
	 */
	public String getHuanId() {
		return ShareConfig.getInstance(mContext).getHuanId();
	}

	/**
	 * 拿到本地开机广告物料的路径
	 * 
	 * @param context
	 * @return 本地开机广告素材路径，不存在时为null
	 */

	public String[] getInnerPath(Context context) {

		try {
			Log.d(TAG, "内部开机广告物料的位置");
			String boot_src = getDir(getBootAdType(context), context);
			String[] boot_file_path = getBootFileNames(boot_src);
			if (boot_file_path == null || boot_file_path.length <= 0) {
				return null;
			} else {
				return boot_file_path;
			}
		} catch (Exception e) {
			Log.d(TAG, e.toString());
		}
		return null;
	}

	/**
	 * @return
	 * @category 获取Lid
	 */
	public String getLid() {
		return ShareConfig.getInstance(mContext).getLid();
	}

	/**
	 * 获取去掉分隔符的小写mac地址
	 * 
	 * @return
	 */
	@SuppressLint("DefaultLocale")
	public String getMac() {
		if (mContext == null) {
			return "";
		}
		String mac = getMACAddress("eth0");
		if (mac == null || "".equals(mac)) {
			mac = AppUtils.getMacAddress(mContext);
		}
		if (mac == null) {
			mac = "fffffffffff0";
		}
		mac = mac.replace(":", "").toLowerCase();
		return mac;
	}

	/**
	 * @return
	 * @category 获取MediaNum
	 */
	public String getMediaNum() {
		return ShareConfig.getInstance(mContext).getMediaN();
	}

	public String getModel() {
		return ShareConfig.getInstance(mContext).getModel();
	}

	/**
	 * 获取前贴广告
	 * 
	 * @param context
	 * @param callBack
	 */
	public void getPreDramaAd(Context context, AdsCallBack callBack) {
		if (context == null) {
			callBack.requestFail(new Exception("Context is null"));
			return;
		}
		// 判断网络是否可用，不可用不向广告服务器请求数据
		if (!AdsUtils.isNetworkAvailable(context)) {
			callBack.requestFail(new Exception("network is unavailable"));
			return;
		}
		String ua = combinationUA(context);
		String packageName = AppUtils.getPackageName(context);
		String brand = ShareConfig.getInstance(context).getBrand();
		String adTitle = "LEXUE-" + (TextUtils.isEmpty(brand) ? "QITA" : brand).toUpperCase();
		HuanAdsManager.getInstance(context, ua).loadThirdAd(adTitle, packageName, Constants.C1, Constants.C2, Constants.CT, "App", callBack);
	}

	/**
	 * 获取Token
	 * 
	 * @return Token
	 */
	public String getToken() {
		return ShareConfig.getInstance(mContext).getToken();
	}

	/**
	 * Online, it reports pvtpm first, then pvm, for the current boot records, then flushes the
	 * stored history rows. Offline, it saves the current records so the next online call sends
	 * them.
	 */
	public void getUploadBootAdInfo(Context context) {
		try {
			if (AdsUtils.isNetworkAvailable(context)) {
				Log.d(TAG, "see 上报当次信息");
				// 上报pvtpm
				expourePvtpm(context);

				// 上报pvm
				expourePvm(context);

				// 上报history
				upLoadHistoryAdInfo(context);
			} else {
				Log.d(TAG, "由于网络原因，此次上报需要先存储到本地数据库中，当下次网络连接好后再上报！！！！");
				saveAdUploadInfo(context);
			}
		} catch (Exception e) {
			Log.d(TAG, e.toString());
		}

	}

	public int getViewH() {
		return ShareConfig.getInstance(mContext).getViewH();
	}

	public int getViewW() {
		return ShareConfig.getInstance(mContext).getViewW();
	}

	/**
	 * 初始化
	 * 
	 * @param brandString
	 * @param modelString
	 * @param did
	 * @param context
	 */
	public void init(String brandString, String modelString, String did, final Context context) {

		if (TextUtils.isEmpty(brandString) || TextUtils.isEmpty(modelString) || TextUtils.isEmpty(did) || context == null) {
			Log.d(TAG, "the Parameter or the context can not be empty ");
		}
		Log.d(TAG, "huan sdk the init before brand:" + brandString + ",model:" + modelString);
		brandString = StringUtils.parseStringBrand(brandString);
		modelString = StringUtils.parseStringModel(modelString);
		Log.d(TAG, "huan sdk the init after brand:" + brandString + ",model:" + modelString);
		Constants.BRAND = brandString;
		Constants.MODEL = modelString;
		ShareConfig.getInstance(context).setBrand(brandString);
		ShareConfig.getInstance(context).setModel(modelString);
		Constants.DID = did;
		ShareConfig.getInstance(context).setDid(did);
		this.mContext = context;
	}

	public boolean isFormalServer() {
		return ShareConfig.getInstance(mContext).isFormalServer();
	}

	/**
	 * 打开sdk日志
	 */
	public void openLog() {
		Log.DEBUG = true;
	}

	/**
	 * 刷新开机广告
	 * 
	 * @param context
	 */
	public void refreshBootAd(Context context) {
		try {
			if (AdsUtils.isNetworkAvailable(context)) {
				Log.d(TAG, "开机广告检测开始!!!");
				String useragent = combinationUA(context);
				HuanAdsManager.getInstance(context, useragent).loadBootAd(getModel(), getAppId(), getClassificationID(), getContentId(), Constants.CT, "Boot", getMediaNum());
			} else {
				Log.d(TAG, "can't load boot ad because the network is unavailable");
			}

		} catch (Exception e) {
			Log.d(TAG, e.toString());
		}
	}

	/**
	 * @category 设置ADT
	 * @param adt
	 * @return
	 */
	public HuanAD setADT(String adt) {
		if (mContext == null) {
			return getInstance();
		}
		Constants.ADT = adt;
		ShareConfig.getInstance(mContext).setAdt(adt);
		return getInstance();

	}

	/**
	 * @category 设置AppId
	 * @param appId
	 * @return
	 */
	public HuanAD setAppId(String appId) {
		if (mContext == null) {
			return getInstance();
		}
		Constants.APP = appId;
		ShareConfig.getInstance(mContext).setAppId(appId);
		return getInstance();
	}

	/**
	 * 设置开机广告显示的时长
	 * 
	 * @param time
	 *            时长
	 * @return
	 */
	public HuanAD setAppStartADTime(int time) {
		if (mContext == null) {
			return getInstance();
		}
		ShareConfig.getInstance(mContext).setAppStartTime(time);
		return getInstance();
	}

	/**
	 * 设置品牌
	 * 
	 * @param brand
	 *            String
	 * @return this HuanAD
	 */
	public HuanAD setBrand(String brand) {
		if (mContext == null) {
			return getInstance();
		}
		// The normalization is the same as in init, so setBrand and init store brand in the same
		// form.
		brand = StringUtils.parseStringBrand(brand);
		Constants.BRAND = brand;
		ShareConfig.getInstance(mContext).setBrand(brand);
		return getInstance();
	}

	/**
	 * @category 设置ClassificationID
	 * @return
	 */
	public HuanAD setClassificationID(String classificationID) {
		if (mContext == null) {
			return getInstance();
		}
		Constants.C1 = classificationID;
		ShareConfig.getInstance(mContext).setClassificationID(classificationID);
		return getInstance();
	}

	/**
	 * 设置ContentId
	 * 
	 * @param conlentId
	 *            String
	 * @return this HuanAD
	 */
	public HuanAD setContentID(String conlentId) {
		if (mContext == null) {
			return getInstance();
		}
		Constants.C2 = conlentId;
		ShareConfig.getInstance(mContext).setContentID(conlentId);
		return getInstance();
	}

	/**
	 * @category 设置DID
	 * @param did
	 * @return
	 */
	public HuanAD setDid(String did) {
		if (mContext == null) {
			return getInstance();
		}
		Constants.DID = did;
		ShareConfig.getInstance(mContext).setDid(did);
		return getInstance();

	}

	/**
	 * 设置DIDToken
	 * 
	 * @param didtoken
	 *            DIDToken
	 * @return this HuanAD
	 */
	public HuanAD setDidtoken(String didtoken) {
		if (mContext == null) {
			return getInstance();
		}
		Constants.DIDTOKEN = didtoken;
		ShareConfig.getInstance(mContext).setDidToken(didtoken);
		return getInstance();
	}

	/**
	 * @category 设置Dnum
	 * @param dnum
	 * @return
	 */
	public HuanAD setDnum(String dnum) {
		if (mContext == null) {
			return getInstance();
		}
		Constants.DNUM = dnum;
		ShareConfig.getInstance(mContext).setDnum(dnum);
		return getInstance();
	}

	/**
	 * Unlike the other setters, this returns null when there is no context. Passing false leaves
	 * Constants.API_URl as it was and only records the state in ShareConfig.
	 */
	public HuanAD setFormalServer(boolean isFormalServer) {
		if (mContext == null) {
			return null;
		}
		if (isFormalServer) {
			Constants.API_URl = "http://ads.example/a.gif";
		}
		ShareConfig.getInstance(mContext).setServerState(isFormalServer);
		return getInstance();
	}

	/**
	 * @category 设置Fr
	 * @param fr
	 * @return
	 */
	public HuanAD setFr(int fr) {
		if (mContext == null) {
			return getInstance();
		}
		Constants.Fr = fr;
		ShareConfig.getInstance(mContext).setFr(fr);
		return getInstance();
	}

	/**
	 * 设置HuanId
	 * 
	 * @param huanid
	 *            String
	 * @return this HuanAD
	 */
	public HuanAD setHuanID(String huanid) {
		if (mContext == null) {
			return getInstance();
		}
		Constants.HUANID = huanid;
		ShareConfig.getInstance(mContext).setHuanId(huanid);
		return getInstance();
	}

	/**
	 * @category 设置Lid
	 * @param lid
	 * @return
	 */
	public HuanAD setLid(String lid) {
		if (mContext == null) {
			return getInstance();
		}
		Constants.LID = lid;
		ShareConfig.getInstance(mContext).setLid(lid);
		return getInstance();
	}

	/**
	 * @category 设置MediaNum
	 * @param mediaNum
	 * @return
	 */
	public HuanAD setMediaNum(String mediaNum) {
		if (mContext == null) {
			return getInstance();
		}
		Constants.MN = mediaNum;
		ShareConfig.getInstance(mContext).setMediaN(mediaNum);
		return getInstance();
	}

	/**
	 * 设置型号
	 * 
	 * @param model
	 *            String
	 * @return this HuanAD
	 */
	public HuanAD setModel(String model) {
		if (mContext == null) {
			return getInstance();
		}
		model = StringUtils.parseStringModel(model);
		Constants.MODEL = model;
		ShareConfig.getInstance(mContext).setModel(model);
		return getInstance();
	}

	/**
	 * 设置Token
	 * 
	 * @param token
	 *            String
	 * @return this HuanAD
	 */
	public HuanAD setToken(String token) {
		if (mContext == null) {
			return getInstance();
		}
		Constants.TOKEN = token;
		ShareConfig.getInstance(mContext).setToken(token);
		return getInstance();
	}

	/**
	 * @category 设置广告View的高
	 * @param viewH
	 * @return
	 */
	public HuanAD setViewH(int viewH) {
		if (mContext == null) {
			return getInstance();
		}
		Constants.H = viewH;
		ShareConfig.getInstance(mContext).setViewH(viewH);
		return getInstance();
	}

	/**
	 * @category 设置广告View的宽
	 * @param viewW
	 * @return
	 */
	public HuanAD setViewW(int viewW) {
		if (mContext == null) {
			return getInstance();
		}
		Constants.W = viewW;
		ShareConfig.getInstance(mContext).setViewW(viewW);
		return getInstance();
	}

	/**
	 * Reads the stored failed-exposure rows (ContentValues with "cookiekey" and "url") and resends
	 * each one through exposureAdError. The rows are not removed here.
	 */
	public void upLoadErrorAdInfo(Context context) {
		try {
			if (AdsUtils.isNetworkAvailable(context)) {
				List<ContentValues> list_upload = AdDBManagerImpl.getInstance(context).getListAdUploadErrorInfo();
				if (list_upload != null && list_upload.size() > 0) {
					Log.d(TAG, "see 上报历史失败信息");
					String cookie = null;
					String url = null;
					for (int i = 0; i < list_upload.size(); i++) {
						cookie = list_upload.get(i).getAsString("cookiekey");
						url = list_upload.get(i).getAsString("url");
						Log.d(TAG, "see  the history error uploadinfo cookie==" + cookie + ", url=" + url);
						exposureAdError(cookie, url);
					}
				} else {
					Log.d(TAG, "see 暂无失败的上报信息");
				}
			}
		} catch (Exception e) {
			Log.d(TAG, e.toString());
		}
	}

	/**
	 * For each stored row it sends the pvm URL, then each ';'-separated pvtpm URL, and finally
	 * removes all stored rows. exposureAd returns no result, so removal does not depend on the
	 * sends succeeding. An exception before removal leaves the rows for a later try.
	 */
	public void upLoadHistoryAdInfo(Context context) {
		try {
			if (AdsUtils.isNetworkAvailable(context)) {
				List<AdUploadInfo> list_upload = AdDBManagerImpl.getInstance(context).getListAdUploadInfo();
				if (list_upload != null && list_upload.size() > 0) {
					Log.d(TAG, "see 上报历史信息");
					String cookie = null;
					String[] pvtpm_arr;
					for (int i = 0; i < list_upload.size(); i++) {
						Log.d(TAG, "see the history list.get(i).getPvm() ==" + list_upload.get(i).getPvm());
						cookie = list_upload.get(i).getAd_cookie();
						exposureAd(cookie, list_upload.get(i).getPvm());
						pvtpm_arr = list_upload.get(i).getPvtpm().split(";");
						for (int j = 0; j < pvtpm_arr.length; j++) {
							Log.d(TAG, "see the history list.get(i).getPvtpm() ==" + pvtpm_arr[j]);
							exposureAd(cookie, pvtpm_arr[j]);
						}

					}
					AdDBManagerImpl.getInstance(context).removeAllAdUploadInfo();
				} else {
					Log.d(TAG, "see 无历史信息上报");
				}
			}
		} catch (Exception e) {
			Log.d(TAG, e.toString());
		}
	}

	/**
	 * 获取指定宽高的广告View
	 * 
	 * @param lid
	 *            广告位ID
	 * @param appid
	 * @param context
	 * @param w
	 *            宽
	 * @param h
	 *            高
	 * @param listener
	 *            广告回调事件
	 * @return 网络不可用或context为空时返回null
	 */
	public AdView getAddView(String lid, String appid, Context context, int w, int h, ViewListener listener) {
		if (context == null) {
			if (listener != null) {
				listener.onLoadFailure();
			}
			return null;
		}
		// 判断网络是否可用，不可用不向广告服务器请求数据
		if (!AdsUtils.isNetworkAvailable(context)) {
			if (listener != null) {
				listener.onLoadFailure();
			}
			return null;
		}
		Constants.LID = lid;
		Constants.APP = appid;
		String ua = combinationUA(context);
		Log.e(TAG, " *******ua is ===" + ua);

		AdView adview = new AdView(ua, lid, appid, Constants.C1, Constants.C2, Constants.CT, Constants.ADT, "", context, w, h);
		if (listener != null) {
			adview.setViewListener(listener);
		}
		adview.startLoad(ua, lid, appid, Constants.C1, Constants.C2, Constants.CT, Constants.ADT, "");
		return adview;
	}
}
