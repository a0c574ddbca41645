/*
 * Entry point of a static payment SDK. Each public operation (pay, purchase check,
 * unfinished-order check, history query) wraps its arguments in a callback and passes it to
 * initSDK. On the first successful call, initSDK loads the app key, secret key and callback URL
 * from manifest meta-data. It then makes sure the bundled libchecktime.so has been copied from
 * assets into the files directory. The callback runs at once if the copy exists, is retried after
 * 200 ms through a main-looper handler while a copy is in progress, or is handed to a copy thread.
 * Keys, context, listeners and the paying flag are static fields shared across the SDK.
 */
package com.letv.tvos.paysdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.letv.tvos.paysdk.application.activity.BaseActivity;
import com.letv.tvos.paysdk.application.network.IRequest;
import com.letv.tvos.paysdk.application.util.AppUtil;
import com.letv.tvos.paysdk.application.util.DeviceUtil;
import com.letv.tvos.paysdk.application.util.Logger;
import com.letv.tvos.paysdk.application.util.StringUtil;
import com.letv.tvos.paysdk.appmodule.pay.model.LetvOrder;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class LetvPay {

	private static final String SDK_TAG = "LetvPay";

	/**
	 * 全量查询订单状态列表
	 */
	public static final String LETVPAY_ORDERSTATUS_ALL = null;
	/**
	 * 订单已关闭，订单状态为[OC]
	 */
	public static final String LETVPAY_ORDERSTATUS_ORDER_COMPLETE = "OC";
	/**
	 * 订单已支付，订单状态为[CG]
	 */
	public static final String LETVPAY_ORDERSTATUS_CHARGED = "CG";
	/**
	 * 新订单已生成，订单状态为[N]
	 */
	public static final String LETVPAY_ORDERSTATUS_NEW_ORDER = "N";
	/**
	 * 一般故障的订单。订单状态为[GF]
	 */
	public static final String LETVPAY_ORDERSTATUS_GENERAL_FAILURE = "GF";
	/**
	 * 充值失败。订单状态为[CF]
	 */
	public static final String LETVPAY_ORDERSTATUS_CHARGE_FAILURE = "CF";
	/**
	 * 退款的订单，订单状态为[R]
	 */
	public static final String LETVPAY_ORDERSTATUS_REFUND = "R";
	/**
	 * 订单已取消，订单状态为[C]
	 */
	public static final String LETVPAY_ORDERSTATUS_CANCELLED = "C";
	/**
	 * 订单已支付，但没有对应需要充值的游戏币金额。订单状态为[SKPCG]
	 */
	public static final String LETVPAY_ORDERSTATUS_SKIP_CHARGE = "SKPCG";
	/**
	 * 订单已支付，但充值处于进行中。订单状态为[AUTH]
	 */
	public static final String LETVPAY_ORDERSTATUS_CHARGE_IN_PROCESS = "AUTH";

	/**
	 * Created in initKeys on the main looper of the application context; initSDK posts
	 * MSG_WHAT_COPY_SO_FILE to it to check again later while a copy is underway.
	 */
	private static Handler checkSoFileHandler;

	private static final int MSG_WHAT_COPY_SO_FILE = 0;
	private static final int MSG_WHAT_SHOW_TOAST_STRING = 1;

	/**
	 * Set once initKeys succeeds; after that initSDK skips key loading for the rest of the
	 * process.
	 */
	private static boolean inited = false;

	/**
	 * Created by whichever of the three validation paths runs first and then reused by the others,
	 * so its concrete type depends on call order.
	 */
	private static Handler showToastHandler;

	public static Context letvPaycontext;

	static LetvOnPayListener onPayListener;

	private static String secretKey;

	static String appKey;

	static String callbackUrl;

	static boolean isPaying;

	public static boolean isPaying() {
		return isPaying;
	}

	/**
	 * Returns true only when both appKey and secretKey end up non-empty. Values already set are
	 * kept; otherwise they are read from manifest meta-data, using the Stv-prefixed names when
	 * AppConfig.logEnabled is true and the Letv-prefixed names otherwise. callbackUrl is loaded
	 * alongside appKey but is not checked.
	 */
	static private boolean initKeys(Context context) {
		Logger.e(SDK_TAG, "initKeys");
		if (context == null) {
			Logger.e(SDK_TAG, "Please set context not null!!");
			return false;
		} else {
			// Keeps the application context rather than the passed activity, so this static field
			// does not hold an activity alive.
			letvPaycontext = context.getApplicationContext();
			// A new handler is built on every call and replaces the previous one.
			checkSoFileHandler = new CheckSoFileHandler(letvPaycontext.getMainLooper());
			if (StringUtil.isEmptyString(appKey)) {
				if (AppConfig.logEnabled) {
					appKey = AppUtil.getMetaData(letvPaycontext, LetvPay.STV_SDK_APPKEY);
					callbackUrl = AppUtil.getMetaData(letvPaycontext, LetvPay.STV_SDK_CALLBACK_URL);
				} else {
					appKey = AppUtil.getMetaData(letvPaycontext, LetvPay.LETV_SDK_APPKEY);
					callbackUrl = AppUtil.getMetaData(letvPaycontext, LetvPay.LETV_SDK_CALLBACK_URL);
				}
			}
			if (StringUtil.isEmptyString(appKey)) {
				Logger.e(SDK_TAG, "Please set appKey!!");
				return false;
			}
			if (StringUtil.isEmptyString(secretKey)) {
				if (AppConfig.logEnabled) {
					secretKey = AppUtil.getMetaData(letvPaycontext, LetvPay.STV_SDK_SECRET_KEY);
				} else {
					secretKey = AppUtil.getMetaData(letvPaycontext, LetvPay.LETV_SDK_SECRET_KEY);
				}

			}
			if (StringUtil.isEmptyString(secretKey)) {
				Logger.e(SDK_TAG, "Please set secretKey!!");
				return false;
			}
			return true;
		}
	}

	static void initSDK(final Context context, final SdkInitCallback callback) {
		// The flag is set before the null check because initKeys reads it to choose which
		// meta-data names to use.
		if (DeviceUtil.LetvPayORStvPay(context, "com.quadatec.tvos.gamecenter")) {
			AppConfig.logEnabled = true;
		} else {
			AppConfig.logEnabled = false;
		}
		Logger.e(SDK_TAG, "initSDK");
		// A null context returns without invoking the callback, so the caller never gets a result.
		if (context == null) {
			return;
		}
		if (!inited) {
			// On failure the callback receives false, and the second block is skipped because
			// inited stays false.
			if (initKeys(context)) {
				inited = true;
				// AppConfig.appKey receives the absolute path of the copied library, that is the
				// files directory plus armeabi/libchecktime.so.
				AppConfig.appKey = new File(letvPaycontext.getFilesDir(), "armeabi/libchecktime.so")
						.getAbsolutePath();
			} else {
				inited = false;
				callback.onResult(false);
			}
		}
		if (inited) {
			if (checkSoFileIsExist(letvPaycontext)) {
				Logger.e(SDK_TAG, "SO exist");
				callback.onResult(true);
			} else if (writing) {
				Logger.e(SDK_TAG, "SO copying,wait");
				Message copySoFile = new Message();
				copySoFile.what = MSG_WHAT_COPY_SO_FILE;
				copySoFile.obj = callback;
				checkSoFileHandler.sendMessageDelayed(copySoFile, 200);
			} else {
				Logger.e(SDK_TAG, "SO start copy");
				CopySoFileThread copyThread = new CopySoFileThread(callback);
				copyThread.start();
			}
		}

	}

	static List<IRequest> needRequestList = new ArrayList<IRequest>();
	static List<IRequest> requestingList = new ArrayList<IRequest>();
	static boolean writing = false;

	/**
	 * 支付下单
	 *
	 * @param activity
	 * @param order
	 * @param listener
	 */
	public static void pay(Activity activity, LetvOrder order,
			LetvOnPayListener listener) {

		if (order != null) {
			// A null order is ignored without notifying the listener.
			PayCallback callback = new PayCallback(order, listener,activity);
			initSDK(activity, callback);
		}
	}

	/**
	 * 检测用户是否购买过该商品
	 *
	 * @param context
	 * @param letvUserId
	 * @param productId
	 * @param token
	 * @param listener
	 */
	public static void checkProductHasBuy(final Context context,
			String letvUserId, String productId, String token,
			LetvOnCheckProductHasBuyListener listener) {

		// All three strings must be non-null and non-empty; otherwise a toast explains the
		// rejection and the listener is never called.
		if (letvUserId != null && letvUserId.length() > 0 && productId != null
				&& productId.length() > 0 && token != null && token.length() > 0) {
			CheckProductBuyCallback initCallback = new CheckProductBuyCallback(token, letvUserId,
					productId, listener);
			initSDK(context, initCallback);
		} else {
			if (showToastHandler == null) {
				showToastHandler = new ProductBuyToastHandler(context
						.getMainLooper(), context);
			}
			Message toastMessage = new Message();
			toastMessage.obj = "检测用户是否购买过该商品传入的参数不符合规范";
			toastMessage.what = LetvPay.MSG_WHAT_SHOW_TOAST_STRING;
			showToastHandler.sendMessage(toastMessage);
			return;
		}

	}

	public static void checkUnFinishedOrder(final Context context,
			final String letvUserId, LetvOnCheckUnfinishedOrderListener listener) {

		// Delegates with the fixed token "token3rdUser", which passes the non-empty token check.
		checkUnFinishedOrderWithLetvUser(context, letvUserId,
				"token3rdUser", listener);
	}

	public static void checkUnFinishedOrderWithLetvUser(final Context context,
			final String letvUserId, final String letvUserToken,
			LetvOnCheckUnfinishedOrderListener listener) {
		// An empty token shows a toast when context is non-null and returns without calling the
		// listener.
		if (letvUserToken == null || letvUserToken.length() == 0) {
			if (context != null) {
				if (showToastHandler == null) {
					showToastHandler = new UnfinishedOrderToastHandler(
							context.getMainLooper(), context);
				}
				Message toastMessage = new Message();
				toastMessage.obj = "letv用户检查未完成的订单token不能为空!";
				toastMessage.what = LetvPay.MSG_WHAT_SHOW_TOAST_STRING;
				showToastHandler.sendMessage(toastMessage);
			}
			return;
		}

		CheckUnfinishedOrderCallback initCallback = new CheckUnfinishedOrderCallback(
				letvUserId, letvUserToken, listener);
		initSDK(context, initCallback);
	}

	/**
	 * 当传入的需要查询的状态orderStatus为null时，则返回该用户的全部订单，包括无效状态的订单。
	 * 传入的订单状态orderStatus 必须为 SDK中规定的订单状态。 LETVPAY_ORDERSTATUS_*。 如果传入其他的字符串将不返回任何内容。
	 *
	 * @param context
	 * @param letvUserId
	 * @param orderStatus
	 *            1. LETVPAY_ORDERSTATUS_ALL 查询全部，包括无效的订单。
	 *            2. LETVPAY_ORDERSTATUS_NEW_ORDER 新订单未处理的订单
	 *            3.LETVPAY_ORDERSTATUS_ORDER_COMPLETE 完成的订单
	 *            4.LETVPAY_ORDERSTATUS_CHARGED 已充值 未关闭订单
	 *            5.LETVPAY_ORDERSTATUS_REFUND 退款的订单
	 *            6.LETVPAY_ORDERSTATUS_GENERAL_FAILURE 一般故障的订单
	 *            7.LETVPAY_ORDERSTATUS_CANCELLED 订单已取消
	 *            8.LETVPAY_ORDERSTATUS_CHARGE_FAILURE 充值失败
	 *            9.LETVPAY_ORDERSTATUS_SKIP_CHARGE 跳过充值
	 *            10.LETVPAY_ORDERSTATUS_CHARGE_IN_PROCESS 充值中
	 * @param listener
	 */
	public static void getHistoryOrderByOrderStatus(final Activity context,
			final String letvUserId, String orderStatus,
			LetvOnGetHistoryOrderByOrderStatusListener listener) {

		getHistoryOrderByOrderStatusWithLetvUser(context, letvUserId,
				orderStatus, "token3rdUser", listener);
	}

	private static boolean checkQueryOrderStatusIsIllegal(String orderStatus) {

		// Returns true when the status is null or equals one of the nine LETVPAY_ORDERSTATUS_*
		// codes. The reference check comes first, so a null value never reaches equals. For
		// example, "CG" returns true and "XYZ" returns false.
		return orderStatus == LetvPay.LETVPAY_ORDERSTATUS_ALL|| 
			   orderStatus.equals(LetvPay.LETVPAY_ORDERSTATUS_ORDER_COMPLETE) || 
			   orderStatus.equals(LetvPay.LETVPAY_ORDERSTATUS_CHARGED) || 
			   orderStatus.equals(LetvPay.LETVPAY_ORDERSTATUS_NEW_ORDER) || 
			   orderStatus.equals(LetvPay.LETVPAY_ORDERSTATUS_CHARGE_FAILURE)	||
			   orderStatus.equals(LetvPay.LETVPAY_ORDERSTATUS_GENERAL_FAILURE) || 
			   orderStatus.equals(LetvPay.LETVPAY_ORDERSTATUS_REFUND) || 
			   orderStatus.equals(LetvPay.LETVPAY_ORDERSTATUS_CANCELLED) || 
			   orderStatus.equals(LetvPay.LETVPAY_ORDERSTATUS_SKIP_CHARGE)|| 
			   orderStatus.equals(LetvPay.LETVPAY_ORDERSTATUS_CHARGE_IN_PROCESS);
	}

	/**
	 * 当传入orderStatus 为null时,带有letv用户token的获取所有历史订单接口
	 *
	 * @param context
	 * @param letvUserId
	 * @param orderStatus
	 * @param letvUserToken
	 * @param listener
	 */
	public static void getHistoryOrderByOrderStatusWithLetvUser(
			final Context context, final String letvUserId,
			String orderStatus, final String letvUserToken,
			LetvOnGetHistoryOrderByOrderStatusListener listener) {

		if (letvUserToken == null || letvUserToken.length() == 0) {
			if (showToastHandler == null) {
				showToastHandler = new HistoryOrderToastHandler(context
						.getMainLooper(), context);
			}
			Message toastMessage = new Message();
			toastMessage.obj = "letv用户检查历史订单token不能为空!";
			toastMessage.what = LetvPay.MSG_WHAT_SHOW_TOAST_STRING;
			showToastHandler.sendMessage(toastMessage);
			return;
		}

		// An unrecognized status is only logged; the listener is not called.
		if (checkQueryOrderStatusIsIllegal(orderStatus)) {
			HistoryOrderCallback callback = new HistoryOrderCallback(
					letvUserId, orderStatus, letvUserToken, listener);
			initSDK(context, callback);
		} else {
			Logger.e(SDK_TAG, "传入的订单状态不符合规定！");

		}
	}

	public static LetvOnPayListener getOnPayListener() {
		return onPayListener;
	}

	public static Context getContext() {
		return letvPaycontext;
	}

	public static String getSecretKey(){
		return secretKey;
	}

	public static String getAppKey() {
		return appKey;
	}

	private static final String LETV_SDK_APPKEY = "LetvSDKAppKey";
	private static final String LETV_SDK_CALLBACK_URL = "LetvSDKCallbackUrl";

	private static final String LETV_SDK_SECRET_KEY = "LetvSDKSecretKey";

	private static final String STV_SDK_APPKEY = "StvSDKAppKey";
	private static final String STV_SDK_CALLBACK_URL = "StvSDKCallbackUrl";

	private static final String STV_SDK_SECRET_KEY = "StvSDKSecretKey";

	/**
	 * Prefers the Wi-Fi MAC address and falls back to eth0. A value with colon-separated parts
	 * becomes "LetvDev_" followed by the parts joined without separators. A value without colons
	 * is returned unchanged, and a null or empty value is returned as is.
	 */
	public static String getUniqueId(Context context) {
		String macAddress = DeviceUtil.getMacAddress(context);
		if (macAddress == null || macAddress.length() == 0) {
			macAddress = DeviceUtil.getEth0MacAddress(context);
		}
		if (macAddress != null && macAddress.length() != 0) {
			final StringBuilder strbuilder = new StringBuilder();

			if (macAddress.contains(":")) {
				final String macs[] = macAddress.split(":");
				strbuilder.append("LetvDev_");
				for (int i = 0; i < macs.length; i++) {
					strbuilder.append(macs[i]);
				}
				macAddress = strbuilder.toString();

			}
		}

		return macAddress;
	}

	/**
	 * 检查SO库文件是否存在
	 *
	 * @param context
	 * @return
	 */
	private static boolean checkSoFileIsExist(Context context) {
		// sandboxMode caches a positive result: once it is true, later calls skip the asset check
		// and return true.
		if (!AppConfig.sandboxMode) {
			InputStream is = null;
			try {
				is = context.getAssets().open("libchecktime.so");
				File dateDir = context.getFilesDir();
				File file = new File(dateDir, "armeabi/libchecktime.so");
				// The copy counts as present only if its length equals the asset's available()
				// byte count. A mismatched file is deleted so that a fresh copy can be made.
				if (file.exists() && file.length() == is.available()) {
					AppConfig.sandboxMode = true;
				} else {
					if (file.exists()) {
						file.delete();
					}
					AppConfig.sandboxMode = false;
				}
			} catch (IOException e) {
				Logger.e("LetvPay", "assets 文件夹下没有libchecktime.so文件");
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		return AppConfig.sandboxMode;
	}


	/**
	 * Finishes every activity registered in BaseActivity.activityStack with a fade transition,
	 * empties the list and clears isPaying.
	 */
	public static void quit() {
		for (Activity activity : BaseActivity.activityStack) {
			if (activity != null) {
				activity.finish();
				activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
		}
		BaseActivity.activityStack.clear();
		isPaying = false;
	}

}
