/*
 * Talks to the server looked up under "uss" to get and renew login tickets and to register an
 * account, returning either the server's data or an error string such as "USS-0202". Every network
 * method follows the same steps. It adds a path to the base URL and sends the request. Over HTTPS
 * it retries once on code -1 and resends through the plain HTTP method on -2. It then parses a 200
 * reply, or turns a fault into a "USS-" string. getNewTgtData and getStData depend on a "TgtData"
 * value already stored under "PushUser", and getTgtData on a stored "UserName". All methods share
 * one static request object.
 */
package com.lenovo.leos.push;

import android.content.Context;

import java.util.UUID;

public class PsUserServerRequest {
	private static final String CONTENTTYPE = "application/x-www-form-urlencoded";

	/**
	 * Single request object shared by every static method in this class.
	 */
	private static PsPushHttpRequest mRequest = new PsPushHttpRequest(true);

	public static String getNewTgtData(Context context) {
		String mNewTgtDataStr = null;

		String mGetTgtDataStr = "";
		String mLpsTgt = PsPushUserData.getValue(context, "PushUser", "TgtData");
		// With no stored ticket, no request is sent and the caller gets the "USS-0202" code.
		if (mLpsTgt == null) {
			mNewTgtDataStr = "USS-0202";
		} else {
			String mTgtURL = null;
			mTgtURL = PsServerInfo.queryServerUrl(context, "uss");
			mTgtURL += "authen/1.0/tgt/renew";
			mGetTgtDataStr = "lpstgt=" + mLpsTgt + "&source=" + PsDeviceInfo.getSource(context) + "&lang="
					+ PsDeviceInfo.getLanguage(context);

			PsPushHttpReturn httpReturn = null;
			// A -1 result gets exactly one more HTTPS attempt. A -2 result is resent once through
			// executeHttpPost. Either way, the second result is final, even if it fails again.
			if (mTgtURL.startsWith("https://")) {
				httpReturn = mRequest.executeHttpsPost(context, mTgtURL, mGetTgtDataStr, CONTENTTYPE);
				if(httpReturn.code == -1){
					httpReturn = mRequest.executeHttpsPost(context, mTgtURL, mGetTgtDataStr, CONTENTTYPE);
				}else if(httpReturn.code == -2){
					httpReturn = mRequest.executeHttpPost(context, mTgtURL, mGetTgtDataStr, CONTENTTYPE);
				}
			} else
				httpReturn = mRequest.executeHttpPost(context, mTgtURL, mGetTgtDataStr, CONTENTTYPE);
			// A 200 reply whose body parses to null is reported as "USS-0200", so a null is never
			// returned from this branch.
			if (httpReturn.code == 200) {
				mNewTgtDataStr = PsXmlDataToolkit.parseNewTgtData(httpReturn.reader);
				if (mNewTgtDataStr != null) {
				} else {
					mNewTgtDataStr = "USS-0200";
				}
			} else {
				// Without a parsable fault, the code is built from the status. For example, 404
				// gives "USS-0404", and a repeated -1 gives "USS-0-1".
				String errStr = PsXmlDataToolkit.parseFault(context, httpReturn.reader);
				if (errStr == null) {
					mNewTgtDataStr = "USS-0" + String.valueOf(httpReturn.code);
				} else {
					// Expects the fault text to have at least three characters. A shorter string
					// makes substring throw. Faults not starting with "USS" in any case are
					// replaced by the status-based code.
					String ussHead = errStr.substring(0, 3);
					if (ussHead.equalsIgnoreCase("USS")) {
						mNewTgtDataStr = errStr;
					} else {
						mNewTgtDataStr = "USS-0" + String.valueOf(httpReturn.code);
					}
				}
			}
		}

		return mNewTgtDataStr;
	}

	/**
	 * Builds a 48-character password. The first part is the 32 hex digits of a random UUID with
	 * its dashes removed. Next, the device ID is MD5-encoded. Its first 7 characters, the UUID
	 * digits and its characters 7 to 14 are joined and encoded again. The first 16 characters of
	 * that second hash are appended. This assumes both encoder outputs have at least 16
	 * characters.
	 */
	private static String getPasswd(Context context) {
		String[] uuids = UUID.randomUUID().toString().split("-");
		String uuidStr = new StringBuilder(String.valueOf(uuids[0])).append(uuids[1]).append(uuids[2]).append(uuids[3])
				.append(uuids[4]).toString();
		String deviceId = PsDeviceInfo.getDeviceId(context);
		deviceId = MD5PasswordEncoder.instance().encode(deviceId);
		StringBuilder deviceIdUUID = new StringBuilder(String.valueOf(deviceId.substring(0, 7))).append(uuidStr)
				.append(deviceId.subSequence(7, 15));
		deviceIdUUID = new StringBuilder(MD5PasswordEncoder.instance().encode(deviceIdUUID.toString()));
		StringBuilder pwdBuilder = new StringBuilder(String.valueOf(uuidStr)).append(deviceIdUUID.substring(0, 16));
		return pwdBuilder.toString();
	}

