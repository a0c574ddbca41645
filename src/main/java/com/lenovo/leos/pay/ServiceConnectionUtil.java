/*
 * Binds two payment services and routes order, query and pay requests through them, logging the
 * user in first when no auth token is held. openServiceConnection binds both services, and their
 * connection callbacks fire the open observer only once both interfaces are set;
 * closeServiceConnection unbinds them, and the close observer fires once both are null again.
 * createOrder and queryPayInfo show a blocking progress dialog and run the internal service call
 * on a worker thread, while pay calls the bound pay service directly. When no token is held, a
 * login flow stores the request in static fields and re-dispatches it through a handler after
 * login. Results and the SCU error codes reach the caller's IPayObserver.
 */
package com.lenovo.leos.pay;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.widget.Toast;

import com.lenovo.leos.push.PsAuthenServiceL;
import com.lenovo.leos.push.PsDeviceInfo;

import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class ServiceConnectionUtil {
	private static final String PUSH_ENGINE = "com.lenovo.leos.pushengine";
	
	private static final String PAYMENT = "com.lenovo.leos.payment";

	private static final String RID = "appstore.lps.lenovo.com";

	private static final String TAG = "PK_PAYMENT";

	/**
	 * Overwritten by each public request method, and read later by the handlers, dialogs, token
	 * lookup and worker threads, so the last caller's context wins.
	 */
	private static Context mContext;
	
	private static IInternalPayService mInternalPayService;
	
	private static IPayService mPayService;

	private static ProgressDialog mProgressDialog;

	/**
	 * Holds the pending request between a login callback and the handler that replays it; a second
	 * login finishing in between overwrites it.
	 */
	private static String paramString;

	private static IPayObserver resultInfo;

	/**
	 * Replays work after login: 1 toasts the last authentication error, and 2, 3 and 4 re-run
	 * createOrder, queryPayInfo and pay with the stashed paramString and resultInfo.
	 */
	private static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(mContext, PsAuthenServiceL.getLastErrorString(),
						Toast.LENGTH_SHORT).show();
				break;
			case 2:
				createOrder(mContext, paramString, resultInfo);
				break;
			case 3:
				queryPayInfo(mContext, paramString, resultInfo);
				break;
			case 4:
				pay(mContext, paramString, resultInfo);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Worker threads post 1 here after the internal service call returns, so the dialog is
	 * dismissed on the handler's thread rather than the worker.
	 */
	private static Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1)
				mProgressDialog.dismiss();
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Connection for the internal service; the open observer runs once, when whichever of the two
	 * bindings arrives last finds both interfaces non-null.
	 */
	private static ServiceConnection mOldConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder service) {
			Log.i(TAG, "start order ServiceConnection");
			mInternalPayService = IInternalPayService.Stub.asInterface(service);
			if(mPayService != null && mInternalPayService != null) {
				if(mOpenObserver != null)
					mOpenObserver.onFinished();
				mOpenObserver = null;
			}
		}
		
		public void onServiceDisconnected(ComponentName className) {
			// The interface is cleared before the check, so the close observer runs only when this
			// disconnect leaves both services unbound.
			mInternalPayService = null;
			if(mPayService == null && mInternalPayService == null) {
				if(mCloseObserver != null)
					mCloseObserver.onFinished();
				mCloseObserver = null;
			}
		}
	};
	
	/**
	 * Mirrors mOldConnection for the pay service; both share one open observer and one close
	 * observer, so the binding order doesn't matter.
	 */
	private static ServiceConnection mNewConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder service) {
			Log.i(TAG, "start pay ServiceConnection");
			mPayService = IPayService.Stub.asInterface(service);
			if(mPayService != null && mInternalPayService != null) {
				if(mOpenObserver != null)
					mOpenObserver.onFinished();
				mOpenObserver = null;
			}
		}
		
		public void onServiceDisconnected(ComponentName className) {
			mPayService = null;
			if(mPayService == null && mInternalPayService == null) {
				if(mCloseObserver != null)
					mCloseObserver.onFinished();
				mCloseObserver = null;
			}
		}
	};
	
	private static IConnectionObserver mOpenObserver = null;
	
	private static IConnectionObserver mCloseObserver = null;

	private static void callback(final IPayObserver resultInfo,
			final String code) {
		// Delivers the code on a new thread so the caller never blocks on the remote payResult
		// call; a RemoteException is only logged.
		new Thread(){
			public void run() {
				try {
					resultInfo.payResult(code);
				} catch (RemoteException e) {
					Log.e(TAG, e.toString());
				}
			};
		}.start();
	}

	/**
	 * Serializes device details into a ClientInfo document with elements in a fixed order;
	 * DeviceIdType is filled from the device category. Any failure logs and returns null instead
	 * of a partial string.
	 */
	private static String clientInfoXML() {
		StringWriter stringWriter = new StringWriter();
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlSerializer serializer = factory.newSerializer();

			serializer.setOutput(stringWriter);
			// The false standalone flag puts standalone='no' into the XML declaration.
			serializer.startDocument("UTF-8", false);
			// ClientInfo
			serializer.startTag(null, "ClientInfo");

			serializer.startTag(null, "DeviceVendor");
			serializer.text(PsDeviceInfo.getDeviceVendor(mContext));
			serializer.endTag(null, "DeviceVendor");

			serializer.startTag(null, "DeviceFamily");
			serializer.text(PsDeviceInfo.getDeviceFamily(mContext));
			serializer.endTag(null, "DeviceFamily");

			serializer.startTag(null, "DeviceModel");
			serializer.text(PsDeviceInfo.getDeviceModel(mContext));
			serializer.endTag(null, "DeviceModel");

			serializer.startTag(null, "DeviceIdType");
			serializer.text(PsDeviceInfo.getDeviceCategory(mContext));
			serializer.endTag(null, "DeviceIdType");

			serializer.startTag(null, "DeviceId");
			serializer.text(PsDeviceInfo.getDeviceId(mContext));
			serializer.endTag(null, "DeviceId");

			serializer.startTag(null, "OsName");
			serializer.text("Leos");
			serializer.endTag(null, "OsName");

			serializer.startTag(null, "OsApiLevel");
			serializer.text(PsDeviceInfo.getLeosApiLevel(mContext));
			serializer.endTag(null, "OsApiLevel");

			serializer.startTag(null, "ClientVersion");
			serializer.text(PsDeviceInfo.getAppstoreVersion(mContext));
			serializer.endTag(null, "ClientVersion");

			serializer.startTag(null, "Lang");
			serializer.text(PsDeviceInfo.getLanguage(mContext));
			serializer.endTag(null, "Lang");

			serializer.endTag(null, "ClientInfo");
			serializer.endDocument();
			serializer.flush();
		} catch (Exception e) {
			Log.e(TAG, e.toString());
			return null;
		}
		return stringWriter.toString();
	}

	/**
	 * The parameter shadows the static field, so the class-qualified name is used when storing it.
	 * With nothing bound, the observer is called at once and not stored.
	 */
	public static synchronized void closeServiceConnection(Context cx,IConnectionObserver mCloseObserver) {
		if(mPayService == null && mInternalPayService == null) {
			if(mCloseObserver != null)
				mCloseObserver.onFinished();
			
			return;
		}

		ServiceConnectionUtil.mCloseObserver = mCloseObserver;
		
		// Each service is unbound only if its interface is set, so an unbind is never requested
		// for a connection that never completed.
		if (cx != null && mInternalPayService != null) {
			cx.unbindService(mOldConnection);
		}
		
		if (cx != null && mPayService != null) {
			cx.unbindService(mNewConnection);
		}		
	}
	
	/**
	 * Unbinds like the observer overload but leaves any stored close observer untouched.
	 */
	public static synchronized void closeServiceConnection(Context cx) {
		if (cx != null && mInternalPayService != null) {
			cx.unbindService(mOldConnection);
		}
		
		if (cx != null && mPayService != null) {
			cx.unbindService(mNewConnection);
		}
	}
	
	public static void createOrder(Context context, final String paramString,
			final IPayObserver resultInfo) {
		// Stored first because getST, showProgressDialog and the worker thread all read the static
		// context.
		mContext = context;
		Resources resources;
		try {
			String packageName = getPackageName(mContext);
			// The wait text comes from the installed payment or push-engine package, not from this
			// app. If its resources can't be loaded, the method returns without calling resultInfo
			// back.
			resources = mContext.getPackageManager().getResourcesForApplication(packageName);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		if (getST() != null) {
			try {
				String packageName = getPackageName(mContext);
				// Looks up the string resource pay_wait by name in that package.
				String text = resources.getString(resources.getIdentifier(
						packageName + ":string/pay_wait", null, null));
				showProgressDialog(text);
				new Thread() {
					@Override
					public void run() {
						// Locking on the shared context makes concurrent requests made with the
						// same context run their internal calls one at a time.
						synchronized (mContext) {
							try {
								InternalPayService.createOrder(mContext,
										paramString, resultInfo);
								Message message = new Message();
								message.what = 1;
								mHandler.sendMessage(message);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}.start();
			} catch (Exception e) {
				Log.e(TAG, e.toString());
				callback(resultInfo, "SCU-0003");
			}
		} else {
			// No token: the login dialog's success path posts message 2, which calls createOrder
			// again, this time with a token.
			loginDialog("createOrder",paramString, resultInfo);
		}
	}

	private static String getAppId() {
		String appId = null;
		Cursor cursor = null;
		if (mContext != null) {
			// Selects the provider row whose pkgname equals this app's package name; the value is
			// quoted into the selection string rather than passed as a selection argument.
			String selection = "(pkgname=\"" + mContext.getPackageName() + "\")";
			try {
				cursor = mContext.getContentResolver().query(Uri.parse("content://com.lenovo.provider.appstore.appinfo/apps"), null, selection , null, null);
				Log.i(TAG, "cursor=" + cursor);
				// Only the first matching row's appid column is read. The result is null when the
				// context is null, no row matches, or the query throws.
				if (cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					appId = cursor.getString(cursor.getColumnIndex("appid"));
					Log.i(TAG, "cursor.getColumnIndex="
							+ cursor.getColumnIndex("appid"));
					Log.i(TAG, "AppId=" + appId);
				}
			} catch (Exception e) {
				Log.e(TAG, e.toString());
			}
		}
		return appId;
	}

	private static String getDate() {
		// Formats the current time into one 14-character string, year first, for the timestamp
		// parameter.
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddhhmmss"); // 设置日期格式
		String date = df.format(new Date()); // new Date()为获取当前系统时间
		return date;
	}

	
	// Prefers the payment package when installed, otherwise the push engine.
	private static String getPackageName(Context cx) {
		boolean payment = false;
		// Scans every installed package on each call; getPackageName runs on every service bind
		// and every resource lookup.
		List<PackageInfo> packageInfos = cx.getPackageManager().getInstalledPackages(PackageManager.GET_SIGNATURES);
		for (PackageInfo packageInfo : packageInfos) {
			String packageName = packageInfo.packageName;
			if (packageName.equals(PAYMENT))
				payment = true;
		}
		if(payment)
			return PAYMENT;
		return PUSH_ENGINE;
	}
	
	private static String getPackagename() {
		String packagename = null;
		if (mContext != null) {
			packagename = mContext.getPackageName();
		}
		return packagename;
	}

	/**
	 * With an AppId, parm is kept as given and capitalised keys are appended. Without one, keys
	 * are lowercased and lowercase packagename and timestamp are appended. For example,
	 * "PayAmount=100" becomes "payamount=100&packagename=<pkg>&timestamp=<date>".
	 */
	private static String getParamString(String parm) {
		StringBuilder builder = new StringBuilder();
		// getAppId runs once for the test and again for the value, so the provider is queried
		// twice per call.
		if (getAppId() != null) {
			builder.append(parm);
			builder.append("&AppId=");
			builder.append(getAppId());
			builder.append("&Timestamp=");
			builder.append(getDate());
		} else {
			builder.append(toLowerCase(parm));
			builder.append("&packagename=");
			builder.append(getPackagename());
			builder.append("&timestamp=");
			builder.append(getDate());
		}
		return builder.toString();
	}

	/**
	 * Returns null when there is no context, which sends callers down the login path instead of
	 * making the service call.
	 */
	private static String getST() {
		if (mContext == null)
			return null;
		String st = PsAuthenServiceL.getStData(mContext, RID, false);
		return st;
	}

	/**
	 * Returns the value of the first AppProductDesc pair, matched case-sensitively, or null if
	 * absent; for example "PayAmount=100&AppProductDesc=Gem" gives "Gem".
	 */
	private static String getShopName(String paramString) {
		String[] params = paramString.split("&");
		for (String param : params) {
			String[] psrams = param.split("=");
			if (psrams[0].equals("AppProductDesc"))
				return psrams[1];
		}
		return null;
	}

	/**
	 * Same scan as getShopName, but for PayAmount: "PayAmount=100&AppProductDesc=Gem" gives "100".
	 */
	private static String getShopPrice(String paramString) {
		String[] params = paramString.split("&");
		for (String param : params) {
			String[] psrams = param.split("=");
			if (psrams[0].equals("PayAmount"))
				return psrams[1];
		}
		return null;
	}

	/**
	 * True only when both bindings are live; pay needs mPayService, while createOrder and
	 * queryPayInfo go through InternalPayService.
	 */
	public static boolean isOpenConnection() {
		return (mPayService != null && mInternalPayService != null);
	}

	/**
	 * Login without the dialog UI, used by pay; the listener handling is the same as in
	 * loginDialog.
	 */
	private static void login(final String methodName,final String paramString,
			final IPayObserver resultInfo) {
		PsAuthenServiceL.getStData(mContext, RID,
				new PsAuthenServiceL.OnAuthenListener() {
					@Override
					public void onFinished(boolean isSuccess, String error) {
						// A "cancel" or "register" result and any other failure both report
						// SCU-0001. Only the failure path also posts message 1, so the user sees
						// the authentication error as a toast.
						if (isSuccess || error.equals("cancel")
								|| error.equals("register")) {
							if (!error.equals("cancel") && !error.equals("register")) {
								if (isSuccess) {
									// Any method name other than queryPayInfo or createOrder is
									// treated as pay and replayed with message 4.
									if (methodName.equals("queryPayInfo")) {
										Log.i(TAG, "login-->queryPayInfo");
										ServiceConnectionUtil.paramString = paramString;
										ServiceConnectionUtil.resultInfo = resultInfo;
										Message message = new Message();
										message.what = 3;
										handler.sendMessage(message);
									} else if (methodName.equals("createOrder")){
										ServiceConnectionUtil.paramString = paramString;
										ServiceConnectionUtil.resultInfo = resultInfo;
										Log.i(TAG, "login-->createOrder");
										Message message = new Message();
										message.what = 2;
										handler.sendMessage(message);
									} else {
										Log.i(TAG, "login-->pay");
										ServiceConnectionUtil.paramString = paramString;
										ServiceConnectionUtil.resultInfo = resultInfo;
										Message message = new Message();
										message.what = 4;
										handler.sendMessage(message);
									}
								}
							} else {
								callback(resultInfo, "SCU-0001");
							}
						} else {
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
							callback(resultInfo, "SCU-0001");
						}
					}
				}, true);
	}

	/**
	 * Used by createOrder and queryPayInfo; on success it stashes the request and posts message 2
	 * or 3, so the original method runs again once a token exists.
	 */
	private static void loginDialog(final String methodName, final String paramString,
			final IPayObserver resultInfo) {
		PsAuthenServiceL.getStDataDialog(mContext, RID,
				new PsAuthenServiceL.OnAuthenListener() {
					@Override
					public void onFinished(boolean isSuccess, String error) {
						if (isSuccess || error.equals("cancel")
								|| error.equals("register")) {
							if (!error.equals("cancel") && !error.equals("register")) {
								if (isSuccess) {
									if (methodName.equals("queryPayInfo")) {
										Log.i(TAG, "login-->queryPayInfo");
										ServiceConnectionUtil.paramString = paramString;
										ServiceConnectionUtil.resultInfo = resultInfo;
										Message message = new Message();
										message.what = 3;
										handler.sendMessage(message);
									} else if (methodName.equals("createOrder")){
										ServiceConnectionUtil.paramString = paramString;
										ServiceConnectionUtil.resultInfo = resultInfo;
										Log.i(TAG, "login-->createOrder");
										Message message = new Message();
										message.what = 2;
										handler.sendMessage(message);
									} else {
										Log.i(TAG, "login-->pay");
										ServiceConnectionUtil.paramString = paramString;
										ServiceConnectionUtil.resultInfo = resultInfo;
										Message message = new Message();
										message.what = 4;
										handler.sendMessage(message);
									}
								}
							} else {
								callback(resultInfo, "SCU-0001");
							}
						} else {
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
							callback(resultInfo, "SCU-0001");
						}
					}
				}, true);
	}
	
	/**
	 * With both services already bound, the observer runs immediately and is not stored. Otherwise
	 * it is kept until both onServiceConnected callbacks have arrived.
	 */
	public static synchronized void openServiceConnection(Context cx,IConnectionObserver mOpenObserver) {
		if(mPayService != null && mInternalPayService != null) {
			if(mOpenObserver != null)
				mOpenObserver.onFinished();
			
			return;
		}
		
		ServiceConnectionUtil.mOpenObserver = mOpenObserver;
		
		if (cx != null && mInternalPayService == null) {
			// The intent action is the interface's fully qualified class name, limited to the
			// package chosen by getPackageName.
			cx.bindService(serviceIntent(cx, IInternalPayService.class.getName()), mOldConnection, Context.BIND_AUTO_CREATE);
		}
		
		if (cx != null && mPayService == null) {
			cx.bindService(serviceIntent(cx, IPayService.class.getName()), mNewConnection, Context.BIND_AUTO_CREATE);
		}
	}
	
	/**
	 * setPackage limits resolution to the payment package when it is installed, otherwise to the
	 * push engine.
	 */
	private static Intent serviceIntent(Context cx, String action) {
		Intent intent = new Intent(action);
		intent.setPackage(getPackageName(cx));
		return intent;
	}
	
	/**
	 * Binds any missing service without an observer; callers can poll isOpenConnection to learn
	 * when both are ready.
	 */
	public static synchronized void openServiceConnection(Context cx) {
		if (cx != null && mInternalPayService == null) {
			cx.bindService(serviceIntent(cx, IInternalPayService.class.getName()), mOldConnection, Context.BIND_AUTO_CREATE);
		}
		
		if (cx != null && mPayService == null) {
			cx.bindService(serviceIntent(cx, IPayService.class.getName()), mNewConnection, Context.BIND_AUTO_CREATE);
		}
	}
	
	public static void pay(Context context, final String paramString,
			final IPayObserver resultInfo) {
		mContext = context;

		// Requires openServiceConnection to have bound the pay service first; otherwise the caller
		// gets SCU-0002 and nothing else happens.
		if (mNewConnection != null && mPayService != null) {
			if (getST() != null) {
				try {
					// Passes paramString through unchanged and hands resultInfo to the remote
					// service, which reports the result itself.
					mPayService.pay(paramString, resultInfo);
				} catch (RemoteException e) {
					Log.e(TAG, e.toString());
					callback(resultInfo, "SCU-0003");
				}
			} else {
				// Without a token, login is attempted without a dialog, and a successful login
				// replays this call through handler message 4.
				login("pay",paramString, resultInfo);
			}
		} else {
			Log.i(TAG, "pay --> ServiceConnection is no Connection");
			callback(resultInfo, "SCU-0002");
		}
	}
	
	/**
	 * Follows the same steps as createOrder, but uses the verifypay_wait text, calls
	 * InternalPayService.queryPayInfo, and replays through message 3 after login.
	 */
	public static void queryPayInfo(Context context, final String paramString,
			final IPayObserver resultInfo) {
		mContext = context;
		Resources resources;
		try {
			String packageName = getPackageName(mContext);
			resources = mContext.getPackageManager().getResourcesForApplication(packageName);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		if (getST() != null) {
			try {
				String packageName = getPackageName(mContext);
				String text = resources.getString(resources.getIdentifier(
						packageName + ":string/verifypay_wait", null, null));
				showProgressDialog(text);
				new Thread() {
					@Override
					public void run() {
						synchronized (mContext) {
							try {
								InternalPayService.queryPayInfo(mContext,
										paramString, resultInfo);
								Message message = new Message();
								message.what = 1;
								mHandler.sendMessage(message);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}.start();
			} catch (Exception e) {
				Log.e(TAG, e.toString());
				callback(resultInfo, "SCU-0003");
			}

		} else {
			loginDialog("queryPayInfo", paramString, resultInfo);
		}
	}

	/**
	 * Replaces the stored dialog reference, so mHandler dismisses only the most recently shown
	 * dialog. The dialog is made non-cancelable after show, so the user can't dismiss it while the
	 * call runs.
	 */
	private static void showProgressDialog(CharSequence text) {
		mProgressDialog = new ProgressDialog(mContext);
		mProgressDialog.setMessage(text);
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setCancelable(true);
		mProgressDialog.show();
		mProgressDialog.setCancelable(false);
	}

	/**
	 * Lowercases each key and keeps its value, so "PayAmount=100&AppProductDesc=Gem" becomes
	 * "payamount=100&appproductdesc=Gem". Pairs that don't split into exactly two parts, such as
	 * "flag" or "a=b=c", are dropped.
	 */
	private static String toLowerCase(String paramString) {
		StringBuilder builder = new StringBuilder();
		try {
			String[] params = paramString.split("&");
			for (String param : params) {
				String[] psrams = param.split("=");
				if (psrams.length == 2) {
					builder.append(psrams[0].toLowerCase());
					builder.append("=");
					builder.append(psrams[1]);
					builder.append("&");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Each kept pair ends with "&", and this removes the final separator.
		return builder.deleteCharAt(builder.length() - 1).toString();
	}
	
	/**
	 * Callback for openServiceConnection and closeServiceConnection, called when both bindings are
	 * up or both are down.
	 */
	public static interface IConnectionObserver {
		
		public abstract void onFinished();
		
	}
}
