/*
 * Runs the account-opening and login flow on a background thread and reports its progress and
 * outcome on the main thread. startAuth first tries a user-profile content provider, unless the
 * asset's force-open flag is set. It then logs in with a cached user id and server address, or
 * opens an account, which on success stores both and chains straight into login. Worker steps post
 * Messages to a main-looper Handler, and handleMessage forwards them to a callback held by weak
 * reference. If the caller has been collected, results are dropped.
 */
package com.lanvezo.ott.auth.thirdparty;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lanvezo.ott.auth.thirdparty.utils.HttpUtil;
import com.lanvezo.ott.auth.thirdparty.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class AuthenManager implements Handler.Callback{
	
	/**
	 * A fresh account runs all four steps in order. A cached login reports only the last two.
	 */
	public static interface IAuthenCallBack{
		public final static int STEP_USER_OPEN = 0;
		public final static int STEP_USER_OPEN_DONE = 1;
		public final static int STEP_USER_LOGIN = 2;
		public final static int STEP_USER_LOGIN_DONE = 3;
		
		void onAuthenProgress(int step);
		public void onAuthenSuccess(AuthenResult authenResult);
		void onAuthenFailed(int errcode, String errInfo);
	}

	private static final String TAG = AuthenManager.class.getSimpleName();

	private static AuthenManager INSTANCE = null;

	private WeakReference<IAuthenCallBack> mIAuthenCallBackRef = null;

	private static final int MESSAGE_STEP          = 0;
	private static final int MESSAGE_SUCCESS       = 1;
	private static final int MSG_FAILED 		   = 2;

	private Handler mUiHandler = null;

	private Context mContext = null;
	
	private boolean isInit = false;

	/**
	 * The context from the first call creates the single instance; contexts passed later are
	 * ignored.
	 */
	public static AuthenManager getIntance(Context context) {
		if(INSTANCE == null) {
			synchronized (AuthenManager.class) {
				if(INSTANCE == null) {
					INSTANCE = new AuthenManager(context);
				}
			}
		}
			
		return INSTANCE;
	}


	public AuthenManager(Context context) {
		mContext = context;
		// Keeps the application context so the singleton does not hold an Activity.
		if (!(context instanceof Application)) {
			mContext = context.getApplicationContext();
		}

		mUiHandler = new Handler(Looper.getMainLooper(), this);

		// Clears the stored group, group2 and token on construction, but leaves the user id and
		// server address. The cached-login path in startAuth therefore still applies.
		AuthenConfig.saveUserInfo(context, "", "", "");
		
		isInit = true;
	}

	/**
	 * If initAuthParams throws, the error is printed and whatever part of the map was filled is
	 * still encoded.
	 */
	private String build(String userId) {
		HashMap<String, String> map = new HashMap<String, String>();
		try{
			AuthenConfig.initAuthParams(mContext, map, userId);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		return Utils.buildParams(map);
	}

	private void doLoginTask(String userId, String a3ServAddress) {
		Utils.d(TAG, "登录请求.");
		
		setIAuthenStep(IAuthenCallBack.STEP_USER_LOGIN);

		String params = build(userId);
		String result = getLoginServerResult(params, a3ServAddress);
		
		AuthenResult authenResult = AuthenResult.getAuthenResult(result, "UserGroup2", "UserToken");
		authenResult.parse();

		setIAuthenStep(IAuthenCallBack.STEP_USER_LOGIN_DONE);

		// A non-negative RC counts as success. Otherwise the RC and its message go to
		// onAuthenFailed.
		if (authenResult.getRC() >= 0) {
			String log = "登录成功，已获取userId等数据!!!";
			Utils.d(TAG, log);

			setIAuthenCallBackResult(authenResult);
			
		} else {
			String errorInfo = "登录失败，获取userId等数据失败: " + authenResult.getRM();
			Utils.d(TAG, errorInfo);
			setIAuthenFailed(authenResult.getRC(), authenResult.getRM());
		}

	}

	private void doOpenTask() {
		Utils.d(TAG, "开户请求.");
		
		setIAuthenStep(IAuthenCallBack.STEP_USER_OPEN);
		
		String params = build(null);
		String result = getOpenServerResult(params);
		AuthenResult authenResult = AuthenResult.getAuthenResult(result);
		authenResult.parse();

		setIAuthenStep(IAuthenCallBack.STEP_USER_OPEN_DONE);

		// The server address and user id are saved before chaining into login, so the next
		// startAuth can skip opening an account.
		if (authenResult.getRC() >= 0) {
			String userID = authenResult.getUserID();
			String aaaServAddress = authenResult.getAAASrvAddress();
			AuthenConfig.saveAAAservAddress(mContext, authenResult.getAAASrvAddress());
			AuthenConfig.saveUserId(mContext, userID);
			
			String log = "开户成功, userId=" + userID + ",aaaServAddress=" + aaaServAddress;
			Utils.d(TAG, log);

			doLoginTask(userID, aaaServAddress);
			
		} else {
			String errorInfo = "开户失败: " + authenResult.getRM();
			Utils.d(TAG, errorInfo);
			setIAuthenFailed(authenResult.getRC(), authenResult.getRM());
		}
	}

	/**
	 * Posts to each open URL in order and stops at the first non-empty response. If all fail, the
	 * last result, which may be null or empty, is returned.
	 */
	private String getOpenServerResult(String params) {

		String[] opens = AuthenConfig.getOpenUrls(mContext);
		String result = null;

		for(String open : opens){
			String log = "url=" + open + "\nparams=" + params;
			Utils.d(TAG, log);
			result = HttpUtil.httpPost(open, params);
			if(!Utils.isEmpty(result))
				break;
		}

		String log = "result=" + result;
		Utils.d(TAG, log);

		return result;
	}

	/**
	 * Succeeds only when the provider row has a non-empty user id, group, group2 and token. It
	 * then saves the id and posts success. A null cursor or any exception returns false, so
	 * startAuth falls through to the cache or to opening an account.
	 */
	private boolean loadByProvider() {
		Utils.d(TAG, "尝试从userprofile获取数据.");

		Cursor cursor = null;
		try{
			String[] selectionArgs = new String[] { "1" };
			Uri uri = Uri.parse(AuthenConfig.USER_PROFILE_URI);
			
			cursor = mContext.getContentResolver().query(uri, null, null, selectionArgs, null);
			
			if(cursor == null) return false;
				
			cursor.moveToFirst();
			AuthenResult authenResult = AuthenResult.getAuthenResult(cursor);

			if(!Utils.isEmpty(authenResult.getUserID()) 
					&& !Utils.isEmpty(authenResult.getUserGroup())
					&& !Utils.isEmpty(authenResult.getUserGroup2())
					&& !Utils.isEmpty(authenResult.getUserToken())){
		
				Utils.d(TAG, "通过userprofile获取到了userId等数据.");

				AuthenConfig.saveUserId(mContext, authenResult.getUserID());
				setIAuthenCallBackResult(authenResult);
				return true;
			}
			else 
				return false;
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
		finally{
			if(cursor != null) cursor.close();
		}
	}

	/**
	 * Stores group and token data before posting, so the values are already saved when
	 * onAuthenSuccess runs.
	 */
	private void setIAuthenCallBackResult(AuthenResult authenResult) {
		AuthenConfig.saveUserInfo(mContext, authenResult.getUserGroup(), authenResult.getUserGroup2(), authenResult.getUserToken());

		Message message = mUiHandler.obtainMessage(MESSAGE_SUCCESS, authenResult);
		message.sendToTarget();
	}

	private void setIAuthenFailed(int errcode, String errInfo) {

		// The error code is boxed at index 0 and the message placed at index 1; handleMessage
		// unpacks them in that order.
		Object[] obj = new Object[2];
		obj[0] = Integer.valueOf(errcode);
		obj[1] = errInfo;

		Message message = mUiHandler.obtainMessage(MSG_FAILED, obj);
		message.sendToTarget();
	}

	private void setIAuthenStep(int step) {
		Message message = mUiHandler.obtainMessage(MESSAGE_STEP, Integer.valueOf(step));
		message.sendToTarget();
	}
	
	/**
	 * Posts synchronously on the caller's thread.
	 */
	public String getLoginServerResult(String params, String a3ServAddress) {
		String url = AuthenConfig.getLoginAddress(a3ServAddress);

		String log = "url=" + url + "\nparams=" + params;
		Utils.d(TAG, log);

		String result = HttpUtil.httpPost(url, params);

		log = "result=" + result;
		Utils.d(TAG, log);

		return result;
	}

	@Override
	public boolean handleMessage(Message msg) {

		// Messages that arrive with no live callback are consumed and discarded.
		if (mIAuthenCallBackRef == null) 
			return true;
		
		IAuthenCallBack callBack = mIAuthenCallBackRef.get();
		if(callBack == null)
			return true;

		switch(msg.what) {
		case MESSAGE_STEP:
			int step = (Integer) msg.obj;
			if(callBack != null) {
				callBack.onAuthenProgress(step);
			}
			break;

		case MESSAGE_SUCCESS:
			AuthenResult result = null;
			try {
				result = (AuthenResult) msg.obj;
			} catch(Exception e) {
				e.printStackTrace();
			}

			if(result != null && callBack != null) {
				callBack.onAuthenSuccess(result);
			}
			break;

		case MSG_FAILED:
			Object[] obj = (Object[]) msg.obj;
			if(callBack != null && obj != null && obj.length >= 2) {
				callBack.onAuthenFailed((Integer)obj[0], (String)obj[1]);
			}
			break;

		default:
			break;
		}

		return true;
	}
	
	public boolean isInit(){
		return isInit;
	}

	/**
	 * A null callback keeps the previously registered one. Each call starts a new thread, so
	 * overlapping calls run independently.
	 */
	public void startAuth(IAuthenCallBack authenCallBack) {
		if(authenCallBack != null)
			mIAuthenCallBackRef = new WeakReference<IAuthenCallBack>(authenCallBack);
			
		new Thread(new Runnable() { 

			@Override
			public void run() {
				Utils.d(TAG, "开始3A开户/登录操作.");
				
				// With force-open set, the provider lookup is skipped.
				if(!AuthenConfig.isBestvForceOpen(mContext) && loadByProvider())
					return ;

				String cacheUserId = AuthenConfig.getUserId(mContext);
				String cacheAaaServAddress = AuthenConfig.getSaveAAAservAddress(mContext);
				
				Utils.d(TAG, "缓存userId=" + cacheUserId + ", aaaServAddress=" + cacheAaaServAddress);
				
				// If either cached value is missing, a new account is opened instead of logging
				// in.
				if(Utils.isEmpty(cacheUserId) || Utils.isEmpty(cacheAaaServAddress)) 
					doOpenTask();
				else 
					doLoginTask(cacheUserId, cacheAaaServAddress);
			}
		}).start();
	}
}
