/*
 * Static wrappers that query and change picture features (screen dimensions, 4K, Dolby Vision,
 * HDR10, screen off, 3D and eye protection) through LetvManager and SettingUtil. Each platform
 * call is wrapped so that an Error it throws is logged as a warning and turned into a default
 * (null or false) instead of reaching the caller, while exceptions that are not Errors still
 * propagate. Synchronous queries return their value directly. The Dolby Vision, HDR10 and
 * screen-off queries adapt a SettingUtil callback onto PictureCallback. The 3D setters first check
 * getDimensions and do nothing unless it reports 3D.
 */
package eui.tv;

import android.content.Context;

import com.android.letvmanager.LetvManager;

import letv.setting.SettingUtil;

public class PictureManager {
	
	/**
	 * Receives the boolean answer of an asynchronous support query; it is invoked only when
	 * SettingUtil calls back with a result.
	 */
	public interface PictureCallback {
		void onResult(boolean result);
	}

	private static LogUtils sLogUtils = LogUtils.getInstance("picture", "PictureManager");

	public static String getDimensions() {
		String result = null;
		try {
			result = LetvManager.getLetvDimensions();
		} catch (Error e) {
			sLogUtils.w("getDimensions: " + e.getMessage());
		}
		return result;
	}

	public static boolean is4K() {
		boolean result = false;
		try {
			result = LetvManager.isLetv4K();
		} catch (Error e) {
			sLogUtils.w("is4K: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Forwards the SettingUtil result unchanged to cb. If starting the query throws an Error, the
	 * failure is only logged and cb is never called, so callers must not rely on always getting an
	 * answer; the same holds for isSupportHDR10 and isSupportScreenOff.
	 */
	public static void isSupportDolbyVision(Context context, PictureCallback cb) {	
			try {
				SettingUtil.SettingCallback callback = new SettingUtil.SettingCallback() {
					@Override
					public void onResult(boolean result) {
						cb.onResult(result);
					}
				};	
				SettingUtil.getInstance().isSupportDolbyVision(context, callback);
			}catch (Error e) {
				sLogUtils.w(e.getMessage());
			}	
	}

	public static boolean isSupportEyeProtection() {
		boolean result = false;
		try {
			result = LetvManager.isSupportEyeProtection();
		} catch (Error e) {
			sLogUtils.w("isSupportEyeProtection: " + e.getMessage());
		}
		return result;
	}

	public static void isSupportHDR10(Context context, PictureCallback cb) {
		
			try {
				SettingUtil.SettingCallback callback = new SettingUtil.SettingCallback() {
					@Override
					public void onResult(boolean result) {
						cb.onResult(result);
					}
				};	
				SettingUtil.getInstance().isSupportHDR10(context, callback);
			}catch (Error e) {
				sLogUtils.w(e.getMessage());
			} 
	}

	public static void isSupportScreenOff(Context context, PictureCallback cb) {	
			try {
				SettingUtil.SettingCallback callback = new SettingUtil.SettingCallback() {
					@Override
					public void onResult(boolean result) {
						cb.onResult(result);
					}
				};		
				SettingUtil.getInstance().isSupportScreenOff(context, callback);
			}catch (Error e) {
				sLogUtils.w(e.getMessage());
			} 
	}

	public static void set3dOff(Context context) {
		String dimensions = getDimensions();
		// The constant-first comparison tolerates a null from getDimensions: "3d" passes, while
		// "2D" or null (a failed lookup) return early without touching SettingUtil; set3dOn uses
		// the same gate.
		if (!"3D".equalsIgnoreCase(dimensions)) {
			sLogUtils.w("set3dOff: Not support 3D");
			return;
		}
		try {
			SettingUtil.getInstance().set3dOff(context);
		} catch (Error e) {
			sLogUtils.w("set3dOff: " + e.getMessage());
		}
	}

	public static void set3dOn(Context context, int key) {
		String dimensions = getDimensions();
		if (!"3D".equalsIgnoreCase(dimensions)) {
			sLogUtils.w("set3dOn: Not support 3D");
			return;
		}
		try {
			SettingUtil.getInstance().set3dOn(context, key);
		} catch (Error e) {
			sLogUtils.w("set3dOn: " + e.getMessage());
		}
	}

	public static void setEyeProtectionMode(Context context, int mode) {
		try {
			SettingUtil.getInstance().setEyeProtectionMode(context, mode);
		} catch (Error e) {
			sLogUtils.w("setEyeProtectionMode: " + e.getMessage());
		}
	}
}
