/*
 * Collects the device identity and request parameters used to open an account and log in, and
 * stores the account data that comes back. Most values are looked up in layers: a JVM system
 * property first, then a properties asset that is loaded once into a static cache, then live
 * device data such as an interface's MAC or IP address or the app's version name. initAuthParams
 * ties these together: it derives the MAC, builds a `$`-joined TV id from it, and fills the
 * request map. Account fields are read and written through one private SharedPreferences file. The
 * properties cache and the open-URL array are static and shared by every caller.
 */
package com.lanvezo.ott.auth.thirdparty;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.lanvezo.ott.auth.thirdparty.utils.AuthenKeyUtils;
import com.lanvezo.ott.auth.thirdparty.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

public class AuthenConfig {

	public final static String BCTI_VERSION 									= "1201";
	public final static String LOGIN_ACTION 									= "/OttService/Login";

	private static final String TAG 								= AuthenConfig.class.getSimpleName();
	public static boolean isDebug 									= false;
	private static final String FIRMWARE_VERSION_PREFIX   							= "FirmwareVersion/";

	private static final String OSVERSION_PREFIX          							= "OSVersion/";

	private static final String KEY_BESTV_FORCE_OPEN      							= "BESTV_FORCE_OPEN";

	private static final String BESTV_FORCE_OPEN_VALUE      						= "1";

	private static final String KEY_MAC  											= "BESTV_MAC";

	private static final String KEY_SN               								= "BESTV_OEM_SN";

	private static final String KEY_OEM_SN_PREFIX              						= "BESTV_OEM_SN_PREFIX";

	private static final String KEY_FIRMWARE_VERSION            					= "BESTV_FIRMWARE_VERSION";

	private static final String KEY_OEM_NAME       									= "BESTV_OEM_NAME";

	private static final String KEY_TERMINAL_TYPE  									= "BESTV_TERMINAL_TYPE";

	/**
	 * getProperty
	 */
	private static Properties CONFIG_PROPERTIES;
	
	/**
	 * Asset read once into CONFIG_PROPERTIES. It supplies the OEM name, SN prefix, terminal type,
	 * open URLs, the force-open flag and the extra parameters copied by initAuthParams.
	 */
	private final static String BESTV_AUTH_URL_PROPERTIES 	   				 		= "bestv_auth_url.properties";

	public final static String USER_PROFILE_URI 	   	 	 		= "content://com.lanvezo.ott.provider.user/userprofile";  
	
	private final static String STORE_FILE 	   										= "appstrore_pay_sdk";  
	
	public final static String USERID_KEY 	   										= "account_id"; 
	
	public final static String USERGROUP_KEY 	   									= "user_group"; 
	public final static String USERGROUP2_KEY 	   									= "user_group2"; 
	public final static String USERTOKEY_KEY 	   									= "user_token"; 
	
	private final static String AAA_SERV_ADDRESS_KEY 	   							= "aaa_serv_address";   

	/**
	 * Built lazily by initUrlsFirst. It stays null when fewer than two of open_url, open_url2 and
	 * open_url3 are non-empty, and in that case the next getOpenUrls call tries to build it again.
	 */
	private static String[] OPEN_URLS 												= null;

	private AuthenConfig(){

	}

	/**
	 * @param context
	 * @param params
	 * @param key
	 */
	private static void addAuthParam(Context context, Map<String, String> params, String key) {
		// A null map or an empty key does nothing. A key that is missing from the asset is still
		// put, with a null value.
		if (params == null || TextUtils.isEmpty(key)) {
			return;
		}
		params.put(key, getConfigProperity(context, key));
	}

