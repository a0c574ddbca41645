/*
 * Gathers device helpers for the SDK. getMacAddress first reads the eth0 sysfs file through
 * readEthernetMac, then tries a TV class loaded by reflection, and in debug builds substitutes a
 * fixed address depending on the cached preset-app check. Preset detection runs checkPresetApps →
 * containsAnyApp → isPackageInstalled and keeps its result in two static flags, so the package
 * manager is queried only once per process. The remaining methods read or copy raw resources and
 * run length checks on phone numbers and passwords.
 */
package com.obrilor.sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.obrilor.sdk.account.R;
import com.obrilor.sdk.api.FunSdkHelper;
import com.obrilor.sdk.internal.request2.FunApiClient;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class DeviceUtil {

	/**
	 * Cached result of checkPresetApps; it only has meaning once appsChecked is true.
	 */
	private static boolean hasPresetApp = false;
	private static boolean appsChecked = false;

	public static String getMacAddress() {
		String MAC_DEBUG = "28:76:CD:00:00:AE";
		// In debug mode, a device without any preset app gets the fixed address at once, and no
		// hardware read is attempted.
		if(FunSdkHelper.getInstance().testIsDebug()&&!checkPresetApps(FunApiClient.getInstance().getContext()))
			return MAC_DEBUG;
		String macStr = readEthernetMac();
		Log.i("sdklog", "mac = " + macStr);

		if (!TextUtils.isEmpty(macStr))
			return macStr;

		// Reached only when eth0 gave an empty value; debug builds stop here instead of trying
		// reflection.
		if(FunSdkHelper.getInstance().testIsDebug())
			return MAC_DEBUG;
		
		// fall back to the MStar TV API via reflection
		try { 
			Class<?> c = Class.forName("com.mstar.android.tvapi.common.TvManager");
			Constructor<?>[] constructors = c.getDeclaredConstructors();
			// Constructors are made accessible first so the isAccessible check passes for
			// non-public ones too; each accessible constructor creates an instance, and the last
			// value read wins.
			AccessibleObject.setAccessible(constructors, true);
			for(Constructor<?> ct : constructors) {
				if(ct.isAccessible()) {
					Object tv = ct.newInstance();
					Method method = c.getMethod("getEnvironment",String.class);
					String mac = (String) method.invoke(tv, "macaddr");
					macStr = mac;
					Log.i(DeviceUtil.class.getSimpleName(),"getMac() : " + mac);
				}
			}
		} catch (Exception e) { 
			e.printStackTrace();
		} finally {
			// A return inside finally replaces the normal result, so in debug an empty address
			// still ends up as the fixed one.
			if(TextUtils.isEmpty(macStr)&&FunSdkHelper.getInstance().testIsDebug())
				return MAC_DEBUG;
		}
		return macStr;
	}

	public static String readPayAgreement(Context context, String charset) {
		StringBuffer buffer = new StringBuffer();
		InputStream in = null;
		try {
			in = context.getResources().openRawResource(R.raw.payagreement);
			InputStreamReader isr = new InputStreamReader(in);
			BufferedReader bfr = new BufferedReader(isr);
			String lineTxt = null;
			while ((lineTxt = bfr.readLine()) != null) {
				// Lines are joined without separators, so the resource's line breaks do not appear
				// in the returned text.
				buffer.append(lineTxt);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return buffer.toString();
	}

	/**
	 * check if has some specified apps which preset on the device
	 */
	public static boolean checkPresetApps(Context context) {
		// The lookup runs once; later calls return the cached flag even if apps are installed or
		// removed afterwards.
		if (!appsChecked) {
			hasPresetApp = containsAnyApp(context, new String[] { "tv.fun.settings", "com.lanvezo.ott", "tv.fun.children" });
			appsChecked = true;
		}
		return hasPresetApp;
	}

	public static boolean containsAnyApp(Context context, String[] pkgNames) {
		if ((null == pkgNames) || (pkgNames.length <= 0)) {
			return false;
		}

		for (String pkg : pkgNames) {
			if (isPackageInstalled(context, pkg)) {
				return true;
			}
		}
		return false;
	}

	private static boolean isPackageInstalled(Context context, String packagename) {
		if ((null == packagename) || ("".equals(packagename))) {
			return false;
		}
		try {
			// When the package is absent the lookup throws NameNotFoundException; any other
			// exception falls through and the package counts as installed.
			context.getPackageManager().getApplicationInfo(packagename, PackageManager.GET_UNINSTALLED_PACKAGES);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	public static boolean isMobileNumber(String str) {
		if (TextUtils.isEmpty(str))
			return false;
		// Only the length is tested, so any 11-character string passes, e.g. "abcdefghijk".
		if (str.length() != 11)
			return false;
		return true;
	}

	public static boolean isValidPassword(String str) {
		return !TextUtils.isEmpty(str) && str.length() >= 6;
	}
	
	public static String readEthernetMac() {
		BufferedReader reader = null;
		StringBuilder sb = new StringBuilder(12);
		try {
			reader = new BufferedReader(new FileReader("/sys/class/net/eth0/address"));
			char[] buffer = new char[24];
			// Reads the whole file in 24-char chunks; the trim at the end removes any trailing
			// newline, so "aa:bb:cc:dd:ee:ff\n" comes back as 17 characters.
			for (int read = 0; (read = reader.read(buffer)) > 0;) {
				sb.append(buffer, 0, read);
			}
		} catch (Exception ex) {
			Log.e("sdklog","Couldn't read mac address", ex);
			ex.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException es) {
					es.printStackTrace();
				}
			}
		}
		return sb.toString().trim();
	}

	public static boolean copyIconFont(Context ctx) {
		File path = ctx.getFilesDir();
		if (!path.exists())
			if (!path.mkdirs()) {
				Log.i(DeviceUtil.class.getSimpleName(), "filesDir.mkdirs() failed.");
				return false;
			}
		File font = new File(path, "iconfont.ttf");
		// An existing font is left untouched and false is returned, so false means either a
		// failure or that the font was already present.
		if (font.exists())
			return false;
		InputStream in = null;
		FileOutputStream out = null;
		try {
			in = ctx.getResources().openRawResource(R.raw.iconfont);
			out = new FileOutputStream(font);
			byte[] buffer = new byte[8 * 1024];
			for (int read = 0; (read = in.read(buffer)) > 0;) {
				out.write(buffer, 0, read);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				if (in != null)
					in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (out != null)
					out.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return true;
	}
}
