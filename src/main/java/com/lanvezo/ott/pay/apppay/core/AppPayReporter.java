/*
 * Builds GET report URLs under AppPay.getDataReportUrl and sends each one from a background
 * AsyncTask. A URL is the base, "/", the event suffix and a query string that starts with a
 * per-event version followed by app and user fields. reportOrderComplete then adds order and
 * result fields. The server reply is only logged, and nothing is returned to the caller.
 */
package com.lanvezo.ott.pay.apppay.core;

import android.content.Context;
import android.os.AsyncTask;

import com.lanvezo.ott.pay.apppay.utils.HttpUtil;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 应用收钱码，收款页面打点，轮询结果展示打点
 */
public class AppPayReporter {
	private static final String SLASH_STR = "/";
	private static final String ASKER_STR = "?";
	private static final String CONNECT_STR = "&";
	private static final String EQUAL_STR = "=";
	
	private static final String VERSION = "version";
	
	private static final String APP_NAME = "app_name";
	private static final String PACKAGE_NAME = "package_name";
	private static final String VERSION_NAME = "version_name";
	private static final String VERSION_CODE = "version_code";
	private static final String USER_ID = "user_id";
	private static final String USER_GROUP = "user_group";

	private static final String ORDER_ITEM = "item_name";
	private static final String ORDER_DESC = "description";
	private static final String ORDER_AMOUNT = "consume_fee";

	private static final String RETURN_CODE = "return_code";
	private static final String GATEWAY_CODE = "gateway_code";

	// 打点地址后缀
	private static final String APPPAYSTART = "paystart";
	private static final String APPPAYCOMPLETE = "paycomplete";
	
	/**
	 * Query version for each event suffix; baseBuilder looks up specificType here, so a suffix
	 * missing from the map would write "version=null".
	 */
	private static final Map<String, Object> VERSIONS = new HashMap<String, Object>();
	static {
		VERSIONS.put(APPPAYSTART, 1);
		VERSIONS.put(APPPAYCOMPLETE, 1);
	}

	/**
	 * Static-only class, so no instance is ever created.
	 */
	private AppPayReporter() {
		//do nothing
	}

	private static StringBuilder baseBuilder(Context context,
			String specificType, String appName, String pkgName,
			String versionName, String versionCode, String userId, String userGroup) {
		StringBuilder builder = new StringBuilder();
		builder.append(AppPay.getDataReportUrl(context));
		builder.append(SLASH_STR).append(specificType);
		builder.append(ASKER_STR);

		// Every URL has the form base/paystart?version=1&app_name=..., and later parameters are
		// each prefixed with "&".
		builder.append(VERSION).append(EQUAL_STR).append(VERSIONS.get(specificType));
		
		builder.append(CONNECT_STR).append(APP_NAME).append(EQUAL_STR).append(encodeValue(appName));
		builder.append(CONNECT_STR).append(PACKAGE_NAME).append(EQUAL_STR).append(encodeValue(pkgName));
		builder.append(CONNECT_STR).append(VERSION_NAME).append(EQUAL_STR).append(encodeValue(versionName));
		builder.append(CONNECT_STR).append(VERSION_CODE).append(EQUAL_STR).append(encodeValue(versionCode));
		builder.append(CONNECT_STR).append(USER_ID).append(EQUAL_STR).append(encodeValue(userId));
		builder.append(CONNECT_STR).append(USER_GROUP).append(EQUAL_STR).append(encodeValue(userGroup));

		return builder;
	}

	private static String encodeValue(String value) {
		String ret = "";
		try {
			// Form-encodes the value as UTF-8, e.g. "My App" becomes "My+App". Any exception,
			// including one from a null value, leaves an empty string.
			ret = URLEncoder.encode(value, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	private static void executeReportHttpTask(String url) {
		// A fresh task is needed for each report because an AsyncTask instance can only be
		// executed once.
		ReportHttpTask task = new ReportHttpTask();
		task.execute(url);
	}

	/**
	 * 订单完成界面打点
	 * @param context      INPUT
	 * @param appName	   INPUT	客户程序名
	 * @param pkgName      INPUT	客户程序包名
	 * @param versionName  INPUT	客户程序版本名
	 * @param versionCode  INPUT	客户程序版本号
	 * @param userId       INPUT	账号
	 * @param userGroup    INPUT	用户组
	 * @param amount 	   INPUT	金额
	 * @param item 	       INPUT	商品
	 * @param desc         INPUT	描述
	 * @param rst          INPUT	轮询结果码
	 * @param payType      INPUT	支付类型
	 * void
	 */
	public static void reportOrderComplete(Context context, String appName,
			String pkgName, String versionName, String versionCode,
			String userId, String userGroup, String amount, String item, String desc,
			String rst, String payType) {
		StringBuilder builder = baseBuilder(context, APPPAYCOMPLETE, appName,
				pkgName, versionName, versionCode, userId, userGroup);

		// The amount is sent as the raw string that was passed in, not in the decimal display
		// format.
		builder.append(CONNECT_STR).append(ORDER_AMOUNT).append(EQUAL_STR).append(encodeValue(amount));
		builder.append(CONNECT_STR).append(ORDER_ITEM).append(EQUAL_STR).append(encodeValue(item));
		builder.append(CONNECT_STR).append(ORDER_DESC).append(EQUAL_STR).append(encodeValue(desc));
		builder.append(CONNECT_STR).append(RETURN_CODE).append(EQUAL_STR).append(encodeValue(rst));
		// payType is sent under the gateway_code key.
		builder.append(CONNECT_STR).append(GATEWAY_CODE).append(EQUAL_STR).append(encodeValue(payType));

		executeReportHttpTask(builder.toString());
	}

	/**
	 * 订单start界面打点
	 * @param context      INPUT
	 * @param appName	   INPUT	客户程序名
	 * @param pkgName      INPUT	客户程序包名
	 * @param versionName  INPUT	客户程序版本名
	 * @param versionCode  INPUT	客户程序版本号
	 * @param userId       INPUT	账号
	 * @param userGroup    INPUT	用户组
	 * void
	 */
	public static void reportOrderStart(Context context, String appName,
			String pkgName, String versionName, String versionCode,
			String userId, String userGroup) {
		// The start event sends only the base app and user fields.
		StringBuilder builder = baseBuilder(context, APPPAYSTART, appName,
				pkgName, versionName, versionCode, userId, userGroup);

		executeReportHttpTask(builder.toString());
	}

	private static class ReportHttpTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			// Only the first parameter is used, and executeReportHttpTask always passes exactly
			// one URL.
			String reportUrl = params[0];
			AppPay.log("reportUrl=" + reportUrl);
			// Runs on the background thread, so the blocking GET stays off the main thread.
			String result = HttpUtil.httpGet(reportUrl);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Runs on the main thread after the request and only logs the response.
			AppPay.log("result=" + result);
		}
	}
}
