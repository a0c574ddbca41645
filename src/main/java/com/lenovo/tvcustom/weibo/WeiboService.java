/*
 * Links a Weibo account to the device and keeps a local copy of its token. bindWeibo logs in with
 * username and password on a new thread. It stores the token fields through TVUserData under the
 * "Weibo" section, then pushes them to the server through WeiboAuthenServiceL. unbindWeibo asks
 * the server to drop the binding before it clears the local copy. checkBind runs on the caller's
 * thread and refreshes the local copy from server XML read by parseXML. Listeners are called on
 * the worker thread, not on the caller's thread.
 */
package com.lenovo.tvcustom.weibo;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.lenovo.leos.weibo.WeiboAuthenServiceL;
import com.lenovo.tvcustom.data.TVUserData;
import com.lenovo.tvcustom.utils.CommUtils;
import com.sven.auth.AccessToken;
import com.sven.auth.KeyEncoder;
import com.sven.auth.Weibo;
import com.sven.auth.WeiboException;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

public class WeiboService {
	public static final String WEIBOTAG = "WeiboService";

	/**
	 * Failure codes handed to OnAuthenListener as msg; USERNAME_PASSWORD_ERROR also covers any 4xx
	 * reply and an empty or null token.
	 */
	public static final String NETWORK_ERROR = "NETWORK_ERROR";
	public static final String UNKNOWN_ERROR = "UNKNOWN_ERROR";
	public static final String USERNAME_PASSWORD_ERROR = "USERNAME_PASSWORD_ERROR";
	
	/**
	 * Mutable copies of the Weibo library's consumer credentials; the key goes through
	 * KeyEncoder.encode on each of the three server calls in this class.
	 */
	public static String CONSUMER_KEY = Weibo.CONSUMER_KEY;
	public static String CONSUMER_SECRET = Weibo.CONSUMER_SECRET;

	/**
	 * On failure isOK is false and msg is one of the error constants above; a successful bind
	 * passes the access token and a successful unbind passes an empty string.
	 */
	public interface OnAuthenListener {
		public void onFinished(boolean isOK, String msg);
	}

	public static void bindWeibo(final Context mContext,
			final String mUsername, final String mPassword,
			final OnAuthenListener fcallback) {
		
		new Thread() {
			@Override
			public void run() {
				try {
					// The network check runs first, so no login request is made while offline, and
					// the listener gets NETWORK_ERROR.
					if (!CommUtils.checkNetwork(mContext)) {
						Log.i(WEIBOTAG, "bindWeibo(): Network is null or unavailable");
						fcallback.onFinished(false, NETWORK_ERROR);
						return;
					}
					
					Weibo weibo = new Weibo();
					AccessToken mAccessToken = weibo.getXAuthAccessToken(mUsername, mPassword, "client_auth");
					if (mAccessToken == null) {
						Log.i(WEIBOTAG, "bindWeibo(): AccessToken is null.");
						fcallback.onFinished(false, USERNAME_PASSWORD_ERROR);
						return;
					}
					
					// A token object whose token is null or empty counts as rejected credentials,
					// the same as getting no token object at all.
					if(mAccessToken.getToken() == null || mAccessToken.getToken().equals("")) {
						Log.i(WEIBOTAG, "bindWeibo(): The token in AccessToken is null.");
						fcallback.onFinished(false, USERNAME_PASSWORD_ERROR);
						return;
					}
					
					Log.i(WEIBOTAG, "bindWeibo(): Get AccessToken successfull from Sina");
					// The local save runs before the server push, and the listener hears of
					// success only after both calls return.
					saveWeiboData(mContext, mUsername, mAccessToken);
					WeiboAuthenServiceL.setWeiboTokenToServer(
							mContext, mAccessToken.getToken(),mAccessToken.getTokenSecret(),
							mAccessToken.getUserId(), "sina", KeyEncoder.encode(CONSUMER_KEY));
					fcallback.onFinished(true, mAccessToken.getToken());
				} catch (WeiboException e) {
					Log.i(WEIBOTAG, "" + e.getStatusCode());
					Log.i(WEIBOTAG, e.toString());
					// Maps the status to a listener code. 401, 403 and any other 4xx such as 404
					// give USERNAME_PASSWORD_ERROR, -1 gives NETWORK_ERROR, and anything else such
					// as 500 gives UNKNOWN_ERROR. Only WeiboException is caught here, so any other
					// exception ends the thread without calling the listener.
					if (e.getStatusCode() == 401 || e.getStatusCode() == 403) {
						fcallback.onFinished(false, USERNAME_PASSWORD_ERROR);
					} else if (e.getStatusCode() == -1) {
						fcallback.onFinished(false, NETWORK_ERROR);
					} else if (e.getStatusCode() >= 400&&e.getStatusCode()<=499) {
						fcallback.onFinished(false, USERNAME_PASSWORD_ERROR);
					} else {
						fcallback.onFinished(false, UNKNOWN_ERROR);
					}
				}
			}
		}.start();
	}
	
