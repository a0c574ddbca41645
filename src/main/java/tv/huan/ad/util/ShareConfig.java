/*
 * Keeps the SDK's settings and identifiers in one private SharedPreferences file named by
 * Constants.SHARED_PREFERENCE_NAME, reached through one shared instance. Every setter writes one
 * key and calls commit, which writes to disk on the calling thread; its boolean result is ignored.
 * Getters return an empty string, 0 or false when a key was never written, except the two timing
 * values, which default to 5. Some differently named methods share a key, so each pair must use
 * the same key string.
 */
package tv.huan.ad.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import tv.huan.ad.bean.Constants;

/**
 * 保存配置信息
 */
public class ShareConfig {
	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static ShareConfig instance;
	private SharedPreferences pref;

	private ShareConfig(Context context) {
		pref = context
				.getSharedPreferences(Constants.SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Only the context passed on the first call is used; once instance is set, later context
	 * arguments are ignored.
	 */
	public static ShareConfig getInstance(Context context) {
		if (instance == null) {
			synchronized (ShareConfig.class) {
				instance = new ShareConfig(context);
			}
		}
		return instance;
	}

	public boolean isFormalServer() {
		// The key is spelled clent_server, and setServerState writes the same spelling; changing
		// one without the other makes this read the default false.
		return pref.getBoolean("clent_server", false);
	}

	public void setServerState(boolean state) {
		Editor edit = pref.edit();
		edit.putBoolean("clent_server", state);
		edit.commit();
	}

	/**
	 * Per-ad values are stored under the caller's prefix followed by a fixed suffix; for example,
	 * str boot stores under bootadmzid, and getAdMzid needs the same prefix. A null prefix becomes
	 * the text null, giving nulladmzid.
	 */
	public void setAdMzid(String str, String adMzid) {
		Editor edit = pref.edit();
		edit.putString(str + "admzid", adMzid);
		edit.commit();
	}

	public String getAdMzid(String str) {
		return pref.getString(str + "admzid", "");
	}

	public void setAdSdf(String str, String adSdf) {
		Editor edit = pref.edit();
		edit.putString(str + "adsdf", adSdf);
		edit.commit();
	}

	public void setAdCf(String str, String adCf) {
		Editor edit = pref.edit();
		edit.putString(str + "adcf", adCf);
		edit.commit();
	}

	public String getAdSdf(String str) {
		return pref.getString(str + "adsdf", "");
	}

	public String getAdCf(String str) {
		return pref.getString(str + "adcf", "");
	}

	/**
	 * Stored under str plus adsuv and read back by getAdSuv; setAdPuv, setAdCuv and setAdCduv
	 * follow the same pattern with adpuv, adcuv and adcduv.
	 */
	public void setAdSuv(String str, String adSdf) {
		Editor edit = pref.edit();
		edit.putString(str + "adsuv", adSdf);
		edit.commit();
	}

	public void setAdPuv(String str, String adCf) {
		Editor edit = pref.edit();
		edit.putString(str + "adpuv", adCf);
		edit.commit();
	}

	public void setAdCuv(String str, String adCf) {
		Editor edit = pref.edit();
		edit.putString(str + "adcuv", adCf);
		edit.commit();
	}

	public void setAdCduv(String str, String adCf) {
		Editor edit = pref.edit();
		edit.putString(str + "adcduv", adCf);
		edit.commit();
	}

	public String getAdSuv(String str) {
		return pref.getString(str + "adsuv", "");
	}

	public String getAdPuv(String str) {
		return pref.getString(str + "adpuv", "");
	}

	public String getAdCuv(String str) {
		return pref.getString(str + "adcuv", "");
	}

	public String getAdCduv(String str) {
		return pref.getString(str + "adcduv", "");
	}

	/**
	 * Returns 0 when no width was saved, so an unset width cannot be told apart from a saved 0;
	 * getViewH behaves the same way.
	 */
	public int getViewW() {
		return pref.getInt("vieww", 0);
	}

	public void setViewW(int vieww) {
		Editor edit = pref.edit();
		edit.putInt("vieww", vieww);
		edit.commit();
	}

	public int getViewH() {
		return pref.getInt("viewh", 0);
	}

	public void setViewH(int viewh) {
		Editor edit = pref.edit();
		edit.putInt("viewh", viewh);
		edit.commit();
	}

	public String getAppId() {
		return pref.getString("appid", "");
	}

	public void setAppId(String appid) {
		Editor edit = pref.edit();
		edit.putString("appid", appid);
		edit.commit();
	}

	public String getDid() {
		return pref.getString("did", "");
	}

	public void setDid(String did) {
		Editor edit = pref.edit();
		edit.putString("did", did);
		edit.commit();
	}

	public String getLid() {
		return pref.getString("lid", "");
	}

	public void setLid(String lid) {
		Editor edit = pref.edit();
		edit.putString("lid", lid);
		edit.commit();
	}

	public String getHuanId() {
		return pref.getString("huanid", "");
	}

	public void setHuanId(String huanid) {
		Editor edit = pref.edit();
		edit.putString("huanid", huanid);
		edit.commit();
	}

	public int getFr() {
		return pref.getInt("fr", 0);
	}

	public void setFr(int fr) {
		Editor edit = pref.edit();
		edit.putInt("fr", fr);
		edit.commit();
	}

	public String getBrand() {
		return pref.getString("brand", "");
	}

	public void setBrand(String brand) {
		Editor edit = pref.edit();
		edit.putString("brand", brand);
		edit.commit();
	}

	public String getModel() {
		return pref.getString("model", "");
	}

	public void setModel(String model) {
		Editor edit = pref.edit();
		edit.putString("model", model);
		edit.commit();
	}

	public String getMac() {
		return pref.getString("mac", "");
	}

	public void setMac(String mac) {
		Editor edit = pref.edit();
		edit.putString("mac", mac);
		edit.commit();
	}

	public String getClientMac() {
		return pref.getString("clientmac", "");
	}

	public void saveClientMac(String clientMac) {
		Editor edit = pref.edit();
		edit.putString("clientmac", clientMac);
		edit.commit();
	}

	public String getToken() {
		return pref.getString("token", "");
	}

	public void setToken(String token) {
		Editor edit = pref.edit();
		edit.putString("token", token);
		edit.commit();
	}

	public String getDidToken() {
		return pref.getString("didtoken", "");
	}

	public void setDidToken(String didtoken) {
		Editor edit = pref.edit();
		edit.putString("didtoken", didtoken);
		edit.commit();
	}

	/**
	 * Reads the currentTime key that setCurrentTime writes.
	 */
	public String getSaveTime() {
		return pref.getString("currentTime", "");
	}

	public void setCurrentTime(String currentTime) {
		Editor edit = pref.edit();
		edit.putString("currentTime", currentTime);
		edit.commit();
	}

	/**
	 * Paired with setC; both use the ct key.
	 */
	public String getCt() {
		return pref.getString("ct", "");
	}

	public void setC(String ct) {
		Editor edit = pref.edit();
		edit.putString("ct", ct);
		edit.commit();
	}

	/**
	 * Stored under c1 by setClassificationID; getContentId and setContentID use c2.
	 */
	public String getClassFicationId() {
		return pref.getString("c1", "");
	}

	public void setClassificationID(String c1) {
		Editor edit = pref.edit();
		edit.putString("c1", c1);
		edit.commit();
	}

	public String getContentId() {
		return pref.getString("c2", "");
	}

	public void setContentID(String c2) {
		Editor edit = pref.edit();
		edit.putString("c2", c2);
		edit.commit();
	}

	public String getDnum() {
		return pref.getString("dnum", "");
	}

	public void setDnum(String dnum) {
		Editor edit = pref.edit();
		edit.putString("dnum", dnum);
		edit.commit();
	}

	public void setAdt(String adt) {
		Editor edit = pref.edit();
		edit.putString("adt", adt);
		edit.commit();
	}

	public String getAdt() {
		return pref.getString("adt", "");
	}

	public void setMediaN(String mn) {
		Editor edit = pref.edit();
		edit.putString("mn", mn);
		edit.commit();
	}

	public String getMediaN() {
		return pref.getString("mn", "");
	}

	public void setCornerTime(int cornerTime) {
		Editor edit = pref.edit();
		edit.putInt("cornerTime", cornerTime);
		edit.commit();
	}

	public int getCornerTime() {
		// Defaults to 5 when never set, unlike the other int getters here, which default to 0.
		return pref.getInt("cornerTime", 5);
	}

	public void setAppStartTime(int appStartTime) {
		Editor edit = pref.edit();
		edit.putInt("appStartTime", appStartTime);
		edit.commit();
	}

	public int getAppStartTime() {
		// Also defaults to 5 when never set.
		return pref.getInt("appStartTime", 5);
	}
}
