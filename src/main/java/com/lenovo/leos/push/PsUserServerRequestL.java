/*
 * Each call to a remote user service gets its own static method here, with the service address
 * found through PsServerInfo under the key "uss". Each method builds a form body or query string
 * from its arguments, values stored in PsPushUserData and device fields from PsDeviceInfo. Every
 * request goes through the shared mRequest object, and every method picks its transport the same
 * way. Methods returning int give 0 on HTTP 200 and otherwise a fault number or the HTTP code.
 * Methods returning String give a parsed value or a "USS-" error string. Several calls send a
 * TgtData value that this class reads from storage but never writes.
 */
package com.lenovo.leos.push;

import android.content.Context;

import java.net.URLEncoder;

public class PsUserServerRequestL {
	/**
	 * Query parameter names for the account identifier; forgetPassword, getTgtData, getVerifyInfo
	 * and registerAccount choose the email name when the identifier contains "@" and the msisdn
	 * name otherwise.
	 */
	private static final String ACCOUNT_EMAIL = "email";
	private static final String ACCOUNT_MSISDN = "msisdn";
	
	/**
	 * Content type sent with every POST, matching bodies built as key=value pairs joined by "&".
	 */
	private static final String CONTENTTYPE = "application/x-www-form-urlencoded";

	/**
	 * Created once when the class loads and shared by every method here.
	 */
	private static PsPushHttpRequest mRequest = new PsPushHttpRequest(true);

	/**
	 * Asks the server to unbind the third-party account named nameIn3rd from the session given by
	 * the stored TgtData; returns 0 on HTTP 200, otherwise a fault number or the HTTP code as
	 * traced below.
	 */
	public static int clearThirdAccount(Context context, String nameIn3rd) {

		// The stored TgtData identifies the session to the server and is sent as the lpsutgt
		// field.
		String tgtData = PsPushUserData.getValue(context,
				"LenovoUser", "TgtData");

		String host = PsServerInfo.queryServerUrl(context,
				"uss");
		// The endpoint path is appended straight to the resolved host with no separator added.
		String reqUrl = new StringBuilder(String.valueOf(host)).append(
				"authen/1.2/user3rd/unbind").toString();
		String reqData = "lpsutgt=" + tgtData + "&thirdname=" + nameIn3rd
				+ "&source=" + PsDeviceInfo.getSource(context) + "&lang="
				+ PsDeviceInfo.getLanguage(context);

		PsPushHttpReturn httpRet = null;
		if (reqUrl.startsWith("https://")) {
			httpRet = mRequest.executeHttpsPost(context, reqUrl, reqData,
					CONTENTTYPE);
			if (httpRet.code == -1) {
				httpRet = mRequest.executeHttpsPost(context, reqUrl, reqData,
						CONTENTTYPE);
			} else if (httpRet.code == -2) {
				httpRet = mRequest.executeHttpPost(context, reqUrl, reqData,
						CONTENTTYPE);
			}
		} else {
			httpRet = mRequest.executeHttpPost(context, reqUrl, reqData,
					CONTENTTYPE);
		}

		// Only an exact 200 counts as success; any other code falls through to fault parsing,
		// including a -1 or -2 left after the second attempt.
		if (httpRet.code == 200) {
			return 0;
		}

		// The response reader goes to the fault parser only on this non-200 path, so each response
		// is parsed once.
		String fault = PsXmlDataToolkit.parseFault(context, httpRet.reader);
		if (fault == null) {
			return httpRet.code;
		}

		// The first three characters are tested for USS, ignoring case, and the text after the
		// separator at index 3 is parsed as a number. For example, "USS-0101" returns 101. A fault
		// with any other prefix falls back to the HTTP code.
		String prefix = fault.substring(0, 3);
		if (prefix.equalsIgnoreCase("USS")) {
			String strCode = fault.substring(4);
			int code = Integer.valueOf(strCode);
			return code;
		}

		return httpRet.code;
	}