	public static void unbindWeibo(final Context mContext,
			final OnAuthenListener fcallback) {
		new Thread() {
			@Override
			public void run() {
				// Local data is cleared only after the server confirms the unbind. A false result
				// is always reported as NETWORK_ERROR and leaves the local token in place.
				if (WeiboAuthenServiceL.unbindWeibo(mContext, KeyEncoder.encode(CONSUMER_KEY))) {
					Log.i(WEIBOTAG, "unbindWeibo: success");
					clearWeiboData(mContext);
					fcallback.onFinished(true, "");
				} else {
					Log.i(WEIBOTAG, "unbindWeibo: failed");
					fcallback.onFinished(false, NETWORK_ERROR);
				}
			}
		}.start();
	}

	/**
	 * Runs on the caller's thread and waits for the server call to return.
	 */
	public static void checkBind(Context context) {
		String data = WeiboAuthenServiceL.getWeiboTokenFromServer(context, KeyEncoder.encode(CONSUMER_KEY));
		// The string "-1" marks a failed fetch, and local data is left as it is. A parse failure
		// or an empty token both clear it instead.
		if (data.equals("-1")) {
			Log.i(WEIBOTAG, "checkBind(): get weibo data error");
			return;
		}
		WeiboAccountInfo weiboInfo = new WeiboAccountInfo();
		weiboInfo = parseXML(data);
		
		if(weiboInfo == null) {
			Log.i(WEIBOTAG, "checkBind(): parse weibo data exception");
			clearWeiboData(context);
			return;
		}
		
		// An empty access token in the reply means the server holds no binding, so the device copy
		// is dropped to match.
		if(weiboInfo.accesstoken.equals("")) {
			Log.i(WEIBOTAG, "checkBind(): lenovo server have no weibo data");
			clearWeiboData(context);
			return;
		} 
		
		Log.i(WEIBOTAG, "checkBind(): get weibo data successful from lenovo server");
		saveWeiboData(context, weiboInfo);
	}

	/**
	 * Walks the pull-parser events and copies the text of each start tag named thirdsitename,
	 * accesstoken, tokensecret, screenname or uidin3rd into the matching field. Other tags are
	 * skipped, and a repeated tag overwrites the earlier value. Any exception, including malformed
	 * XML, returns null rather than a partial result. For <r><accesstoken>abc</accesstoken></r>,
	 * accesstoken is "abc" and the other four fields keep whatever WeiboAccountInfo starts them
	 * with.
	 */
	public static WeiboAccountInfo parseXML(String xmlContent) {
		WeiboAccountInfo parseresult = new WeiboAccountInfo();
		StringReader reader = new StringReader(xmlContent);
		XmlPullParser xmlPullParser = Xml.newPullParser();
		try {
			xmlPullParser.setInput(reader);
			int eventType = xmlPullParser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {

				switch (eventType) {
				case XmlPullParser.START_TAG:
					String name = xmlPullParser.getName();
					if (name.equals("thirdsitename")) {
						// nextText leaves the parser on the matching end tag, and the next() at
						// the end of the loop moves past it; null text is stored as an empty
						// string.
						String thirdSiteName = xmlPullParser.nextText();
						if(thirdSiteName != null)  {
							parseresult.thirdsitename = thirdSiteName;						
						} else {
							parseresult.thirdsitename = "";						
						}
					} else if (name.equals("accesstoken")) {
						String accessToken = xmlPullParser.nextText();
						if (accessToken != null) {
							parseresult.accesstoken = accessToken;		
						} else  {
							parseresult.accesstoken = "";
						}
					} else if (name.equals("tokensecret")) {
						String tokenSecret = xmlPullParser.nextText();
						if (tokenSecret != null) {
							parseresult.tokensecret = tokenSecret;
						} else {
							parseresult.tokensecret = "";
						}
					} else if (name.equals("screenname")) {
						String screenName = xmlPullParser.nextText();
						if (screenName != null) {
							parseresult.screenname = screenName;						
						} else {
							parseresult.screenname = "";						
						}
					} else if (name.equals("uidin3rd")) {
						String uidIn3rd = xmlPullParser.nextText();
						if (uidIn3rd != null) {
							parseresult.uidin3rd = uidIn3rd;						
						} else {
							parseresult.uidin3rd = "";						
						}			
					}
					break;
				default:
					break;
				}
				eventType = xmlPullParser.next();
			}
		} catch (Exception e) {
			Log.i(WEIBOTAG, e.toString());
			return null;
		}
		return parseresult;
	}
	
