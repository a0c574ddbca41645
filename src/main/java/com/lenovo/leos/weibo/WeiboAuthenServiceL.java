/*
 * Calls the "uss" server to fetch, store or remove a user's third-party (Weibo) token binding.
 * Each method builds a form-encoded body from the TGT returned by PsUserServerToolkitL, the device
 * source and the device language, then POSTs it through the shared static mRequest. An HTTPS URL
 * gets one retry when the first attempt returns code -1. Every exception is printed and swallowed,
 * so a failure shows only in the return value or the log.
 */
package com.lenovo.leos.weibo;

import android.content.Context;
import android.util.Log;

import com.lenovo.leos.push.PsDeviceInfo;
import com.lenovo.leos.push.PsPushHttpRequest;
import com.lenovo.leos.push.PsPushHttpReturn;
import com.lenovo.leos.push.PsServerInfo;
import com.lenovo.leos.push.PsUserServerToolkitL;

public class WeiboAuthenServiceL {
	public final static String WEIBOINFO = "WeiboInfo";
	public final static String WEIBOERROR = "WeiboError";
	
	private static final String CONTENTTYPE = "application/x-www-form-urlencoded";
	
	/**
	 * One request object is shared by all three static methods. The constructor flag is passed as
	 * it stands.
	 */
	private static PsPushHttpRequest mRequest = new PsPushHttpRequest(true);
	
	//1、根据TGT和第三方名称和APPkey从uss server得到第三方token信息
	public static String getWeiboTokenFromServer(Context context, String appkey) {
		// The path is appended to whatever base URL the server lookup returns for "uss". That
		// result's scheme decides whether the HTTPS or the HTTP branch runs below.
		String httpUrl = PsServerInfo.queryServerUrl(context, "uss") + "thirdparty/1.2/user3rd/gettoken";
		String lpsutgt = PsUserServerToolkitL.getTgtData(context);
		String thirdName = "sina";
		String source = PsDeviceInfo.getSource(context);
		String language = PsDeviceInfo.getLanguage(context);
		// Fields are joined as key=value pairs separated by & to match CONTENTTYPE. Values are
		// inserted exactly as they come, with no encoding.
		String body = "lpsutgt=" + lpsutgt + "&thirdname=" + thirdName + "&appkey=" + appkey + "&source=" + source + "&lang=" + language;

		try {
			PsPushHttpReturn pphr = null;
			if (httpUrl.startsWith("https://")) {
				pphr = mRequest.executeHttpsPost(context, httpUrl, body, CONTENTTYPE);
				// A -1 code from the HTTPS post triggers exactly one more attempt with the same
				// body. The plain HTTP branch gets no retry.
				if (pphr.code == -1) {
					pphr = mRequest.executeHttpsPost(context, httpUrl, body, CONTENTTYPE);
				}
			} else {
				pphr = mRequest.executeHttpPost(context, httpUrl, body, CONTENTTYPE);
			}

			// Only 200 counts as success. Any other code, such as 500, is logged and falls through
			// to the "-1" return.
			if (pphr.code == 200) {
				Log.i(WEIBOINFO, "getWeiboTokenFromServer(): success");
				return pphr.body;
			} else {
				Log.i(WEIBOERROR, "getWeiboTokenFromServer(): response error status code: " + pphr.code);
				Log.i(WEIBOERROR, "getWeiboTokenFromServer(): response error body: " + pphr.body);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// Callers get "-1" both for a non-200 response and for an exception, so the two cases
		// cannot be told apart.
		return "-1";
	}
	
	//2、根据TGT、第三方token信息和APPkey将第三方token信息存储到uss server
	public static void setWeiboTokenToServer(Context context, String accesstoken, String tokensecret, String uidIn3rd, String thirdname, String appkey) {
		String httpUrl = PsServerInfo.queryServerUrl(context, "uss") + "thirdparty/1.2/user3rd/settoken";
		String lpsutgt = PsUserServerToolkitL.getTgtData(context);
		String source = PsDeviceInfo.getSource(context);
		String language = PsDeviceInfo.getLanguage(context);
		// Unlike the fetch and unbind methods, which fix the third-party name to "sina", this one
		// takes it from the caller.
		String body = "lpsutgt=" + lpsutgt + "&accesstoken=" + accesstoken + "&tokensecret=" + tokensecret +
				"&uidin3rd=" + uidIn3rd + "&thirdname=" + thirdname + "&appkey=" + appkey + "&source=" + source + "&lang=" + language;

		try {
			PsPushHttpReturn pphr = null;
			if (httpUrl.startsWith("https://")) {
				pphr = mRequest.executeHttpsPost(context, httpUrl, body, CONTENTTYPE);
				if (pphr.code == -1) {
					pphr = mRequest.executeHttpsPost(context, httpUrl, body, CONTENTTYPE);
				}
			} else {
				pphr = mRequest.executeHttpPost(context, httpUrl, body, CONTENTTYPE);
			}

			// The outcome is only logged, because the method returns void and the caller learns
			// nothing.
			if (pphr.code == 200) {
				Log.i(WEIBOINFO, "setWeiboTokenToServer(): success");
			} else {
				Log.i(WEIBOERROR, "setWeiboTokenToServer(): response error status code: " + pphr.code);
				Log.i(WEIBOERROR, "setWeiboTokenToServer(): response error body: " + pphr.body);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * 取消用户第三方账号绑定关系，目前只支持新浪微博
	 */
	public static boolean unbindWeibo(Context context, String appkey) {
		String httpUrl = PsServerInfo.queryServerUrl(context, "uss") + "thirdparty/1.2/user3rd/unbind";
		String language = PsDeviceInfo.getLanguage(context);
		String thirdName = "sina";
		String source = PsDeviceInfo.getSource(context);
		String body = "lpsutgt=" + PsUserServerToolkitL.getTgtData(context) + "&thirdname=" + thirdName + "&appkey=" + appkey + "&source=" + source + "&lang=" + language;
		
		try {
			PsPushHttpReturn pphr = null;
			if (httpUrl.startsWith("https://")) {
				pphr = mRequest.executeHttpsPost(context, httpUrl, body, CONTENTTYPE);
				if (pphr.code == -1) {
					pphr = mRequest.executeHttpsPost(context, httpUrl, body, CONTENTTYPE);
				}
			} else {
				pphr = mRequest.executeHttpPost(context, httpUrl, body, CONTENTTYPE);
			}
			
			// Only a 200 response yields true. Any other code or an exception ends in the false
			// return below.
			if (pphr.code == 200) {
				Log.i(WEIBOINFO, "unbindWeibo(): success");
				return true;
			} else {
				Log.i(WEIBOERROR, "unbindWeibo(): response error status code: " + pphr.code);
				Log.i(WEIBOERROR, "unbindWeibo(): response error body: " + pphr.body);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		return false;
	}
	
	public interface OnAuthenListener{
		void onFinished(boolean flag, String username);
	}
}