	/**
	 * Loads the asset on the first call that has a non-null context; a null context before then
	 * returns null and caches nothing. Once created, the Properties object is kept even if opening
	 * or loading failed, so the asset is not retried and later lookups return null.
	 */
	private static String getConfigProperity(Context context, String key) {
		if (CONFIG_PROPERTIES == null) {
			if (context == null) {
				return null;
			}
			// Assigned before the load, so a failed open leaves an empty cache rather than a null
			// one.
			CONFIG_PROPERTIES = new Properties();
			InputStream in = null;
			try {
				in = context.getAssets().open(BESTV_AUTH_URL_PROPERTIES);
				if (in != null) {
					CONFIG_PROPERTIES.load(in);
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return CONFIG_PROPERTIES != null ? CONFIG_PROPERTIES.getProperty(key) : null;
	}

	/**
	 * 以太网MAC地址
	 * @return
	 */
	public static String getEthMacAddress(){
		// Returns an empty string when no interface is named eth0 or the lookup throws.
		return getMacAddress("eth0");
	}
	
	private static String getFirmwareVersion(Context context) {
		String cfgFirmwareVersion = System.getProperty(KEY_FIRMWARE_VERSION);
		// The firmware system property wins; otherwise the app's version name is used, which may
		// be null.
		return Utils.isEmpty(cfgFirmwareVersion) ? getPackageVerName(context) : cfgFirmwareVersion;
	}

	/**
	 * 获取当前设备IP地址
	 * @return
	 */
	public static String getIPAddress(){
		return getIPAddress("eth0");
	}

	public static String getLoginAddress(String loginUrl) {
		// Appends the fixed login path to the given base address. A null base becomes the text
		// "null" followed by the path.
		return new StringBuilder(String.valueOf(loginUrl)).append(LOGIN_ACTION).toString();
	}

	/**
	 * mac
	 * @param context
	 * @return
	 */
	public static final String getMAC(Context context) {
		// Tries the MAC system property, then the eth0 MAC, then the WiFi MAC, moving on only
		// while the value is still empty. Colons are stripped at the end, so "0a:1b:2c" becomes
		// "0a1b2c".
		String glMac = System.getProperty(KEY_MAC);

		if (Utils.isEmpty(glMac)) {
			glMac = getEthMacAddress();
		}

	    if (Utils.isEmpty(glMac)) {
			glMac = getWifiMacAddress(context);
	    }
	    
		if (!Utils.isEmpty(glMac)) {
			glMac = glMac.replaceAll(":", "");
		}
  
		return glMac;
	}
	
	/**
	 * 获取指定网口Mac地址
	 * @param interfaceName 网卡设备名称，如"eth0"、"wlan0"
	 * @return
	 */
	public static String getMacAddress(final String interfaceName) {  
	    // Returns the hex form of the hardware address of the first interface whose name matches
	    // case-insensitively. Any exception, or no match, yields an empty string.
	    try {  
	        Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();  
	        if (interfaces != null) {  
	            while (interfaces.hasMoreElements()) {  
	                NetworkInterface intf = interfaces.nextElement();  
	                if(intf != null) {  
	                    if(interfaceName != null) {  
	                        // A null or blank name turns the filter off, so the first interface
	                        // enumerated is used.
	                        if(interfaceName.trim().length() > 0 && !intf.getName().equalsIgnoreCase(interfaceName)) {  
	                            continue;  
	                        }  
	                    }  
	                    byte[] mac = intf.getHardwareAddress();  
	                    return AuthenKeyUtils.byteArrayToHexString(mac, 0, mac.length);
	                }  
	            }  
	            return "";  
	        }  
	    } catch (Throwable t) {
			t.printStackTrace();
	    }  
	    return "";  
	}  

	/**
	 * 返回OSProfile
	 * @return
	 */
	public static String getOSProfile() {
		String firmwareVersion = System.getProperty(KEY_FIRMWARE_VERSION);
		// Falls back to Build.ID when the firmware system property is empty, giving for example
		// "OSVersion/" plus that id.
		firmwareVersion = Utils.isEmpty(firmwareVersion) ? Build.ID : firmwareVersion;
		return new StringBuilder(OSVERSION_PREFIX).append(firmwareVersion).toString();
	}


	/**
	 * 获取OEM标识，必须与产品确认好 
	 */
	private static String getOemName(Context context) {
		String cfgOemName = System.getProperty(KEY_OEM_NAME);
		// The system property wins; otherwise the asset value under the same key is used.
		return Utils.isEmpty(cfgOemName) ? getConfigProperity(context, KEY_OEM_NAME) : cfgOemName;
	}

	/**
	 * May return null when initUrlsFirst could not find two URLs.
	 */
	public final static String[] getOpenUrls(Context context) {
		if (isUrlsEmpty()) {
			initUrlsFirst(context);
		}
		return OPEN_URLS;
	}

	/**
	 * Any failure, including a null context, is printed and returns null.
	 */
	public static String getPackageVerName(Context context) {
		String versionName = null;
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
		} catch (Throwable t) {
			t.printStackTrace();
		}

		return versionName;
	}

	/**
	 * 获取SN，厂商需要保证SN全球唯一
	 */
	private final static String getSN(Context context, String wifiConnectedAddress) {
		// Without an SN system property, the SN is the asset SN prefix followed by the given
		// address, upper-cased with Locale.US. For example, prefix "ab" and address "0a1b" give
		// "AB0A1B". A missing prefix becomes the text "null" because of String.valueOf.
		String cfgSn = System.getProperty(KEY_SN);
		return Utils.isEmpty(cfgSn) ? 
				new StringBuilder(String.valueOf(getConfigProperity(context, KEY_OEM_SN_PREFIX))).append(wifiConnectedAddress).toString().toUpperCase(Locale.US) 
				: cfgSn;
	}

	public static String getSaveAAAservAddress(Context ctx){
		return getStoreValue(ctx, AAA_SERV_ADDRESS_KEY);
	}

	private static String getStoreValue(Context context, String key){
		if(context == null) 
			return null;

		// The same private file that setStoreValue writes, so the stored values round-trip between
		// the two.
		SharedPreferences sp = context.getSharedPreferences(STORE_FILE, Context.MODE_PRIVATE);
		return sp != null ? sp.getString(key, null) : null;
	}

	/**
	 * Joins OEM name, terminal type and SN with "$", for example "OEM$T1$AB0A1B". getTVId passes
	 * the MAC from getMAC as the SN suffix.
	 */
	public static String getTVId(Context context, String mac) {
		String oemName = getOemName(context);
		String sn = getSN(context, mac);
		String terminalType = getTerminateType(context, sn);
		
		return new StringBuilder(Utils.safeString(oemName)).append("$").append(Utils.safeString(terminalType)).append("$")
		.append(Utils.safeString(sn)).toString();
	}

	public static String getTVProfile(Context context) {
		return new StringBuilder(FIRMWARE_VERSION_PREFIX).append(getFirmwareVersion(context)).toString();
	}

	/**
	 * 终端类型
	 */
	private final static String getTerminateType(Context context, String sn) {

		String cfgTerminateType = System.getProperty(KEY_TERMINAL_TYPE);
		String terminalType = Utils.isEmpty(cfgTerminateType) ? getConfigProperity(context, KEY_TERMINAL_TYPE) : cfgTerminateType;
		
		return terminalType;
	}

	public static String getUserGroup(Context ctx){
		return getStoreValue(ctx, USERGROUP_KEY);
	}

	public static String getUserGroup2(Context ctx){
		return getStoreValue(ctx, USERGROUP2_KEY);
	}

	public static String getUserId(Context ctx){
		return getStoreValue(ctx, USERID_KEY);
	}

	public static String getUserToken(Context ctx){
		return getStoreValue(ctx, USERTOKEY_KEY);
	}
	
	/**
	 * WiFi MAC
	 * @param context
	 * @return
	 */
	public static String getWifiMacAddress(Context context) {
		// If the reported MAC is empty or all zeros and WiFi is disabled, WiFi is switched on and
		// polled once a second, up to 10 times, until a non-zero address appears, then switched
		// off again. This can block the calling thread for about ten seconds.
		String macAddress = "";
		
		try {
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			macAddress = wifiInfo.getMacAddress();

			if ((Utils.isEmpty(macAddress) || macAddress.equals("00:00:00:00:00:00")) && !wifiManager.isWifiEnabled()) {
				wifiManager.setWifiEnabled(true);
				for (int i = 0; i < 10; i++) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					macAddress = wifiManager.getConnectionInfo().getMacAddress();
					if (macAddress != null && !macAddress.equals("00:00:00:00:00:00")) {
						break;
					}
				}
				// Runs whether or not polling succeeded, returning WiFi to the disabled state it
				// had on entry.
				wifiManager.setWifiEnabled(false);
			}
			
			macAddress = macAddress.replaceAll(":", "");
		} catch (Throwable t) {
			t.printStackTrace();
		}

		Utils.d(TAG, "getWifiMacAddress : " + macAddress);
		return macAddress;
	}

	/**
	 * Fills the request map for both the open and login calls. With a user id, it adds UserID and
	 * OSProfile and keys the authenticator on SHA1 of that id. Without one, it uses the fixed id
	 * "000000" and sends the TV id again as OpenParam. Both branches then add TVID, TVProfile, the
	 * Base64 MAC and the authenticator.
	 */
	public static void initAuthParams(Context context, Map<String, String> params, String userId) throws Exception{

		String mac = getMAC(context);
		String tvid = getTVId(context, mac);
		String tvProfile = getTVProfile(context);
		String ip = getIPAddress();
		String user_id = userId;

		String bizField = getBizField();
		String authenticator = null;
		
		// A null or empty user id selects the account-opening branch.
		boolean isFirstSetup = userId == null || userId.length() == 0;
		
		if(!isFirstSetup){
			params.put("UserID", user_id);
			params.put("OSProfile", getOSProfile());
			authenticator = AuthenKeyUtils.createAuthenticator(AuthenKeyUtils.SHA1(userId), userId, ip, tvid, bizField);
		} else {
			user_id = "000000"; // 第一次开户, userID默认填写000000

			// Passes null where the user id goes, unlike the login branch.
			authenticator = AuthenKeyUtils.createAuthenticator(AuthenKeyUtils.SHA1(user_id), null, ip, tvid, bizField);
			params.put("OpenParam", tvid);
		}
		
		params.put("TVID", tvid);
		params.put("TVProfile", tvProfile);
		params.put("MAC", AuthenKeyUtils.getBase64(mac));
		params.put("Authenticator", authenticator);
		
		// Each of these values is copied from the asset property with the same name.
		addAuthParam(context, params, "BCTIVersion");
		addAuthParam(context, params, "Name");
		addAuthParam(context, params, "MobileNumber");
		addAuthParam(context, params, "country");
		addAuthParam(context, params, "province");
		addAuthParam(context, params, "city");
		addAuthParam(context, params, "Address");
		addAuthParam(context, params, "UserAccount");
		addAuthParam(context, params, "UserPassword");
		addAuthParam(context, params, "EncryptStr");
		addAuthParam(context, params, "ExtendParam");
		addAuthParam(context, params, "Reserve");
		addAuthParam(context, params, "BmsUserGroup");
		addAuthParam(context, params, "BmsUserToken");
		addAuthParam(context, params, "BmsAuthAddress");
	}

	/**
	 * Keeps the non-empty URLs in the order open_url, open_url2, open_url3, but only when at least
	 * two are set. For example, if only open_url2 and open_url3 are set, the result is {open_url2,
	 * open_url3}.
	 */
	private static void initUrlsFirst(Context context) {
		String openUrl = getConfigProperity(context, "open_url");
		String openUrl2 = getConfigProperity(context, "open_url2");
		String openUrl3 = getConfigProperity(context, "open_url3");
		
		if(!Utils.isEmpty(openUrl) && !Utils.isEmpty(openUrl2) && !Utils.isEmpty(openUrl3)){
			OPEN_URLS = new String[]{openUrl, openUrl2, openUrl3};
		} else if(!Utils.isEmpty(openUrl) && !Utils.isEmpty(openUrl2)){
			OPEN_URLS = new String[]{openUrl, openUrl2};
		} else if(!Utils.isEmpty(openUrl) && !Utils.isEmpty(openUrl3)){
			OPEN_URLS = new String[]{openUrl, openUrl3};
		} else if(!Utils.isEmpty(openUrl2) && !Utils.isEmpty(openUrl3)){
			OPEN_URLS = new String[]{openUrl2, openUrl3};
		}
	}

	public final static boolean isBestvForceOpen(Context context) {
		String bestvForceOpenStr = getConfigProperity(context, KEY_BESTV_FORCE_OPEN);
		// Case-insensitive comparison with "1". A missing property gives false.
		return BESTV_FORCE_OPEN_VALUE.equalsIgnoreCase(bestvForceOpenStr);
	}
	
	private static boolean isUrlsEmpty(){
		return (OPEN_URLS == null) || (OPEN_URLS.length == 0);
	}
	
	public static void saveAAAservAddress(Context ctx, String aaaServAddress){
		setStoreValue(ctx, AAA_SERV_ADDRESS_KEY, aaaServAddress);
	}

	public static void saveUserId(Context ctx, String userId){
		setStoreValue(ctx, USERID_KEY, userId);
	}

	public static void saveUserInfo(Context ctx, String userGroup, String userGroup2, String userToken){
		setStoreValue(ctx, USERGROUP_KEY, userGroup);
		setStoreValue(ctx, USERGROUP2_KEY, userGroup2);
		setStoreValue(ctx, USERTOKEY_KEY, userToken);
		setStoreValue(ctx, USERTOKEY_KEY, userToken);
	}
	
	public static void setLogFlag(boolean debug){
		AuthenConfig.isDebug = debug;
	}
	
	public static void setStoreValue(Context context, String key, String value){
		if(context == null) return;
		
		SharedPreferences sp = context.getSharedPreferences(STORE_FILE, Context.MODE_PRIVATE);
		if(sp != null){
			// apply() makes the value visible to later getStoreValue calls at once and writes to
			// disk asynchronously.
			sp.edit().putString(key, value).apply();
		}
	}
	
	/**
	 * 获取指定网口IP地址
	 * @param interfaceName 网卡设备名称，如"eth0"、"wlan0"
	 * @return
	 */
	public static String getIPAddress(final String interfaceName) {  
	    // Returns the host address of the first non-loopback, non-link-local address on the
	    // matching interface. It may be IPv4 or IPv6, depending on enumeration order. No match, or
	    // any exception, gives an empty string.
	    try {  
	        Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();  
	        if (interfaces != null) {  
	            while (interfaces.hasMoreElements()) {  
	                NetworkInterface intf = interfaces.nextElement();  
	                if(intf != null) {  
	                    if(interfaceName != null) {  
	                        if(interfaceName.trim().length() > 0 && !intf.getName().equalsIgnoreCase(interfaceName)) {  
	                            continue;  
	                        }  
	                    }  
	                    Enumeration<InetAddress> addrs = intf.getInetAddresses();  
	                    if (addrs != null) {  
	                        while (addrs.hasMoreElements()) {  
	                            InetAddress addr = addrs.nextElement();  
	                            if (!addr.isLoopbackAddress() && !addr.isLinkLocalAddress()) {  
	                                return addr.getHostAddress().toString();  
	                            }  
	                        }  
	                    }  
	                }  
	            }  
	            return "";  
	        }  
	    } catch (Throwable t) {
			t.printStackTrace();
	    }  
	    return "";  
	}

	/**
	 * Always null, so every authenticator is built with a null biz field.
	 */
	public static String getBizField() {
		return null;
	}
}