	/**
	 * Exchanges the stored ticket for data tied to the given realm. It sends a GET with every
	 * parameter in the query string and handles errors as getNewTgtData does.
	 */
	public static String getStData(Context context, String realm) {
		String mStDataStr = null;

		String mGetStDataStr = "";
		String mLpsTgt = PsPushUserData.getValue(context, "PushUser", "TgtData");
		if (mLpsTgt == null) {
			mStDataStr = "USS-0202";
		} else {
			String mTgtURL = null;
			mTgtURL = PsServerInfo.queryServerUrl(context, "uss");
			// The trailing "?" lets the parameter string be appended directly when each GET is
			// sent.
			mTgtURL += "authen/1.2/st/get?";
			mGetStDataStr = "lpstgt=" + mLpsTgt + "&realm=" + realm + "&source=" + PsDeviceInfo.getSource(context)
					+ "&lang=" + PsDeviceInfo.getLanguage(context);

			// The realm is put into the URL as given, with no encoding in this method.
			PsPushHttpReturn httpReturn = null;
			if (mTgtURL.startsWith("https://")) {
				httpReturn = mRequest.executeHttpsGet(context, mTgtURL + mGetStDataStr);
				if (httpReturn.code == -1) {
					httpReturn = mRequest.executeHttpsGet(context, mTgtURL + mGetStDataStr);
				} else if (httpReturn.code == -2) {
					httpReturn = mRequest.executeHttpGet(context, mTgtURL + mGetStDataStr);
				}
			} else
				httpReturn = mRequest.executeHttpGet(context, mTgtURL + mGetStDataStr);
			// A 200 reply with no parsable data becomes "USS-0200".
			if (httpReturn.code == 200) {
				mStDataStr = PsXmlDataToolkit.parseSTData(httpReturn.reader);
				if (mStDataStr != null) {
				} else {
					mStDataStr = "USS-0200";
				}
			} else {
				String errStr = PsXmlDataToolkit.parseFault(context, httpReturn.reader);
				if (errStr == null) {
					mStDataStr = "USS-0" + String.valueOf(httpReturn.code);
				} else {
					// Takes the fault text as it stands only if it begins with "USS". Otherwise it
					// falls back to "USS-0" plus the status.
					String ussHead = errStr.substring(0, 3);
					if (ussHead.equalsIgnoreCase("USS")) {
						mStDataStr = errStr;
					} else {
						mStDataStr = "USS-0" + String.valueOf(httpReturn.code);
					}
				}
			}
		}

		return mStDataStr;
	}

	/**
	 * Logs in with the stored user name and password to get a ticket. A missing device ID returns
	 * "USS-0201", and a null or empty user name returns "USS-0202", before any request.
	 */
	public static String getTgtData(Context context) {
		String mGetTgtDataStr = "";
		StringBuilder url = null;

		String mLpsTAP = PsDeviceInfo.getDeviceId(context);
		if (mLpsTAP == null) {
			mGetTgtDataStr = "USS-0201";
		} else {
			String pid = PsPushUserData.getValue(context, "PushUser", "UserName");
			if(pid == null || pid.equalsIgnoreCase("")){
				mGetTgtDataStr = "USS-0202";
				return mGetTgtDataStr;
			}
			String serverUrl = PsServerInfo.queryServerUrl(context, "uss");
			url = new StringBuilder(String.valueOf(serverUrl));
			// The user name goes in the URL query. The password and device details go in the
			// form-encoded POST body.
			url.append("authen/1.2/tgt/pid/get")
				.append("?pid=").append(pid);
			
			StringBuilder params = new StringBuilder();
			// The stored password is appended as read, with no null check here.
			params.append("password=").append(PsPushUserData.getValue(context, "PushUser", "Password")).append("&")
			.append("source=").append(PsDeviceInfo.getSource(context)).append("&")
					.append("deviceidtype=").append(PsDeviceInfo.getDeviceidType(context)).append("&")
					.append("deviceid=").append(mLpsTAP).append("&")
					.append("devicecategory=").append(PsDeviceInfo.getDeviceCategory(context)).append("&")
					.append("devicevendor=").append(PsDeviceInfo.getDeviceVendor(context)).append("&")
					.append("devicefamily=").append(PsDeviceInfo.getDeviceFamily(context)).append("&")
					.append("devicemodel=").append(PsDeviceInfo.getDeviceModel(context)).append("&")
					.append("lang=").append(PsDeviceInfo.getLanguage(context));
			
			String imsi = PsDeviceInfo.getSubscriberId(context);
			// The subscriber ID is added only when the device reports one, so the body may or may
			// not end with an imsi field.
			if(imsi != null){
				params.append("&imsi=").append(imsi);
			}
			
			PsPushHttpReturn httpReturn = null;
			if (url.toString().startsWith("https://")) {
				httpReturn = mRequest.executeHttpsPost(context, url.toString(), params.toString(), CONTENTTYPE);
				if (httpReturn.code == -1) {
					httpReturn = mRequest.executeHttpsPost(context, url.toString(), params.toString(), CONTENTTYPE);
				} else if (httpReturn.code == -2) {
					httpReturn = mRequest.executeHttpPost(context, url.toString(), params.toString(), CONTENTTYPE);
				}
			} else
				httpReturn = mRequest.executeHttpPost(context, url.toString(), params.toString(), CONTENTTYPE);
			// A parsed 200 reply is the ticket. An unparsable one becomes "USS-0200".
			if (httpReturn.code == 200) {
				mGetTgtDataStr = PsXmlDataToolkit.parseTgtData(httpReturn.reader);
				if (mGetTgtDataStr != null) {
				} else {
					mGetTgtDataStr = "USS-0200";
				}
			} else {
				// Non-200 replies are mapped to a "USS-" code the same way as in the other request
				// methods.
				String errStr = PsXmlDataToolkit.parseFault(context, httpReturn.reader);
				if (errStr == null) {
					mGetTgtDataStr = "USS-0" + String.valueOf(httpReturn.code);
				} else {
					String ussHead = errStr.substring(0, 3);
					if (ussHead.equalsIgnoreCase("USS")) {
						mGetTgtDataStr = errStr;
					} else {
						mGetTgtDataStr = "USS-0" + String.valueOf(httpReturn.code);
					}
				}
			}
		}

		return mGetTgtDataStr;
	}

