/*
 * Holds pay configuration and user credentials in static fields that are filled lazily. setupSDK
 * parses app_pay_config.properties from the assets, sets the client code, sign and callback URLs
 * (also saving them to shared preferences) and the service URLs in memory. Each getter returns its
 * cached field when it is non-empty; otherwise it falls back to shared preferences (client code,
 * sign and callback URLs), to a fresh read of the assets file (service URLs) or to AuthenConfig
 * (account id, token, group). Only non-empty results are cached. setupAuth writes the account
 * fields directly, and while they are non-empty they take precedence over AuthenConfig.
 */
package com.lanvezo.ott.pay.apppay.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.lanvezo.ott.auth.thirdparty.AuthenConfig;
import com.lanvezo.ott.auth.thirdparty.AuthenManager;
import com.lanvezo.ott.auth.thirdparty.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class AppPay {
	private static final  String TAG = "AppPay";

	/**
	 * Gates both log methods; it is on by default and can be changed through setLogFlag.
	 */
	private static boolean IS_LOG = true;
	public static final  String VER = "v";
	public static final  String CLIENT_CODE = "client_code";
	public static final  String APP_PACKAGE = "app_package";
	public static final  String APP_VERISON_NAME = "app_version_name";
	public static final  String APP_VERSION_CODE = "app_version_code";
	public static final  String APP_NAME = "app_name";
	public static final  String NONCE_STR = "nonce_str";
	public static final  String BIZ_TRADE_NO = "biz_trade_no";
	public static final  String CONSUME_FEE = "consume_fee";
	public static final  String ITEM_NAME = "item_name";
	public static final  String DESCRIPTION = "description";
	public static final  String API_SERVICE_CODE = "api_service_code";
	public static final  String API_SERVICE_CODE_VALUE = "web_order";
	public static final  String ITEM_NAME_TITLE = "item_name_title";
	public static final  String ITEM_NAME_TITLE_VALUE = "应用名称";
	public static final  String DESCRIPTION_TITLE = "description_title";
	public static final  String DESCRIPTION_TITLE_VALUE = "购买内容";

	public static final  String ACCOUNT_TYPE = "account_type";
	public static final  String ACCOUNT_ID = "account_id";
	public static final  String USER_TOKEN = "user_token";
	public static final  String USER_GROUP = "user_group";
	public static final  String SIGN_URL = "sign_url";
	public static final  String CALLBACK_URL = "callback_url";
	public static final  String SHORT_SERVICE_URL = "short_service_url";
	public static final  String PAY_GATEWAY_URL = "pay_gateway_url";
	public static final  String DATA_REPORT_URL = "data_report_url";
	public static final  String GATEWAY_CODE="gateway_code" ;

	public static final  String APP_PAY_FEATURES = "app_pay_features";
	public static final String APP_PAY_NOTIFY_ACTION = "com.lanvezo.ott.pay.apppay.ACTION_PAY_NOTIFY";
	public static final  String APP_PAY_CONFIG_FILE = "app_pay_config.properties";
	/** account type for bestv */
	private static final String accountType = "bestv";
	private static String accountId;
	private static String userToken;
	private static String userGroup;

	private static String clientCode;
	private static String signUrl;
	private static String callbackUrl;
	

	/**Response Code */
	public static final  String RETURN_CODE = "return_code";
	public static final  String RETURN_SUCCESS = "SUCCESS";
	public static final  String RETURN_FAILED = "FAILED";
	public static final  String RETURN_UNKNOW = "UNKNOW";
	public static final  String ORDER_ID = "order_id";
	public static final  String PAYMENT_FEE = "payment_fee";

	/** Android client pay url */
	public static final  String PAY_URL = "pay_url";


	public static String shortServiceUrl;
	public static String payGatewayUrl;
	public static String dataReportUrl;

	private static String overridePkgName;

	private AppPay() {

	}
    
    /**
     * Returns the raw stored value, not the cache: with an empty cache and no saved key it returns
     * null, caches nothing, and the next call checks preferences again.
     */
    public static String getSignUrl(Context context) {
		if(TextUtils.isEmpty(signUrl)) {
			String value = getStoredValue(context, AppPay.SIGN_URL);
			if(!TextUtils.isEmpty(value)) {
				signUrl = value;
			}
			
			return value;
		}else{
			return signUrl;
		}
	}
	
	public static String getCallbackUrl(Context context) {
		if(TextUtils.isEmpty(callbackUrl)) {
			String value = getStoredValue(context, AppPay.CALLBACK_URL);
			if(!TextUtils.isEmpty(value)) {
				callbackUrl = value;
			}
			return value;
		}else{
			return callbackUrl;
		}
	}

	
	public static String getClientCode(Context context) {
		if(TextUtils.isEmpty(clientCode)) {
			String value = getStoredValue(context, AppPay.CLIENT_CODE);
			if(!TextUtils.isEmpty(value)) {
				clientCode = value;
			}
			return value;
		}else{
			return clientCode;
		}
	}
	
	/**
	 * While the cache is empty, each call opens and parses the assets file again.
	 */
	public static String getPayGatewayUrl(Context context) {
		if(TextUtils.isEmpty(payGatewayUrl)) {
			String value = getConfigProperties(context, AppPay.PAY_GATEWAY_URL);
			if(!TextUtils.isEmpty(value)) {
				payGatewayUrl = value;
			}
			return value;
		}else{
			return payGatewayUrl;
		}
	}
	
	public static String getDataReportUrl(Context context) {
		if(TextUtils.isEmpty(dataReportUrl)) {
			String value = getConfigProperties(context, AppPay.DATA_REPORT_URL);
			if(!TextUtils.isEmpty(value)) {
				dataReportUrl = value;
			}
			return value;
		}else{
			return dataReportUrl;
		}
	}
	
	public static String getShortServiceUrl(Context context) {
		if(TextUtils.isEmpty(shortServiceUrl)) {
			String value = getConfigProperties(context, AppPay.SHORT_SERVICE_URL);
			if(!TextUtils.isEmpty(value)) {
				shortServiceUrl = value;
			}
			return value;
		}else{
			return shortServiceUrl;
		}
	}

	/**
	 * A non-empty id set through setupAuth is returned without consulting AuthenConfig.
	 */
	public static String getAccountId(Context context) {
		if(TextUtils.isEmpty(accountId)) {
			String value = AuthenConfig.getUserId(context);
			if(!TextUtils.isEmpty(value)) {
				accountId = value;
			}
			return value;
		}else{
			return accountId;
		}
	}

	/** Get Account type: bestv*/
	public static String getAccountType() {
		return accountType;
	}

	public static String getUserToken(Context context) {
		if(TextUtils.isEmpty(userToken)) {
			String value = AuthenConfig.getUserToken(context);
			if(!TextUtils.isEmpty(value)) {
				userToken = value;
			}
			return value;
		}else{
			return userToken;
		}
	}

	public static String getUserGroup(Context context) {
		if(TextUtils.isEmpty(userGroup)) {
			String value = AuthenConfig.getUserGroup2(context);
			if(!TextUtils.isEmpty(value)) {
				userGroup = value;
			}
			return value;
		}else{
			return userGroup;
		}
	}

	/**
	 * The context is unused; passing empty strings clears the cache, so the next getter call falls
	 * back to AuthenConfig.
	 */
	public static void setupAuth(Context context, String accountId, String userGroup, String userToken) {
		AppPay.accountId = accountId;
		AppPay.userGroup = userGroup;
		AppPay.userToken = userToken;
	}
	
	public static void setupSDK(Context context) {
		InputStream inputStream = null;
		try {
			Properties properties = new Properties();
	    	// A missing asset throws IOException here, which is caught below, so no field is set
	    	// and the preferences stay unchanged.
	    	inputStream = context.getAssets().open(APP_PAY_CONFIG_FILE);
	    	if(inputStream != null) {
	    		properties.load(inputStream);
	    	}
	    	
	    	// Client values are set first; that step also writes them to preferences.
	    	setClientParmas(context, properties);
	    	
	    	setUrlParams(context, properties);
	    	
	    	
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if(inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	private static void setUrlParams(Context context, Properties properties) {
		// Only non-empty properties replace cached URLs, so an absent key keeps whatever value was
		// set earlier.
		String surl = properties.getProperty(SHORT_SERVICE_URL);
    	if(!Utils.isEmpty(surl)) {
    		shortServiceUrl = surl;
    	}
    	
    	String gurl = properties.getProperty(PAY_GATEWAY_URL);
    	if(!Utils.isEmpty(gurl)) {
    		payGatewayUrl = gurl;
    	}
    	String durl = properties.getProperty(DATA_REPORT_URL);
    	if(!Utils.isEmpty(durl)) {
    		dataReportUrl = durl;
    	}
	}
	
	private static void setClientParmas(Context context, Properties properties) {
		String codeStr = properties.getProperty(CLIENT_CODE);
    	if(!Utils.isEmpty(codeStr)) {
    		clientCode = codeStr;
    	}
    	
    	String urlStr = properties.getProperty(SIGN_URL);
    	if(!Utils.isEmpty(urlStr)) {
    		signUrl = urlStr;
    	}
    	
    	urlStr = properties.getProperty(CALLBACK_URL);
    	if(!Utils.isEmpty(urlStr)) {
    		callbackUrl = urlStr;
    	}
    	
    	// The editor writes the current static values, so a key absent from the file saves the
    	// earlier cached value. If that value is null, Android's putString removes the key
    	// instead.
    	SharedPreferences sp = getSharedPreferences(context);
        if(sp != null) {
        	SharedPreferences.Editor editor = sp.edit();
        	editor.putString(CLIENT_CODE, clientCode);
        	editor.putString(SIGN_URL, signUrl);
        	editor.putString(CALLBACK_URL, callbackUrl);
        	// apply updates the in-memory preferences at once and writes to disk in the
        	// background, so getStoredValue sees the new values straight away.
        	editor.apply();
        }
	}

	public static void log(String msg) {
		log(AppPay.TAG, msg);
	}

	public static void log(String tag, String msg) {
		if(IS_LOG) {
			Log.d(tag, msg);
		}
	}
	
	/**
	 * Returns true only when AuthenManager reports that it is initialised and AuthenConfig gives a
	 * non-empty user id and a non-empty group. The token and any values from setupAuth play no
	 * part in the result.
	 */
	public static boolean isAuthDone(Context context) {
		boolean result = true;
		if(!AuthenManager.getIntance(context).isInit()) {
			result = false;
		}else{
			if(TextUtils.isEmpty(AuthenConfig.getUserId(context))
					|| TextUtils.isEmpty(AuthenConfig.getUserGroup2(context))) {
				result = false;
			}
		}
		return result;
	}
	
	public static void setOverridePkgName(String pkgName) {
		overridePkgName = pkgName;
	}
	public static String getOverridePkgName() {
		return overridePkgName;
	}
	private static SharedPreferences getSharedPreferences(Context context) {
		return context.getApplicationContext().getSharedPreferences(APP_PAY_FEATURES, Context.MODE_PRIVATE);
    }
	
    /**
     * Returns null when the key is absent; the empty string is returned only when no preferences
     * object is available.
     */
    private static String getStoredValue(Context context, String name) {
    	
    	SharedPreferences sp = getSharedPreferences(context);
        if(sp != null) {
        	return sp.getString(name, null);
        }
        return "";
	}
    
    /**
     * Reopens and parses the assets file on every call. Any exception, a missing file included,
     * leaves the result null, as does a missing key.
     */
    private static String getConfigProperties(Context context, String name) {
    	String result = null;
    	InputStream inputStream = null;
    	try {
    		Properties properties = new Properties();
	    	inputStream = context.getAssets().open(APP_PAY_CONFIG_FILE);
	    	if(inputStream != null) {
	    		properties.load(inputStream);
	    	}
    		
	    	result = properties.getProperty(name);
    	}catch(Exception e){
    		e.printStackTrace();
    	}finally {
			if(inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
    	return result;
    }
    
    public static void setLogFlag(boolean flag) {
    	IS_LOG = flag;
    }
    
}
