/*
 * Static facade over LetvManager, SettingUtil and system properties that exposes device identity
 * (ids, keys, model, versions, MAC), region, platform, device type and feature support. Most
 * getters follow one pattern: start from a default, try the platform call, and on an Error log a
 * warning and return the default. Callers therefore get null for most strings and the matching
 * NONE, UNKNOWN or false value for codes, while other exceptions pass through, except in
 * isEuiDevice. The public constants name the codes these getters return and the permission strings
 * getPermissionsDevice recognises. getDeviceType is the one method that derives its answer from
 * other sources when the platform call fails.
 */
package eui.tv;

import android.content.Context;
import android.os.SystemProperties;

import com.android.letvmanager.LetvManager;

import letv.setting.SettingUtil;

public class TvManager {

	private static LogUtils sLogUtils = LogUtils.getInstance("tvmanager", "TvManager");

	/**
	 * Camera codes; getMotionCamera falls back to 0, which matches CAMERA_NONE.
	 */
	public static final int CAMERA_NO1 = 1;
	public static final int CAMERA_NO2 = 2;
	public static final int CAMERA_NO3 = 3;
	public static final int CAMERA_NONE = 0;

	/**
	 * Carrier state codes; CARRIER_STATE_NONE is the value getCarrierState returns when the lookup
	 * fails.
	 */
	public static final int CARRIER_STATE_ALLOWED = 1;
	public static final int CARRIER_STATE_DEFAULT = 2;
	public static final int CARRIER_STATE_DENIED = 0;
	public static final int CARRIER_STATE_NONE = -1;

	/**
	 * Device type codes produced by getDeviceType.
	 */
	public static final int DEVICE_TYPE_BOX = 3;
	public static final int DEVICE_TYPE_PHONE = 2;
	public static final int DEVICE_TYPE_TV = 1;
	public static final int DEVICE_TYPE_UNKNOWN = 0;

	/**
	 * Platform codes returned by getPlatform; getDeviceType groups them into TV and box platforms,
	 * and PLATFORM_UNKNOWN is the failure value of getPlatform.
	 */
	public static final int PLATFORM_6A648 = 12;
	public static final int PLATFORM_6A801 = 0;
	public static final int PLATFORM_6A918 = 1;
	public static final int PLATFORM_6A928 = 2;
	public static final int PLATFORM_6A938 = 3;
	public static final int PLATFORM_6A938F = 10;
	public static final int PLATFORM_APQ8064 = 4;
	public static final int PLATFORM_APQ8094 = 5;
	public static final int PLATFORM_APQ8096 = 6;
	public static final int PLATFORM_M6 = 9;
	public static final int PLATFORM_S812 = 8;
	public static final int PLATFORM_S905 = 7;
	public static final int PLATFORM_S905X = 11;
	public static final int PLATFORM_UNKNOWN = -1;

	/**
	 * Product modality strings; getProductModality returns PRODUCT_MODALITY_AIO when none is
	 * reported.
	 */
	public static final String PRODUCT_MODALITY_AIO = "AIO";
	public static final String PRODUCT_MODALITY_SOUNDBAR = "SOUNDBAR";
	public static final String PRODUCT_MODALITY_SPLIT = "SPLIT";

	/**
	 * Permission names passed to getPermissionsDevice, which handles TV_PERMISSION_GET_SECRETKEY
	 * separately.
	 */
	public static final String TV_PERMISSION_GET_ANTITHEFTKEY = "tv.permission.GET_ANTITHEFTKEY";
	public static final String TV_PERMISSION_GET_DEVICEKEY = "tv.permission.GET_DEVICEKEY";
	public static final String TV_PERMISSION_GET_SECRETKEY = "tv.permission.GET_SECRETKEY";
	
    /**
     * Voice codes; VOICE_TYPE_NONE is the failure value of getVoice.
     */
    public static final int VOICE_TYPE_LELE = 1;
    public static final int VOICE_TYPE_NONE = 0;
    public static final int VOICE_TYPE_YUZHISHENG = 2;

	/**
	 * Zone codes; ZONE_NONE is the failure value of getZone.
	 */
	public static final int ZONE_AU = 9;
	public static final int ZONE_CN = 0;
	public static final int ZONE_EU = 7;
	public static final int ZONE_HK = 1;
	public static final int ZONE_IN = 8;
	public static final int ZONE_JP = 5;
	public static final int ZONE_KR = 4;
	public static final int ZONE_NONE = -1;
	public static final int ZONE_RU = 3;
	public static final int ZONE_TW = 2;
	public static final int ZONE_US = 6;

	public static String getAntitheftKey(Context context, String permission) {
		String result = null;
		try {
			result = LetvManager.getLetvAntitheftKey(context, permission);
		} catch (Error e) {
			sLogUtils.w("getAntitheftKey: " + e.getMessage());
		}
		return result;
	}

	public static int getCarrierState(Context context) {
		int result = CARRIER_STATE_NONE;
		try {
			result = LetvManager.getLetvCarrierState(context);
		} catch (Error e) {
			sLogUtils.w("getCarrierState: " + e.getMessage());
		}
		return result;
	}