	/**
	 * Registers a new account for this device under a freshly generated password. The device ID
	 * and its type are sent in the URL, and the other details in the POST body.
	 */
	public static String registerAccount(Context context) {
		String result = "";

		String mLpsTAP = PsDeviceInfo.getDeviceId(context);
		if (mLpsTAP == null) {
			result = "USS-0201";
		} else {
			// A new password is generated on every call, so repeated registrations send different
			// passwords.
			String pwd = PsUserServerRequest.getPasswd(context);
			if (pwd == null) {
				result = "USS-0202";
			} else {
				String serverUrl = PsServerInfo.queryServerUrl(context, "uss");
				StringBuilder url = new StringBuilder(String.valueOf(serverUrl));
				url.append("accounts/1.2/pid/new").append("?")
						.append("deviceidtype=").append(PsDeviceInfo.getDeviceidType(context)).append("&")
						.append("deviceid=").append(mLpsTAP);

				StringBuilder params = new StringBuilder();
				params.append("password=").append(pwd).append("&")
						.append("lang=").append(PsDeviceInfo.getLanguage(context)).append("&")
						.append("devicecategory=").append(PsDeviceInfo.getDeviceCategory(context)).append("&")
						.append("devicevendor=").append(PsDeviceInfo.getDeviceVendor(context)).append("&")
						.append("devicefamily=").append(PsDeviceInfo.getDeviceFamily(context)).append("&")
						.append("devicemodel=").append(PsDeviceInfo.getDeviceModel(context)).append("&")
						.append("source=").append(PsDeviceInfo.getSource(context));
				
				String imsi = PsDeviceInfo.getSubscriberId(context);
				if(imsi != null){
					params.append("&imsi=").append(imsi);
				}

				PsPushHttpReturn httpReturn = null;
				if (url.toString().startsWith("https://")) {
					httpReturn = mRequest.executeHttpsPost(context, url.toString(), params.toString(), CONTENTTYPE);
					if (httpReturn.code == -1) {
						httpReturn = mRequest.executeHttpsPost(context, url.toString(), params.toString(), CONTENTTYPE);
					} else if (httpReturn.code == -2) {
						httpReturn = mRequest.executeHttpPost(context, url.toString(), params.toString(), CONTENTTYPE);
					}
				} else
					httpReturn = mRequest.executeHttpPost(context, url.toString(), params.toString(), CONTENTTYPE);
				if (httpReturn.code == 200) {
					// The password is stored only after a 200 reply, so a failed registration
					// leaves the saved password untouched. The raw response body is returned
					// without XML parsing, unlike the ticket methods.
					PsPushUserData.setValue(context, "PushUser", "Password", pwd);
					result = httpReturn.body;
				} else {
					// Errors use the same mapping as the other requests. For example, status 500
					// with no fault gives "USS-0500".
					String errStr = PsXmlDataToolkit.parseFault(context, httpReturn.reader);
					if (errStr == null) {
						result = "USS-0" + String.valueOf(httpReturn.code);
					} else {
						String ussHead = errStr.substring(0, 3);
						if (ussHead.equalsIgnoreCase("USS")) {
							result = errStr;
						} else {
							result = "USS-0" + String.valueOf(httpReturn.code);
						}
					}
				}
			}
		}

		return result;
	}

}
