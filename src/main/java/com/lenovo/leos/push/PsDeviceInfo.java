/*
 * Static helpers that report device, OS, app and SIM details from Build, system services, secure
 * settings and /etc/version.conf. Several of them fall back to a fixed text such as "unknown" when
 * a lookup throws. getDeviceId and getDeviceidType apply the same order of choices: IMEI first,
 * then the serial on devices whose manufacturer contains the vendor string, then the Wi-Fi or
 * Ethernet MAC. As a result, the reported type matches the id as long as those values do not
 * change between the two calls.
 */
package com.lenovo.leos.push;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class PsDeviceInfo {
	public static String getAndroidId(Context pstContext) {
		return Settings.Secure.getString(pstContext.getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}

	/**
	 * Returns the version name of another installed package, or "unknown" when the lookup throws,
	 * for example because the package is not installed.
	 */
	public static String getAppstoreVersion(Context pstContext) {
		String AppstoreVersion;

		AppstoreVersion = "unknown";
		try {
			AppstoreVersion = pstContext.getPackageManager().getPackageInfo(
                    "com.lenovo.leos.appstore", 0).versionName;
		} catch (Exception ex) {
		}

		return AppstoreVersion;
	}

	public static String getDeviceBrand(Context pstContext) {
		return Build.BRAND;
	}

	public static String getDeviceCategory(Context pstContext) {
		return "unknown";
	}

	public static String getDeviceFamily(Context pstContext) {
		return "unknown";
	}

	/**
	 * A device with no IMEI but a serial returns the serial. Otherwise the result is the MAC with
	 * its colons removed, which is null when neither Wi-Fi nor Ethernet reports an address.
	 */
	public static String getDeviceId(Context pstContext) {
		String tryRetVal;
		tryRetVal = getImeiAddr(pstContext);
		if(tryRetVal!=null)
			return tryRetVal;
		String manufacturer = Build.MANUFACTURER.toLowerCase();
		if(manufacturer!=null && manufacturer.indexOf("lenovo")>=0)
		{
			tryRetVal = getSnAddr(pstContext);
			// A serial equal to "unknown", in any letter case, is treated as absent.
			if(tryRetVal!=null && !tryRetVal.equalsIgnoreCase("unknown"))
				return tryRetVal;
		}
		return getMacAddr(pstContext);
	}

	/**
	 * Runs the same checks in the same order as getDeviceId, so both methods must be changed
	 * together.
	 */
	public static String getDeviceidType(Context pstContext) {
		if(getImeiAddr(pstContext)!=null)
			return "imei";
		String manufacturer = Build.MANUFACTURER.toLowerCase();
		if(manufacturer!=null && manufacturer.indexOf("lenovo")>=0)
		{
			String snAddr = getSnAddr(pstContext);
			if(snAddr!=null && !snAddr.equalsIgnoreCase("unknown"))
			return "sn";
		}
		return "mac";
	}

	public static String getDeviceModel(Context pstContext) {
		return Build.MODEL;
	}

	public static String getDeviceVendor(Context pstContext) {
		return Build.MANUFACTURER;
	}

	private static String getMacAddr(Context pstContext) {
		WifiManager wifi;
		WifiInfo info;
		String macAddrStr;
		PsDeviceMacAddrInterface osInterFace;

		wifi = (WifiManager) pstContext.getSystemService(Context.WIFI_SERVICE);
		info = (wifi != null) ? wifi.getConnectionInfo() : null;
		// The Ethernet fallback through PsUserServerToolkitL.inter is used only when Wi-Fi gives
		// no address. When inter is null the result stays null.
		macAddrStr = (info != null) ? info.getMacAddress() : null;
		if (macAddrStr == null) {
			osInterFace = PsUserServerToolkitL.inter;
			if (osInterFace != null) {
				macAddrStr = osInterFace.getEthernetMacAddress();
			}
		}

		if (macAddrStr != null) {
			// For example, "00:11:22:33:44:55" becomes "001122334455".
			macAddrStr = macAddrStr.replace(":", "");
		}

		return macAddrStr;
	}

	private static String getImeiAddr(Context pstContext) {
		TelephonyManager tm;

		// The catch covers a missing telephony service and a SecurityException from getDeviceId,
		// and both lead to null.
		try {
			tm = (TelephonyManager) pstContext.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm.getDeviceId();
			if (imei != null) {
				return imei.toUpperCase();
			}
		} catch (Exception ex) {
		}

		return null;
	}

	public static String getFirmwareVersion(Context pstContext) {
		String fwVerStr;

		// The parts are joined as model_fingerprint_radio.
		fwVerStr = Build.MODEL + "_";
		fwVerStr += Build.FINGERPRINT + "_";
		fwVerStr += Build.RADIO;

		return fwVerStr;
	}


	public static String getLeosApiLevel(Context pstContext) {
		return Build.DISPLAY;
	}

	public static String getLeosVersion(Context pstContext) {
		BufferedReader pointer;
		String iLine;
		String retTempStr = null;
		String retStr = "unkown";

		try {
			pointer = new BufferedReader(
					new FileReader("/etc/version.conf"), 1024);
			try {
				// Every line containing "operating" overwrites retTempStr, so the last such line
				// wins. The text after its first comma is kept, or the whole line when it has no
				// comma, because indexOf returns -1 and adding 1 gives 0.
				while ((iLine = pointer.readLine()) != null) {
					if (iLine.indexOf("operating") != -1) {
						retTempStr = iLine.substring(iLine.indexOf(',') + 1,
								iLine.length());
					}
				}
			} finally {
				pointer.close();
			}
		} catch (IOException ex) {
		}

		if (retTempStr != null) {
			String[] retArray = retTempStr.split(":");
			// The default stays if that text has no ':' or fewer than three characters after it.
			if (retArray.length > 1 && retArray[1].length() >= 3) {
				// For example, the text "x:4.5.1" splits into "x" and "4.5.1", which keeps "4.5".
				retStr = retArray[1].substring(0, 3);
			}
		}

		return retStr;
	}

	public static String getLanguage(Context pstContext) {
		return pstContext.getResources().getConfiguration().locale.toString().replace('_',
				'-');
	}

	public static String getOsApiLevel(Context pstContext) {
		return Build.VERSION.RELEASE;
	}

	public static String getOsName(Context pstContext) {
		return "Android";
	}

	public static String getOsSdkVersion(Context pstContext) {
		return Build.VERSION.SDK;
	}

	public static String getOsVersion(Context pstContext) {
		return Build.VERSION.RELEASE;
	}

	/**
	 * Works only when the context is an Activity. Any other context makes the cast throw, and the
	 * method returns "unkown". A success looks like "720*1280".
	 */
	public static String getResolution(Context pstContext) {
        try {
	        DisplayMetrics dm = new DisplayMetrics();
	        ((Activity) pstContext).getWindowManager().getDefaultDisplay()
                                   .getMetrics(dm);
	        String Value = dm.widthPixels + "*" + dm.heightPixels;

	        return Value;
        } catch (Exception ex) {
        }

		return "unkown";
	}

	public static String getSimOperator(Context pstContext) {
		TelephonyManager tm;

		tm = (TelephonyManager) pstContext.getSystemService(Context.TELEPHONY_SERVICE);
		String simOperator = tm.getSimOperator();
		// Appending "" turns a null operator into the text "null".
		simOperator = simOperator + "";

		return simOperator;
	}

	private static String getSnAddr(Context pstContext) {
		try {
			// Build.SERIAL exists only from API level 9, so level 8 and below return null.
			if (Build.VERSION.SDK_INT <= 8) {
				return null;
			}
			return Build.SERIAL;
		} catch (Exception ex) {
		}

		return null;
	}

	/**
	 * Produces the same android:package-version format as the source string in
	 * PsCaptServerToolkit.
	 */
	public static String getSource(Context pstContext) {
		String packageName;
		String versionName;

		packageName = pstContext.getPackageName();
		versionName = "unknown";
		try {
			PackageManager pm = pstContext.getPackageManager();
			PackageInfo packinfo = pm.getPackageInfo(packageName, 0);
			versionName = packinfo.versionName;
		} catch (Exception ex) {
		}

		return "android:" + packageName + "-" + versionName;
	}

	public static String getSubscriberId(Context pstContext) {
		TelephonyManager tm;

		tm = (TelephonyManager) pstContext.getSystemService(Context.TELEPHONY_SERVICE);
		String subscriberId = tm.getSubscriberId();
		subscriberId = subscriberId + "";

		return subscriberId;
	}


}