	public static String getDeviceChannel() {
		String result = null;
		try {
			// Reads the "channel" entry through the same getDevice lookup that
			// getPermissionsDevice uses for the secret key.
			result = LetvManager.getDevice("channel");
		} catch (Error e) {
			sLogUtils.w("getDeviceChannel: " + e.getMessage());
		}
		return result;
	}

	public static String getDeviceId() {
		String result = null;
		try {
			result = LetvManager.getID();
		} catch (Error e) {
			sLogUtils.w("getDeviceId: " + e.getMessage());
		}
		return result;
	}

	public static String getDeviceKey(Context context) {
		String result = null;
		try {
			result = LetvManager.getLetvDeviceKey();
		} catch (Error e) {
			sLogUtils.w("getDeviceKey: " + e.getMessage());
		}
		return result;
	}

	public static String getDeviceName(Context context) {
		String result = null;
		try {
			result = SettingUtil.getInstance().getDeviceName(context);
		} catch (Error e) {
			sLogUtils.w(e.getMessage());
		}
		return result;
	}

	public static int getDeviceType() {
		// The starting DEVICE_TYPE_TV survives only if the platform call returns it; every branch
		// of the fallback assigns its own value.
		int result = DEVICE_TYPE_TV;		
		try {
			result = LetvManager.getLetvDeviceType();
			// A raw 2 is reported as DEVICE_TYPE_BOX, so DEVICE_TYPE_PHONE (also 2) never comes
			// out of this path; other raw values pass through unchanged.
			if (result == 2)
				result = DEVICE_TYPE_BOX;
		} catch (Error e) {
			// Fall back to the platform and the product type property
			try {
				// getPlatform catches its own Error and yields PLATFORM_UNKNOWN, which lands in
				// the default branch. For example, PLATFORM_S905 (7) gives DEVICE_TYPE_BOX and
				// PLATFORM_APQ8096 (6) gives DEVICE_TYPE_TV.
				switch (getPlatform()) {
					case PLATFORM_6A801:
					case PLATFORM_6A918:
					case PLATFORM_6A928:
					case PLATFORM_6A938:
					case PLATFORM_APQ8064:
					case PLATFORM_APQ8094:
					case PLATFORM_APQ8096:
					case PLATFORM_6A648:
						result = DEVICE_TYPE_TV;
						break;
					case PLATFORM_S905:
					case PLATFORM_S812:
					case PLATFORM_M6:
					case PLATFORM_S905X:
						result = DEVICE_TYPE_BOX;
						break;
					default:					
						String property = null;
						property = SystemProperties.get("ro.product.type", null);
						// The match ignores case, so "tv" or "Box" also count; a missing property
						// or any other value ends as DEVICE_TYPE_UNKNOWN.
						if (property != null && "TV".equalsIgnoreCase(property)) {
							result = DEVICE_TYPE_TV;	
						}else if (property != null && "BOX".equalsIgnoreCase(property)){
							result = DEVICE_TYPE_BOX;	
						}else {
							result = DEVICE_TYPE_UNKNOWN;	
						}	
						break;
				}
			} catch (Error e1) {
				sLogUtils.w("getDeviceType: " + e1.getMessage());
				result = DEVICE_TYPE_UNKNOWN;
			}
		}	
		return result;
	}

	public static String getDomain(Context context, String system) {
		String result = null;
		try {
			result = LetvManager.getDomain(context, system);
		} catch (Error e) {
			sLogUtils.w("getDomain: " + e.getMessage());
		}
		return result;
	}

	public static String getEthMac() {
		String result = null;
		try {
			result = LetvManager.getLetvMac();
		} catch (Error e) {
			sLogUtils.w("getEthMac: " + e.getMessage());
		}
		return result;
	}

	public static String getGeneralParam() {
		String result = null;
		try {
			result = LetvManager.getGeneralParam();
		} catch (Error e) {
			sLogUtils.w("getGeneralParam: " + e.getMessage());
		}
		return result;
	}

	public static String getHwVersion() {
		String result = null;
		try {
			result = LetvManager.getLetvHwVersion();
		} catch (Error e) {
			sLogUtils.w("getHwVersion: " + e.getMessage());
		}
		return result;
	}

	public static String getLanguage() {
		String result = null;
		try {
			result = LetvManager.getLanguage();
		} catch (Error e) {
			sLogUtils.w("getLanguage: " + e.getMessage());
		}
		return result;
	}

	public static String getModel() {
		String result = null;
		try {
			result = LetvManager.getLetvModel();
		} catch (Error e) {
			sLogUtils.w("getModel: " + e.getMessage());
		}
		return result;
	}

	public static int getMotionCamera(Context context) {
		int result = 0;
		try {
			result = LetvManager.getLetvMotionCamera(context);
		} catch (Error e) {
			sLogUtils.w("getMotionCamera: " + e.getMessage());
		}
		return result;
	}