	/**
	 * Sends a forgotten-password request for an email address or phone number, with checkWord as t
	 * and validCode as c; int result as in clearThirdAccount.
	 */
	public static int forgetPassword(Context context, String ident,
			String checkWord, String validCode) {
		String identType;
		if (ident.contains("@")){
			identType = ACCOUNT_EMAIL;
		}
		else{
			identType = ACCOUNT_MSISDN;
		}
		
		try{
			// Encoded because the identifier goes into the URL query; if encoding throws, the
			// catch leaves the original text in ident.
			ident = URLEncoder.encode(ident, "UTF-8");
		}catch(Exception e){
			
		}
		String host = PsServerInfo.queryServerUrl(context,
				"uss");
		String reqUrl = new StringBuilder(String.valueOf(host)).append(
				"accounts/1.2/passwd/forgot").append("?").append(identType)
				.append("=").append(ident).toString();
		// Only the identifier is URL-encoded; t and c are joined into the body as given.
		String reqData = "t=" + checkWord + "&c=" + validCode
				+ "&source=" + PsDeviceInfo.getSource(context) + "&lang="
				+ PsDeviceInfo.getLanguage(context);

		PsPushHttpReturn httpRet = null;
		if (reqUrl.startsWith("https://")) {
			httpRet = mRequest.executeHttpsPost(context, reqUrl, reqData,
					CONTENTTYPE);
			if (httpRet.code == -1) {
				httpRet = mRequest.executeHttpsPost(context, reqUrl, reqData,
						CONTENTTYPE);
			} else if (httpRet.code == -2) {
				httpRet = mRequest.executeHttpPost(context, reqUrl, reqData,
						CONTENTTYPE);
			}
		} else {
			httpRet = mRequest.executeHttpPost(context, reqUrl, reqData,
					CONTENTTYPE);
		}

		// Same result mapping as clearThirdAccount: 0 on 200, then the USS fault number, then the
		// HTTP code.
		if (httpRet.code == 200) {
			return 0;
		}

		String fault = PsXmlDataToolkit.parseFault(context, httpRet.reader);
		if (fault == null) {
			return httpRet.code;
		}

		String prefix = fault.substring(0, 3);
		if (prefix.equalsIgnoreCase("USS")) {
			String strCode = fault.substring(4);
			int code = Integer.valueOf(strCode);
			return code;
		}

		return httpRet.code;
	}

	/**
	 * Renews the stored TgtData and returns the new value, or a "USS-"-prefixed error string; both
	 * come back as one String, told apart only by content.
	 */
	public static String getNewTgtData(Context context) {
		String tgtData = PsPushUserData.getValue(context,
				"LenovoUser", "TgtData");
		// Checked before any network call, so a missing value returns at once without a request.
		if (tgtData == null) {
			// 获取tgtData失败
			return "USS-0202";
		}

		String host = PsServerInfo.queryServerUrl(context,
				"uss");
		String reqUrl = new StringBuilder(String.valueOf(host)).append(
				"authen/1.2/tgt/renew").toString();
		String reqData = "lpsutgt=" + tgtData
				+ "&source=" + PsDeviceInfo.getSource(context) + "&lang="
				+ PsDeviceInfo.getLanguage(context);

		PsPushHttpReturn httpRet = null;
		if (reqUrl.startsWith("https://")) {
			httpRet = mRequest.executeHttpsPost(context, reqUrl, reqData,
					CONTENTTYPE);
			if (httpRet.code == -1) {
				httpRet = mRequest.executeHttpsPost(context, reqUrl, reqData,
						CONTENTTYPE);
			} else if (httpRet.code == -2) {
				httpRet = mRequest.executeHttpPost(context, reqUrl, reqData,
						CONTENTTYPE);
			}
		} else {
			httpRet = mRequest.executeHttpPost(context, reqUrl, reqData,
					CONTENTTYPE);
		}

		// A USS fault is returned whole, such as "USS-0101". Otherwise the HTTP code is prefixed
		// with "USS-0", so 500 gives "USS-0500".
		if (httpRet.code != 200) {
			String fault = PsXmlDataToolkit.parseFault(context, httpRet.reader);
			if (fault == null) {
				return "USS-0" + String.valueOf(httpRet.code);
			}

			String prefix = fault.substring(0, 3);
			if (prefix.equalsIgnoreCase("USS")) {
				return fault;
			} else {
				return "USS-0" + String.valueOf(httpRet.code);
			}
		}

		// Parsed only on the 200 path; a null result from the parser maps to "USS-0200".
		String newTgtData = PsXmlDataToolkit.parseNewTgtData(httpRet.reader);
		if (newTgtData != null) {
			return newTgtData;
		} else {
			// 解析xml出错
			return "USS-0200";
		}
	}

