/*
 * Runs two payment operations, creating an order and checking a payment, each on its own new
 * thread so the caller is never blocked. Each worker checks for a login token, registers the
 * device's client info to get a client id, sends an HTTP GET built from the server base URL, the
 * token and the caller's parameter string, then turns the reply into one string. returnResult
 * hands that string, or an LPW-000x code on failure, to the observer kept in a static field. That
 * field is shared by every call, so a result goes to whichever observer was stored last.
 */
package com.lenovo.leos.pay;

import android.content.Context;
import android.os.RemoteException;
import android.util.Base64;
import android.util.Log;
import android.util.Xml;

import com.lenovo.leos.push.PsAuthenServiceL;
import com.lenovo.leos.push.PsDeviceInfo;
import com.lenovo.leos.push.PsPushHttpRequest;
import com.lenovo.leos.push.PsPushHttpReturn;
import com.lenovo.leos.push.PsServerInfo;

import java.io.Reader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class InternalPayService {

	private static final String TAG = "PK_PAYMENT";
	private static final String CONTENTTYPE = "application/x-www-form-urlencoded";
	/**
	 * One request object serves every worker thread of both operations.
	 */
	private static PsPushHttpRequest mRequest = new PsPushHttpRequest(true);
	/**
	 * Set by each createOrder or queryPayInfo worker and read when returnResult's delivery thread
	 * runs.
	 */
	private static IPayObserver resultInfo;
	private static final String RID = "appstore.lps.lenovo.com";
	
	/**
	 * Each value is URL-encoded as UTF-8 and joined with "&". If any step throws, the text built
	 * so far is returned; a failure while encoding the model gives "dv=..&db=..&dm=", because the
	 * key is appended before its value is computed.
	 */
	private static String GetclientInfo(Context context) {
		StringBuffer buffer = new StringBuffer();
		try {
			buffer
					.append("dv=")
					.append(URLEncoder.encode(
							PsDeviceInfo.getDeviceVendor(context), "UTF-8"));
			buffer.append("&");
			buffer
			.append("db=")
			.append(URLEncoder.encode(
					PsDeviceInfo.getDeviceBrand(context), "UTF-8"));
			buffer.append("&");
			buffer
					.append("dm=")
					.append(URLEncoder.encode(
							PsDeviceInfo.getDeviceModel(context), "UTF-8"));
			buffer.append("&");
			buffer.append("l=").append(
					URLEncoder.encode(PsDeviceInfo.getLanguage(context),
							"UTF-8"));
			buffer.append("&");
			buffer.append("os=").append(
					URLEncoder.encode(PsDeviceInfo.getOsName(context), "UTF-8"));
			buffer.append("&");
			buffer.append("ov=").append(
					URLEncoder.encode(PsDeviceInfo.getOsVersion(context),
							"UTF-8"));
			buffer.append("&");
			buffer.append("ol=").append(
					URLEncoder.encode(PsDeviceInfo.getOsSdkVersion(context),
							"UTF-8"));
			buffer.append("&");
			buffer.append("r=").append(
					URLEncoder.encode(PsDeviceInfo.getResolution(context),
							"UTF-8"));
			buffer.append("&");
			buffer.append("dit=").append(
					URLEncoder.encode(PsDeviceInfo.getDeviceidType(context),
							"UTF-8"));
			buffer.append("&");
			buffer.append("di=").append(
					URLEncoder.encode(PsDeviceInfo.getDeviceId(context),
							"UTF-8"));
			buffer.append("&");
			buffer.append("cv=").append(
					URLEncoder.encode(PsDeviceInfo.getAppstoreVersion(context),
							"UTF-8"));
			buffer.append("&");
			buffer.append("s=");
			buffer.append(URLEncoder.encode(
					PsDeviceInfo.getSource(context), "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return buffer.toString();
	}

	/**
	 * Returns the server's clientid, or the literal "error" when the status is not 200, the JSON
	 * has a non-null "error" field, or anything throws, such as a missing clientid. Callers test
	 * for that literal.
	 */
	private static String RegisterclientInfo(Context context,
			String sendclientInfo) {
		Log.i(TAG, "sendclientInfo=" + sendclientInfo);
		String clientInfo = "error";
		try {
			StringBuilder strBuilder = new StringBuilder().append(PsServerInfo.queryServerUrl(context, "rapp001"))
					.append("ams/3.0/registclientinfo.do?").append(sendclientInfo);

			PsPushHttpReturn ret = mRequest.executeHttpGet(context,
					strBuilder.toString());

			if (ret.code == 200) {
				JSONObject json = new JSONObject(ret.body);
				if (!json.isNull("error")) {
					return clientInfo;
				}
				String id = json.getString("clientid");
				return id;
			}
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
		return clientInfo;
	}

	
	
	public static void createOrder(final Context context,
			final String paramString,final IPayObserver resultInfo) throws RemoteException {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Log.i(TAG, "start IInternalPayService.createOrder()");
				InternalPayService.resultInfo = resultInfo;
				// A null token ends the call with LPW-0002 before any network traffic.
				if(null == PsAuthenServiceL.getStData(context, RID, true) ){
					InternalPayService.returnResult("LPW-0002");
				} else {
					String respStr;
					// A parameter string mentioning packagename selects the in-app endpoint, which
					// also gets input_charset=utf-8; any other string selects the plain app
					// payment endpoint.
					if (paramString.contains("packagename")){
						respStr = sendcreateOrder(context, 
								new StringBuilder()	.append(getServiceUril(context))
								.append("ams/3.0/appinternalpay.do?lang=").append(PsDeviceInfo.getLanguage(context)).append("&lpsust=").append(PsAuthenServiceL.getStData(context, RID, false))
								.append("&input_charset=utf-8").toString(),	context, paramString);
					}else{ 
						respStr = sendcreateOrder(context, 
								new StringBuilder().append(getServiceUril(context))
								.append("ams/3.0/apppay.do?lang=").append(PsDeviceInfo.getLanguage(context)).append("&lpsust=").append(PsAuthenServiceL.getStData(context, RID, false))
								.toString(),	context, paramString);
					}
					Log.i(TAG, "InternalPay createOrder return: "+respStr);
					// A null reply or one starting with "ams", in any case, is reported as
					// LPW-0001.
					if (respStr == null || "ams".equalsIgnoreCase(respStr.substring(0, 3))) {
						InternalPayService.returnResult("LPW-0001");
					} else {
						// A good reply is Base64 text holding XML; only a Flag of exactly "T"
						// sends the Body text to the observer, anything else gives LPW-0003.
						HashMap<String,Object> retMap = InternalPayService.parserXml(InternalPayService.parserBase64(respStr));
						if (retMap != null && "T".equals(retMap.get("Flag").toString())) {
								InternalPayService.returnResult(retMap.get("Body").toString());
						} else {
							InternalPayService.returnResult("LPW-0003");
						}
					}
				}
			}
		}).start();
	}

	private static String getServiceUril(Context context) {
		return PsServerInfo.queryServerUrl(context, "rapp001");
	}


	
	
	/**
	 * Decodes with Base64.DEFAULT and builds the string with the platform default charset. Returns
	 * null only if UTF-8 is unsupported; malformed Base64 throws out of this method, since only
	 * the encoding exception is caught.
	 */
	public static String parserBase64(String source){
		String parserStr = null;
		try {
			parserStr = new String(Base64.decode(source.getBytes("UTF-8"), Base64.DEFAULT));
		} catch (UnsupportedEncodingException e) {
			Log.e("PK_PAYMENT", e.toString());
		}
		return parserStr;
	}
	
	// Flattens the XML elements into "name=value&name=value" until the first end tag
	public static String parserRet(Reader paramReader) {
		StringBuffer buffer = new StringBuffer();
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(paramReader);
			// Event codes are XmlPullParser constants: 0 START_DOCUMENT, 1 END_DOCUMENT, 2
			// START_TAG, 3 END_TAG.
			for (int eventType = parser.getEventType(); ; eventType = parser.next()) {
				if (eventType == 1) {
					break;
				}
				switch (eventType) {
				case 0:
					break;
				case 2:
					String name = parser.getName();
					buffer.append(new StringBuilder().append(name).append("=").toString());
					// nextText leaves the parser on this element's own end tag, which the loop's
					// next() steps past, so a later case 3 comes from an enclosing element; there
					// the trailing "&" is dropped. Parse errors are logged and the text built so
					// far is returned.
					buffer.append(new StringBuilder().append(parser.nextText()).append("&").toString());
					break;
				case 3:
					if (buffer.length() <= 0) {
						break;
					}
					return buffer.deleteCharAt(buffer.length() - 1).toString();
				}
			}
		} catch (Exception e) {
			Log.e("PK_PAYMENT", e.toString());
		}
		return buffer.toString();
	}
	
	
	/**
	 * Keeps the text of Flag, ResultCode, Body, Detail and Sign elements found anywhere in the
	 * document; a repeated name keeps its last value. Always returns a map, which holds whatever
	 * was read before any error.
	 */
	public static HashMap<String ,Object> parserXml(String xml) {
		HashMap<String ,Object> retMap = new HashMap<String ,Object>();
		try {
			Reader reader = new StringReader(xml);
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(reader);
			for (int eventType = parser.getEventType(); ; eventType = parser.next()) {
				if (eventType == 1) {
					break;
				}
				switch (eventType) {
				default:
					break;
				case 2:
					if ("Flag".equals(parser.getName()) 
							|| "ResultCode".equals(parser.getName())
							|| "Body".equals(parser.getName()) 
							|| "Detail".equals(parser.getName()) 
							|| "Sign".equals(parser.getName())) {
						retMap.put(parser.getName(), parser.nextText());
						break;
					}
				}
			}
		} catch (Exception e) {
			Log.e("PK_PAYMENT", e.toString());
		}
		return retMap;
	}
	
	
	/**
	 * Same flow as createOrder, but the token check fetches it with false, the verify endpoints
	 * are used, and the flattened reply from parserRet goes to the observer unchanged.
	 */
	public static void queryPayInfo(final Context context,
			final String paramString,final IPayObserver resultInfo) throws RemoteException {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Log.i(TAG, "start IInternalPayService.queryPayInfo()");
				InternalPayService.resultInfo = resultInfo;
				Log.i(TAG, "paramString="+paramString);		
				if(null == PsAuthenServiceL.getStData(context, RID, false) ){
					InternalPayService.returnResult("LPW-0002");
				} else {
					String respStr;
					if (paramString.contains("packagename")){
						respStr = sendQueryPayInfo(context, 
								new StringBuilder().append(InternalPayService.getServiceUril(context))
								.append("ams/3.0/appinternalpayverify.do?lang=").append(PsDeviceInfo.getLanguage(context)).append("&lpsust=").append(PsAuthenServiceL.getStData(context, RID, false)).toString(),
								context, paramString);
					}else{
						respStr = sendQueryPayInfo(context,
								new StringBuilder().append(InternalPayService.getServiceUril(context))
								.append("ams/3.0/apppayverify.do?lang=").append(PsDeviceInfo.getLanguage(context)).append("&lpsust=").append(PsAuthenServiceL.getStData(context, RID, false)).toString(),
								context, paramString);
					}
					Log.i(TAG, "InternalPay queryPayInfo return: "+respStr);
					if (respStr != null) {
						InternalPayService.returnResult(respStr);
					} else {
						InternalPayService.returnResult("LPW-0001");
					}
				}
			}
		}).start();
	}

	/**
	 * Each delivery runs on a fresh thread, so two results may reach the observer in either order.
	 * The thread reads the static observer when it runs, not when it is started; with no observer
	 * the result is dropped, and observer exceptions are only logged.
	 */
	public static synchronized void returnResult(final String paramString) {
		Log.i(TAG, "start IInternalPayService.returnResult()");
		if (resultInfo != null) {
			new Thread() {
				public void run() {
					try {
						resultInfo.payResult(paramString);
					} catch (Exception e) {
						Log.e(TAG, e.toString());
					}
				}
			}.start();
		}
	}

	/**
	 * Registers the client again on every call; an "error" client id or any exception yields null,
	 * which queryPayInfo reports as LPW-0001.
	 */
	private static String sendQueryPayInfo(Context context, String urlInfo,
			Context context2, String paramString) {
		try {
			String clientid = RegisterclientInfo(context, GetclientInfo(context));
			if ("error".equalsIgnoreCase(clientid)) {
				return null;
			}
			// The parameter string is appended as given, not encoded, for example
			// "...verify.do?lang=L&lpsust=T&" + paramString + "&clientid=C".
			String urlQquery = urlInfo + "&" + paramString + "&clientid="
					+ clientid;
			PsPushHttpReturn resp = mRequest.executeHttpGet(context,urlQquery);
			Log.i(TAG, "InternalPay queryPayInfo return XML: "+resp.body);
			// Parses the response's reader, not the body string logged above, into name=value
			// pairs.
			String parserStr = parserRet(resp.reader);
			return parserStr;
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
		return null;
	}

	/**
	 * Same request building as sendQueryPayInfo, but returns the raw response body for createOrder
	 * to decode.
	 */
	private static String sendcreateOrder(Context context, String urlInfo,
			Context context2, String paramString) {
		try {
			String clientid = RegisterclientInfo(context, GetclientInfo(context));
			if ("error".equalsIgnoreCase(clientid)) {
				return null;
			}
			String urlQquery = urlInfo + "&" + paramString + "&clientid="
					+ clientid;
			return mRequest.executeHttpGet(context, urlQquery).body;
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
		return null;
	}

}
