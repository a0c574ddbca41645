/*
 * Looks up the account name for a session ticket on a background thread and reports through
 * OnAuthenListener. getLenovoAccount sends the request through the shared static request object.
 * It parses the XML reply with getAccountFromXML on status 200, or with getErrorFromXML on a 4xx
 * status. The callback runs on the worker thread.
 */
package com.lenovo.tvcustom.utils;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.lenovo.leos.push.PsPushHttpRequest;
import com.lenovo.leos.push.PsPushHttpReturn;
import com.lenovo.leos.push.PsServerInfo;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

public class ThirdPart {

	private static PsPushHttpRequest mRequest = new PsPushHttpRequest(true);

	private static final String CONTENTTYPE = "application/x-www-form-urlencoded";

	public interface OnAuthenListener {
		/**
		 * On success b is true and s is the account name, which is null if the reply had no
		 * Username element; otherwise b is false and s is an error code string.
		 */
		void onFinished(boolean b, String s);
	}

	/**
	 * Returns the text of the first Username element, or null if there is none or parsing throws.
	 */
	private static String getAccountFromXML(String xmlContent) {

		StringReader xmlReader = new StringReader(xmlContent);
		XmlPullParser xmlPullParser = Xml.newPullParser();
		try {
			xmlPullParser.setInput(xmlReader);

			int eventType = xmlPullParser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				String name;
				switch (eventType) {
				case (XmlPullParser.START_TAG):
					name = xmlPullParser.getName();
					if (name.equals("Username")) {
						return xmlPullParser.nextText();
					}
				}
				eventType = xmlPullParser.next();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Same walk as getAccountFromXML, but for the first Code element.
	 */
	private static String getErrorFromXML(String xmlContent) {
		StringReader xmlReader = new StringReader(xmlContent);
		XmlPullParser xmlPullParser = Xml.newPullParser();
		try {
			xmlPullParser.setInput(xmlReader);

			int eventType = xmlPullParser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				String name;
				switch (eventType) {
				case (XmlPullParser.START_TAG):
					name = xmlPullParser.getName();
					if (name.equals("Code")) {
						return xmlPullParser.nextText();
					}
				}
				eventType = xmlPullParser.next();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static void getLenovoAccount(final Context mContext,
			final String mSt,final String mRid, final OnAuthenListener fcallback) {
		new Thread(){

			@Override
			public void run() {
				String accountURL = PsServerInfo.queryServerUrl(mContext,
						"uss")
						+ "interserver/authen/1.2/getaccountid";
				// The ticket and realm are appended as given, without URL encoding.
				accountURL = accountURL + "?lpsust=" + mSt + "&realm=" + mRid;
				PsPushHttpReturn pphr;
				try {
					pphr = mRequest.executeHttpGet(mContext, accountURL);
					if (pphr.code == 200) {
						String account = getAccountFromXML(pphr.body);
						fcallback.onFinished(true, account);
					} else if (pphr.code / 100 == 4) {
						String error = getErrorFromXML(pphr.body);
						if ("USS-0540".equals(error)) {
							
							fcallback.onFinished(false, "USS-0540");
						}else if("USS-0121".equals(error)){
							
							fcallback.onFinished(false, "USS-0121");
						}else{
							fcallback.onFinished(false, ""+pphr.code);
						}
					}else if(pphr.code==-1){
						
						// A code of -1 is reported as the fixed string "USS-0-1".
						fcallback.onFinished(false, "USS-0-1");
					}else{
						
						fcallback.onFinished(false, ""+pphr.code);
					}
				} catch (Exception e) {
					// Exceptions are only logged, so the listener is not called in that case.
					Log.i("getLenovoAccount", e.toString());
				}
			}

		}.start();
	}


}