	/**
	 * Requests a service token for realm under the stored TgtData and returns it, or a USS error
	 * string as getNewTgtData does. This is the one call that uses GET, so every parameter travels
	 * in the URL.
	 */
	public static String getStData(Context context, String realm) {
		String tgtData = PsPushUserData.getValue(context,
				"LenovoUser", "TgtData");
		if (tgtData == null) {
			// 获取tgtData失败
			return "USS-0202";
		}

		String host = PsServerInfo.queryServerUrl(context,
				"uss");
		// The TgtData, realm, source and language are appended to the query as given; none is
		// URL-encoded here.
		String reqUrl = new StringBuilder(String.valueOf(host)).append("authen/1.2/st/get")
				.append("?").append("lpsutgt=").append(tgtData).append("&")
				.append("realm=").append(realm).append("&").append("source=")
				.append(PsDeviceInfo.getSource(context)).append("&")
				.append("lang=").append(PsDeviceInfo.getLanguage(context))
				.toString();

		PsPushHttpReturn httpRet = null;
		// Same fallback rule as the POST calls, with the GET methods in their place.
		if (reqUrl.startsWith("https://")) {
			httpRet = mRequest.executeHttpsGet(context, reqUrl);
			if (httpRet.code == -1) {
				httpRet = mRequest.executeHttpsGet(context, reqUrl);
			} else if (httpRet.code == -2) {
				httpRet = mRequest.executeHttpGet(context, reqUrl);
			}
		} else {
			httpRet = mRequest.executeHttpGet(context, reqUrl);
		}

		if (httpRet.code != 200) {
			String fault = PsXmlDataToolkit.parseFault(context, httpRet.reader);
			if (fault == null) {
				return "USS-0" + String.valueOf(httpRet.code);
			}

			String prefix = fault.substring(0, 3);
			if (prefix.equalsIgnoreCase("USS")) {
				return fault;
			} else {
				return "USS-0" + String.valueOf(httpRet.code);
			}
		}

		// Read only after a 200; a null result maps to "USS-0200".
		String stData = PsXmlDataToolkit.parseSTData(httpRet.reader);
		if (stData != null) {
			return stData;
		} else {
			// 解析xml出错
			return "USS-0200";
		}
	}