	public static String getPermissionsDevice(Context context, String name, String permission) {
		// A null context returns null before any lookup, since the secret-key branch needs the
		// package name.
		if (context == null) {
			return null;
		}
		String result = null;
		try {
			// For the secret-key permission the caller's package name is the lookup key and name
			// is ignored; every other permission goes through getPermissionsDevice with both
			// values.
			if (TV_PERMISSION_GET_SECRETKEY.equals(permission)) {
				result = LetvManager.getDevice(context.getPackageName());
			} else {
				result = LetvManager.getPermissionsDevice(context, name, permission);
			}
		} catch (Error e) {
			sLogUtils.w("getPermissionsDevice: " + e.getMessage());
		}
		return result;
	}

	public static int getPlatform() {
		int result = PLATFORM_UNKNOWN;
		try {
			result = LetvManager.getLetvPlatform();
		} catch (Error e) {
			sLogUtils.w("getPlatform: " + e.getMessage());
		}
		return result;
	}

	public static final String getProductModality() {
		String result = PRODUCT_MODALITY_AIO;		
		String property = null;
		try {
			property = LetvManager.getProductModality();
			// A null or empty modality keeps the AIO default: "" gives "AIO", while "SPLIT" is
			// returned as is.
			if (property != null && !"".equals(property)) {
				result = property;
			}
		} catch (Error e) {
			sLogUtils.w("getProductModality: " + e.getMessage());
		}		
		return result;
	}

	public static String getReleaseVersion() {
		String result = null;
		try {
			result = LetvManager.getLetvReleaseVersion();
		} catch (Error e) {
			sLogUtils.w("getReleaseVersion: " + e.getMessage());
		}
		return result;
	}

	public static String getSaleArea(Context context) {
		String result = null;
		try {
			result = LetvManager.getSaleArea(context);
		} catch (Error e) {
			sLogUtils.w("getSaleArea: " + e.getMessage());
		}
		return result;
	}

	public static String getSn() {
		String result = null;
		try {
			result = LetvManager.getLetvSn();
		} catch (Error e) {
			sLogUtils.w("getSn: " + e.getMessage());
		}
		return result;
	}

	public static String getSwVersion() {
		String result = null;
		try {
			result = LetvManager.getLetvSwVersion();
		} catch (Error e) {
			sLogUtils.w("getSwVersion: " + e.getMessage());
		}
		return result;
	}

	public static String getUA(Context context) {
		String result = null;
		try {
			result = LetvManager.getLetvUA(context);
		} catch (Error e) {
			sLogUtils.w("getUA: " + e.getMessage());
		}
		return result;
	}

	public static String getUiType() {
		String result = null;
		try {
			result = LetvManager.getLetvUiType();
		} catch (Error e) {
			sLogUtils.w("getUiType: " + e.getMessage());
		}
		return result;
	}

	public static String getUiVersion() {
		String result = null;
		try {
			result = LetvManager.getLetvUiVersion();
		} catch (Error e) {
			sLogUtils.w("getUiVersion: " + e.getMessage());
		}
		return result;
	}

	public static int getVoice(Context context) {
		int result = VOICE_TYPE_NONE;
		try {
			result = LetvManager.getLetvVoice(context);
		} catch (Error e) {
			sLogUtils.w("getVoice: " + e.getMessage());
		}
		return result;
	}

	public static int getZone() {
		int result = ZONE_NONE;
		try {
			result = LetvManager.getLetvZone();
		} catch (Error e) {
			sLogUtils.w("getZone: " + e.getMessage());
		}
		return result;
	}

	public static boolean isDtmb() {
		boolean result = false;
		try {
			result = LetvManager.isLetvDtmb();
		} catch (Error e) {
			sLogUtils.w("isDtmb: " + e.getMessage());
		}
		return result;
	}

	public static boolean isEuiDevice(Context context) {
		boolean result;
		try {
			// result is set before the call, so it stays true only if the model lookup and the log
			// line complete; any Exception or Error while building or writing that line turns the
			// answer false.
			result = true;
			sLogUtils.i("isSupportPlatform() Model: " + LetvManager.getLetvModel());
		} catch (Exception | Error e) {
			result = false;
		}
		return result;
	}

	public static boolean isSupportDualDecode() {
		// Unlike the other support checks this defaults to true, so a failed lookup reports dual
		// decode as supported.
		boolean result = true;
		try {
			result = LetvManager.isSupportDualDecode();
		} catch (Error e) {
			sLogUtils.w("isSupportDualDecode: " + e.getMessage());
		}
		return result;
	}

	public static boolean isSupportFarSpeak() {
		boolean result = false;
		try {
			result = LetvManager.isSupportFarSpeak();
		} catch (Error e) {
			sLogUtils.w("isSupportFarSpeak: " + e.getMessage());
		}
		return result;
	}

	public static boolean isSupportMotionSensor() {
		boolean result = false;
		try {
			result = LetvManager.isSupportMotionSensor();
		} catch (Error e) {
			sLogUtils.w("isSupportMotionSensor: " + e.getMessage());
		}
		return result;
	}
}