	/**
	 * Username and third site name are stored only on a fresh login; a server restore (the
	 * WeiboAccountInfo overload) blanks the username.
	 */
	private static void saveWeiboData(Context context, String userName, AccessToken mAccessToken) {
		// On a fresh login a null screen name is stored as an empty string, and the site name is
		// always written as "sina".
		setWeiboUserName(context, userName);
		setWeiboLocalToken(context, mAccessToken.getToken());
		setWeiboTokenSecret(context, mAccessToken.getTokenSecret());	
		setWeiboUIDIn3rd(context, mAccessToken.getUserId());
		if(mAccessToken.getScreenName() == null) {
			setWeiboScreenName(context, "");
		} else {
			setWeiboScreenName(context, mAccessToken.getScreenName());
		}
		setWeiboThirdSiteName(context, "sina");
	}

	/**
	 * The server XML carries no username, so that key is blanked while the other five values come
	 * from the parsed reply.
	 */
	private static void saveWeiboData(Context context, WeiboAccountInfo weiboInfo) {
		setWeiboUserName(context, "");
		setWeiboLocalToken(context, weiboInfo.accesstoken);
		setWeiboTokenSecret(context, weiboInfo.tokensecret);	
		setWeiboUIDIn3rd(context, weiboInfo.uidin3rd);
		setWeiboScreenName(context, weiboInfo.screenname);
		setWeiboThirdSiteName(context, weiboInfo.thirdsitename);
	}
	
	/**
	 * Writes an empty string to all six keys; checkBind and unbindWeibo call this to mark the
	 * device as unbound.
	 */
	public static void clearWeiboData(Context context) {
		setWeiboUserName(context, "");
		setWeiboLocalToken(context, "");
		setWeiboTokenSecret(context, "");	
		setWeiboUIDIn3rd(context, "");
		setWeiboScreenName(context, "");
		setWeiboThirdSiteName(context, "");
	}
	
	/**
	 * The getters read the same "Weibo" section and key names that the private setters below
	 * write, so a key renamed in only one place loses its stored value.
	 */
	public static String getWeiboUserName(Context context) {
		return TVUserData.getValue(context, "Weibo", "UserName");
	}

	public static String getWeiboLocalToken(Context context) {
		return TVUserData.getValue(context, "Weibo", "AccessToken");
	}
	
	public static String getWeiboTokenSecret(Context context) {
		return TVUserData.getValue(context, "Weibo", "TokenSecret");
	}
	
	public static String getWeiboUIDIn3rd(Context context) {
		return TVUserData.getValue(context, "Weibo", "UIDIn3rd");
	}
	
	public static String getWeiboScreenName(Context context) {
		return TVUserData.getValue(context, "Weibo", "ScreenName");
	}
	
	public static String getWeiboThirdSiteName(Context context) {
		return TVUserData.getValue(context, "Weibo", "ThirdSiteName");
	}
	
	private static void setWeiboUserName(Context context, String value) {
		TVUserData.setValue(context, "Weibo", "UserName", value);
	}

	private static void setWeiboLocalToken(Context context, String value) {
		TVUserData.setValue(context, "Weibo", "AccessToken", value);
	}

	private static void setWeiboTokenSecret(Context context, String value) {
		TVUserData.setValue(context, "Weibo", "TokenSecret", value);
	}
	
	private static void setWeiboUIDIn3rd(Context context, String value) {
		TVUserData.setValue(context, "Weibo", "UIDIn3rd", value);
	}
	
	private static void setWeiboScreenName(Context context, String value) {
		TVUserData.setValue(context, "Weibo", "ScreenName", value);
	}
	
	private static void setWeiboThirdSiteName(Context context, String value) {
		TVUserData.setValue(context, "Weibo", "ThirdSiteName", value);
	}
}