	/**
	 * Logs in with userName and password and returns the TgtData from the response, or a USS error
	 * string. First it makes sure a push-user binding exists, registering one through
	 * PsUserServerToolkit when either stored value is missing or empty, and it sends that binding
	 * along with the login.
	 */
	public static String getTgtData(Context context, String userName,
			String password) {

		String deviceId = PsDeviceInfo.getDeviceId(context);
		// Without a device ID no request is made and the error string returns at once.
		if (deviceId == null) {
			// 无法获取设备id
			return "USS-0201";
		}
		String bindPid = PsPushUserData.getValue(context,
				"PushUser", "UserName");
		String bindPwd = PsPushUserData.getValue(context,
				"PushUser", "Password");
		// The stored values are read again after registerAccount. If registration stored nothing,
		// they can still be null or empty, and the bindpid and pidpwd fields are then left out
		// further down.
		if(bindPid==null||bindPid.equalsIgnoreCase("")
				||bindPwd==null||bindPwd.equalsIgnoreCase("")){
			PsUserServerToolkit.registerAccount(context);
			bindPid = PsPushUserData.getValue(context,
					"PushUser", "UserName");
			bindPwd = PsPushUserData.getValue(context,
					"PushUser", "Password");
		}

		String userType;
		// Decided on the raw name before it is encoded, for the same "@" reason as in
		// forgetPassword.
		if (userName.contains("@"))
			userType = ACCOUNT_EMAIL;
		else
			userType = ACCOUNT_MSISDN;

		String host = PsServerInfo.queryServerUrl(context,
				"uss");
		try{
			userName = URLEncoder.encode(userName, "UTF-8");
		}catch(Exception e){
			
		}
		// Only the typed identifier goes into the query; the password and device fields go in the
		// POST body.
		String reqUrl = new StringBuilder(String.valueOf(host)).append("authen/1.2/tgt/user/get")
				.append("?").append(userType).append("=").append(userName)
				.toString();
		// Encoded for the form body; if encoding throws, the raw password is sent.
		try{
			password = URLEncoder.encode(password, "UTF-8");
		}catch(Exception e){
			
		}
		String reqData = "password="
				+ password + "&"
				+ "source=" + PsDeviceInfo.getSource(context) + "&"
				+ "deviceidtype=" + PsDeviceInfo.getDeviceidType(context) + "&"
				+ "deviceid=" + deviceId + "&" + "devicecategory="
				+ PsDeviceInfo.getDeviceCategory(context) + "&"
				+ "devicevendor=" + PsDeviceInfo.getDeviceVendor(context) + "&"
				+ "devicefamily=" + PsDeviceInfo.getDeviceFamily(context) + "&"
				+ "devicemodel=" + PsDeviceInfo.getDeviceModel(context) + "&"
				+ "lang=" + PsDeviceInfo.getLanguage(context);
				// Each bind field is appended only when non-empty, so a failed registration yields
				// a body without these keys rather than with empty values.
				if(bindPid!=null&&!bindPid.equalsIgnoreCase(""))
					reqData += "&" + "bindpid=" + bindPid;
				if(bindPwd!=null&&!bindPwd.equalsIgnoreCase(""))
					reqData += "&" + "pidpwd=" + bindPwd;

		// The subscriber ID is optional; its field is omitted when PsDeviceInfo returns null.
		String imsi = PsDeviceInfo.getSubscriberId(context);
		if (imsi != null){
			reqData += "&" + "imsi=" + imsi;
		}

		PsPushHttpReturn httpRet = null;
		if (reqUrl.startsWith("https://")) {
			httpRet = mRequest.executeHttpsPost(context, reqUrl, reqData,
					CONTENTTYPE);
			if (httpRet.code == -1) {
				httpRet = mRequest.executeHttpsPost(context, reqUrl, reqData,
						CONTENTTYPE);
			} else if (httpRet.code == -2) {
				httpRet = mRequest.executeHttpPost(context, reqUrl, reqData,
						CONTENTTYPE);
			}
		} else {
			httpRet = mRequest.executeHttpPost(context, reqUrl, reqData,
					CONTENTTYPE);
		}

		// Error strings follow the getNewTgtData pattern: a whole USS fault, or "USS-0" plus the
		// HTTP code.
		if (httpRet.code != 200) {
			String fault = PsXmlDataToolkit.parseFault(context, httpRet.reader);
			if (fault == null) {
				return "USS-0" + String.valueOf(httpRet.code);
			}

			String prefix = fault.substring(0, 3);
			if (prefix.equalsIgnoreCase("USS")) {
				return fault;
			} else {
				return "USS-0" + String.valueOf(httpRet.code);
			}
		}

		// The TgtData is returned, not stored; a null parse result maps to "USS-0200".
		String tgtData = PsXmlDataToolkit.parseTgtData(httpRet.reader);
		if (tgtData != null) {
			return tgtData;
		} else {
			// 解析xml出错
			return "USS-0200";
		}
	}

	/**
	 * Fetches the third-party token saved for nameIn3rd under the current TgtData; returns the
	 * parsed token or a USS error string, like getNewTgtData.
	 */
	public static String getThirdAccount(Context context, String nameIn3rd) {
		String tgtData = PsPushUserData.getValue(context,
				"LenovoUser", "TgtData");

		String host = PsServerInfo.queryServerUrl(context,
				"uss");
		String reqUrl = new StringBuilder(String.valueOf(host)).append(
				"authen/1.2/user3rd/gettoken").toString();
		String reqData = "lpsutgt=" + tgtData + "&thirdname=" + nameIn3rd
				+ "&source=" + PsDeviceInfo.getSource(context) + "&lang="
				+ PsDeviceInfo.getLanguage(context);

		PsPushHttpReturn httpRet = null;
		if (reqUrl.startsWith("https://")) {
			httpRet = mRequest.executeHttpsPost(context, reqUrl, reqData,
					CONTENTTYPE);
			if (httpRet.code == -1) {
				httpRet = mRequest.executeHttpsPost(context, reqUrl, reqData,
						CONTENTTYPE);
			} else if (httpRet.code == -2) {
				httpRet = mRequest.executeHttpPost(context, reqUrl, reqData,
						CONTENTTYPE);
			}
		} else {
			httpRet = mRequest.executeHttpPost(context, reqUrl, reqData,
					CONTENTTYPE);
		}

		if (httpRet.code != 200) {
			String fault = PsXmlDataToolkit.parseFault(context, httpRet.reader);
			if (fault == null) {
				return "USS-0" + String.valueOf(httpRet.code);
			}

			String prefix = fault.substring(0, 3);
			if (prefix.equalsIgnoreCase("USS")) {
				return fault;
			} else {
				return "USS-0" + String.valueOf(httpRet.code);
			}
		}

		// Parsed only after a 200; null maps to "USS-0200".
		String tokenData = PsXmlDataToolkit.parseTokenData(httpRet.reader);
		if (tokenData != null) {
			return tokenData;
		} else {
			// 解析xml出错
			return "USS-0200";
		}
	}

	/**
	 * Posts an identifier and checkWord, the latter sent as the password field, to the getinfo
	 * endpoint; returns 0 on 200, otherwise the fault number or HTTP code.
	 */
	public static int getVerifyInfo(Context context, String ident, String checkWord) {
		String identType;
		if (ident.contains("@")){
			identType = ACCOUNT_EMAIL;
		}
		else{
			identType = ACCOUNT_MSISDN;
		}
		
		try{
			ident = URLEncoder.encode(ident, "UTF-8");
		}catch(Exception e){
			
		}
		String host = PsServerInfo.queryServerUrl(context,
				"uss");
		String reqUrl = new StringBuilder(String.valueOf(host)).append(
				"accounts/1.2/v/getinfo").append("?").append(identType)
				.append("=").append(ident).toString();
		// Encoded for the form body, after the URL has been built from the encoded identifier.
		try{
			checkWord = URLEncoder.encode(checkWord, "UTF-8");
		}catch(Exception e){
			
		}
		String reqData = "password=" + checkWord + "&" + "lang="
				+ PsDeviceInfo.getLanguage(context) + "&source="
				+ PsDeviceInfo.getSource(context);

		PsPushHttpReturn httpRet = null;
		if (reqUrl.startsWith("https://")) {
			httpRet = mRequest.executeHttpsPost(context, reqUrl, reqData,
					CONTENTTYPE);
			if (httpRet.code == -1) {
				httpRet = mRequest.executeHttpsPost(context, reqUrl, reqData,
						CONTENTTYPE);
			} else if (httpRet.code == -2) {
				httpRet = mRequest.executeHttpPost(context, reqUrl, reqData,
						CONTENTTYPE);
			}
		} else {
			httpRet = mRequest.executeHttpPost(context, reqUrl, reqData,
					CONTENTTYPE);
		}

		if (httpRet.code == 200) {
			return 0;
		}

		String fault = PsXmlDataToolkit.parseFault(context, httpRet.reader);
		if (fault == null) {
			return httpRet.code;
		}

		String prefix = fault.substring(0, 3);
		if (prefix.equalsIgnoreCase("USS")) {
			String strCode = fault.substring(4);
			int code = Integer.valueOf(strCode);
			return code;
		}

		return httpRet.code;
	}

	/**
	 * Ends the server session named by the stored TgtData. This method only reads the stored value
	 * and does not clear it.
	 */
	public static int logout(Context context) {
		String tgtData = PsPushUserData.getValue(context,
				"LenovoUser", "TgtData");

		String host = PsServerInfo.queryServerUrl(context,
				"uss");
		String reqUrl = new StringBuilder(String.valueOf(host)).append(
				"authen/1.2/clientlogout").toString();
		String reqData = "lpsutgt=" + tgtData + "&" + "source="
				+ PsDeviceInfo.getSource(context) + "&" + "lang="
				+ PsDeviceInfo.getLanguage(context);

		PsPushHttpReturn httpRet = null;
		if (reqUrl.startsWith("https://")) {
			httpRet = mRequest.executeHttpsPost(context, reqUrl, reqData,
					CONTENTTYPE);
			if (httpRet.code == -1) {
				httpRet = mRequest.executeHttpsPost(context, reqUrl, reqData,
						CONTENTTYPE);
			} else if (httpRet.code == -2) {
				httpRet = mRequest.executeHttpPost(context, reqUrl, reqData,
						CONTENTTYPE);
			}
		} else {
			httpRet = mRequest.executeHttpPost(context, reqUrl, reqData,
					CONTENTTYPE);
		}

		// Same mapping as clearThirdAccount: 0 on 200, otherwise the fault number or the HTTP
		// code.
		if (httpRet.code == 200) {
			return 0;
		}

		String fault = PsXmlDataToolkit.parseFault(context, httpRet.reader);
		if (fault == null) {
			return httpRet.code;
		}

		String prefix = fault.substring(0, 3);
		if (prefix.equalsIgnoreCase("USS")) {
			String strCode = fault.substring(4);
			int code = Integer.valueOf(strCode);
			return code;
		}

		return httpRet.code;
	}

	/**
	 * Creates an account for an email or phone identifier, with checkWord as the password,
	 * checkWord2 as t, validCode as c, and device details. Returns 0 on success and 201 before any
	 * request when there is no device ID, matching the "USS-0201" string that getTgtData returns
	 * in that case.
	 */
	public static int registerAccount(Context context, String ident,
			String checkWord, String checkWord2, String validCode) {
		String deviceId = PsDeviceInfo.getDeviceId(context);
		if (deviceId == null) {
			return 201;
		}
		
		String identType;
		if (ident.contains("@")){
			identType = ACCOUNT_EMAIL;
		}
		else{
			identType = ACCOUNT_MSISDN;
		}
		
		try{
			ident = URLEncoder.encode(ident, "UTF-8");
		}catch(Exception e){
			
		}
		String host = PsServerInfo.queryServerUrl(context,
				"uss");
		String reqUrl = new StringBuilder(String.valueOf(host)).append(
				"accounts/1.2/user/new").append("?").append(identType)
				.append("=").append(ident).toString();
		try{
			checkWord = URLEncoder.encode(checkWord, "UTF-8");
		}catch(Exception e){
			
		}
		// Only the password and the identifier are URL-encoded; t, c and the device fields are
		// joined as given.
		String reqData = "password=" + checkWord + "&" + "t="
				+ checkWord2 + "&" + "c=" + validCode
				+ "&" + "lang=" + PsDeviceInfo.getLanguage(context) + "&"
				+ "source=" + PsDeviceInfo.getSource(context) + "&"
				+ "deviceidtype=" + PsDeviceInfo.getDeviceidType(context) + "&"
				+ "deviceid=" + deviceId + "&" + "devicecategory="
				+ PsDeviceInfo.getDeviceCategory(context) + "&"
				+ "devicevendor=" + PsDeviceInfo.getDeviceVendor(context) + "&"
				+ "devicefamily=" + PsDeviceInfo.getDeviceFamily(context) + "&"
				+ "devicemodel=" + PsDeviceInfo.getDeviceModel(context);

		// Optional, as in getTgtData; the imsi field is added only when a subscriber ID is
		// available.
		String imsi = PsDeviceInfo.getSubscriberId(context);
		if (imsi != null)
			reqData += "&" + "imsi=" + imsi;

		PsPushHttpReturn httpRet = null;
		if (reqUrl.startsWith("https://")) {
			httpRet = mRequest.executeHttpsPost(context, reqUrl, reqData,
					CONTENTTYPE);
			if (httpRet.code == -1) {
				httpRet = mRequest.executeHttpsPost(context, reqUrl, reqData,
						CONTENTTYPE);
			} else if (httpRet.code == -2) {
				httpRet = mRequest.executeHttpPost(context, reqUrl, reqData,
						CONTENTTYPE);
			}
		} else {
			httpRet = mRequest.executeHttpPost(context, reqUrl, reqData,
					CONTENTTYPE);
		}

		if (httpRet.code == 200) {
			return 0;
		}

		String fault = PsXmlDataToolkit.parseFault(context, httpRet.reader);
		if (fault == null) {
			return httpRet.code;
		}

		String prefix = fault.substring(0, 3);
		if (prefix.equalsIgnoreCase("USS")) {
			String strCode = fault.substring(4);
			int code = Integer.valueOf(strCode);
			return code;
		}

		return httpRet.code;
	}

	/**
	 * Changes the password of the stored account. Both the identifier and its query parameter name
	 * come from stored values rather than arguments, so the account must have been saved earlier.
	 * identType becomes the parameter name exactly as stored.
	 */
	public static int setPasswdInfo(Context context, String oldPassword,
			String newPassword) {
		String ident = PsPushUserData.getValue(context,
				"LenovoUser", "UserName");
		String identType = PsPushUserData.getValue(context,
				"LenovoUser", "AccountType");
		try{
			ident = URLEncoder.encode(ident, "UTF-8");
		}catch(Exception e){
			
		}
		String host = PsServerInfo.queryServerUrl(context,
				"uss");
		String reqUrl = new StringBuilder(String.valueOf(host)).append(
				"accounts/1.2/passwd/modify").append("?").append(identType)
				.append("=").append(ident).toString();
		// Both passwords are encoded in one try block; the old one goes out as password and the
		// new one as newpassword.
		try{
			newPassword = URLEncoder.encode(newPassword, "UTF-8");
			oldPassword = URLEncoder.encode(oldPassword, "UTF-8");
		}catch(Exception e){
			
		}
		String reqData = "password=" + oldPassword + "&" + "newpassword="
				+ newPassword + "&" + "source="
				+ PsDeviceInfo.getSource(context) + "&" + "lang="
				+ PsDeviceInfo.getLanguage(context);

		PsPushHttpReturn httpRet = null;
		if (reqUrl.startsWith("https://")) {
			httpRet = mRequest.executeHttpsPost(context, reqUrl, reqData,
					CONTENTTYPE);
			if (httpRet.code == -1) {
				httpRet = mRequest.executeHttpsPost(context, reqUrl, reqData,
						CONTENTTYPE);
			} else if (httpRet.code == -2) {
				httpRet = mRequest.executeHttpPost(context, reqUrl, reqData,
						CONTENTTYPE);
			}
		} else {
			httpRet = mRequest.executeHttpPost(context, reqUrl, reqData,
					CONTENTTYPE);
		}

		if (httpRet.code == 200) {
			return 0;
		}

		String fault = PsXmlDataToolkit.parseFault(context, httpRet.reader);
		if (fault == null) {
			return httpRet.code;
		}

		String prefix = fault.substring(0, 3);
		if (prefix.equalsIgnoreCase("USS")) {
			String strCode = fault.substring(4);
			int code = Integer.valueOf(strCode);
			return code;
		}

		return httpRet.code;
	}

	/**
	 * Saves a third-party account's token, secret, user ID and screen name against the current
	 * TgtData; int result as in clearThirdAccount.
	 */
	public static int setThirdAccount(Context context, String nameIn3rd,
			String id, String displayName, String accessToken,
			String tokenSecret) {
		String tgtData = PsPushUserData.getValue(context,
				"LenovoUser", "TgtData");

		String host = PsServerInfo.queryServerUrl(context,
				"uss");
		String reqUrl = new StringBuilder(String.valueOf(host)).append(
				"authen/1.2/user3rd/settoken").toString();
		// The id argument is sent as uidin3rd and displayName as screenname; these and the token
		// values are joined without URL encoding.
		String reqData = "lpsutgt=" + tgtData + "&" + "thirdname=" + nameIn3rd
				+ "&" + "accesstoken=" + accessToken + "&" + "tokensecret="
				+ tokenSecret + "&" + "uidin3rd=" + id + "&" + "screenname="
				+ displayName + "&" + "source=" + PsDeviceInfo.getSource(context)
				+ "&" + "lang=" + PsDeviceInfo.getLanguage(context);

		PsPushHttpReturn httpRet = null;
		if (reqUrl.startsWith("https://")) {
			httpRet = mRequest.executeHttpsPost(context, reqUrl, reqData,
					CONTENTTYPE);
			if (httpRet.code == -1) {
				httpRet = mRequest.executeHttpsPost(context, reqUrl, reqData,
						CONTENTTYPE);
			} else if (httpRet.code == -2) {
				httpRet = mRequest.executeHttpPost(context, reqUrl, reqData,
						CONTENTTYPE);
			}
		} else {
			httpRet = mRequest.executeHttpPost(context, reqUrl, reqData,
					CONTENTTYPE);
		}

		// Same mapping as the other int methods: 0 on 200, otherwise the USS fault number,
		// otherwise the HTTP code.
		if (httpRet.code == 200) {
			return 0;
		}

		String fault = PsXmlDataToolkit.parseFault(context, httpRet.reader);
		if (fault == null) {
			return httpRet.code;
		}

		String prefix = fault.substring(0, 3);
		if (prefix.equalsIgnoreCase("USS")) {
			String strCode = fault.substring(4);
			int code = Integer.valueOf(strCode);
			return code;
		}

		return httpRet.code;
	}
}
