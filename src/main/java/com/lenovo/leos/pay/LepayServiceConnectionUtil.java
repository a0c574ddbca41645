/*
 * Bridges an app to two remote payment services bound over Android binder from the engine package:
 * ILepayService through mNewConnection and IPayService through mOldConnection. A caller first
 * binds with openServiceConnection. After that, payment, getBalance, reCharge and queryOrderInfo
 * validate their input, store an InvokeContext in the static contexts map under the operation
 * name, check getST, and make the remote call on a new thread, passing one shared RPC observer
 * stub. That stub posts each result to the static handler, where returnInvoker looks up the stored
 * context by key and turns the result string into a model for the caller's ILepayObserver.
 * Failures at each step reach the caller as error codes through the callback overloads, while pay
 * uses the older service and binds on demand.
 */
package com.lenovo.leos.pay;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.widget.Toast;

import com.lenovo.leos.pay.model.AccountResult;
import com.lenovo.leos.pay.model.ErrorCodeResult;
import com.lenovo.leos.pay.model.PaymentResult;
import com.lenovo.leos.push.PsAuthenServiceL;

import java.util.HashMap;

public class LepayServiceConnectionUtil {
	private static final String TAG = "PK_LEPAYMENT";
	private static final String RID = "appstore.lps.lenovo.com";
	private static final String PUSH_ENGINE_PACKAGE = "com.lenovo.leos.pushengine";
	/**
	 * Holds at most one InvokeContext per operation, keyed by operation name (payment, getBalance,
	 * reCharge, queryOrderInfo, pay). A new call of the same kind replaces the earlier entry, so a
	 * result that arrives later goes to the most recent caller's observer.
	 */
	public static HashMap<String, InvokeContext> contexts = new HashMap<String, InvokeContext>();

	/**
	 * Set from the binder in onServiceConnected and cleared on disconnect or forced close; the
	 * four entry points refuse to call the service while it is null.
	 */
	static ILepayService mPayService = null;
	/**
	 * Counterpart for IPayService, set by mOldConnection and called only from pay.
	 */
	static IPayService mIPayService = null;
	private static final int REDO_REQUEST = 10;
	private static final int RETURN_INVOKER = 11;
	private static final String PAYMENT = "payment";
	private static final String GETBALANCE = "getBalance";
	private static final String RECHARGE = "reCharge";
	private static final String QUERYORDERINFO = "queryOrderInfo";
	private static final String PAY = "pay";
	/**
	 * Changed through setShowProcessDialog; when true, each entry point shows a progress dialog
	 * before starting its worker thread.
	 */
	static boolean SHOW_PROCESS_DIALOG = true;
	/**
	 * Retry budget shared by all four entry points for the life of the process: each
	 * DeadObjectException decrements it, and a retry happens only while it stays above zero.
	 * Starting from 3, the first two dead-binder failures retry (3 to 2, 2 to 1) and the third (1
	 * to 0) reports PAY_0100; the shown code never raises it again.
	 */
	static int service_conn = 3;
	/**
	 * Created lazily by getILepayRPCObserverimpl and reused for later remote calls, so results
	 * come back through one stub.
	 */
	public static ILepayRPCObserverimpl iLepayRPCObserverimpl;

	/**
	 * Built without a Looper argument, so it handles messages on the Looper of the thread that
	 * initialized the class; getResult posts here to move result handling off the binder thread.
	 * REDO_REQUEST expects key_Object and methodName in the data, RETURN_INVOKER expects
	 * business_Name, key_Object and resultString.
	 */
	private static Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Log.i(TAG, "handleMessage msg.what:" + msg.what);
			switch (msg.what) {
			case REDO_REQUEST:
				redoRequest(msg.getData());
				break;

			// Shows PsAuthenServiceL's last error string in a toast, using the Context stored in
			// contexts under the message's key_Object.
			case 1:
				Toast.makeText(contexts.get(msg.getData().getString("key_Object")).getContext(),
						PsAuthenServiceL.getLastErrorString(), Toast.LENGTH_SHORT).show();
				break;
			case RETURN_INVOKER:
				returnInvoker(msg.getData());
				break;
			}
			super.handleMessage(msg);
		}
	};

	private static class ILepayRPCObserverimpl extends ILepayRPCObserver.Stub {
		public ILepayRPCObserverimpl() {
		}

		/**
		 * Called by the remote service on a binder thread with the operation name, the key the
		 * caller passed as the first argument of the remote call, and the raw result text; all
		 * three are copied into a Bundle for returnInvoker.
		 */
		public void getResult(String business_Name, String key_Object, String resultString) throws RemoteException {
			Log.i(TAG, "ILepayRPCObserverimpl.getResult is invoked and then sendMessage.  business_Name:"
					+ business_Name + ",key_Object:" + key_Object + ",resultString:" + resultString);
			Message msg = new Message();
			Bundle bundle = new Bundle();
			bundle.putString("business_Name", business_Name);
			bundle.putString("key_Object", key_Object);
			bundle.putString("resultString", resultString);
			msg.setData(bundle);
			msg.what = RETURN_INVOKER;

			handler.sendMessage(msg);
		}
	}

	/**
	 * Reports a local failure synchronously on the calling thread as an ErrorCodeResult with
	 * status F and the given code; any exception, including one from a null observer, is logged
	 * and dropped.
	 */
	private static void callback(ILepayObserver mLepayObser, String errorType) {
		try {
			Log.i(TAG, "+++++++++++callback:" + errorType);
			BasePaymentModel errorCodeResult = new ErrorCodeResult();
			errorCodeResult.setError_code(errorType);
			errorCodeResult.setStatus("F");
			mLepayObser.getResult(errorCodeResult);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

	/**
	 * A null result here is reported by every entry point as PAY_1800.
	 */
	static String getST(Context context) {
		if (context == null) {
			return null;
		}
		return PsAuthenServiceL.getStData(context, RID, false);
	}

	/**
	 * Checks run in order: bad arguments give PAY_0102, a failed package lookup returns after
	 * logging, no binding gives PAY_0100, a null getST gives PAY_1800, and an exception while
	 * starting the worker gives PAY_0105. Otherwise the remote call runs on a new thread and the
	 * real result arrives later through returnInvoker.
	 */
	public static void payment(Context context, String app_id, String evt_id, String paramString,
			ILepayObserver mLepayObser) {
		Log.i(TAG, "++++++++++++++pay lib payment is invoked");
		Log.i(TAG, "app_id:" + app_id + ",evt_id:" + evt_id + ",paramString:" + paramString + ",");
		// Null or empty app_id, evt_id or paramString, or a null context or observer, fail at
		// once.
		if ((context == null) || (app_id == null) || (evt_id == null) || (paramString == null) || (mLepayObser == null)
				|| ("".equals(app_id)) || ("".equals(evt_id)) || "".equals(paramString)) {
			Log.i(TAG, "payment some parameters is error --> app_id:" + app_id + ",evt_id:" + evt_id
					+ ",paramString:" + paramString + ",");
			callback(mLepayObser, "PAY_0102");
			return;
		}
		InvokeContext invokeContext = new InvokeContext();
		invokeContext.setContext(context);
		invokeContext.setAppid(app_id);
		invokeContext.setEvtid(evt_id);
		invokeContext.setParamString(paramString);
		invokeContext.setObserver(mLepayObser);

		// Stored before the connection checks, so the entry exists for returnInvoker and
		// redoRequest even when this call then fails.
		contexts.put(PAYMENT, invokeContext);
		try {
			// getResourcesForApplication throws when the engine package is not installed; the
			// method then returns after printing the stack trace.
			context.getPackageManager().getResourcesForApplication("com.lenovo.leos.pushengine");
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		// mNewConnection is assigned at class load, so in practice this tests whether
		// onServiceConnected has already set mPayService.
		if ((mNewConnection != null) && (mPayService != null)) {
			if (getST(context) != null) {
				try {
					if (SHOW_PROCESS_DIALOG) {
						showProgressDialog(context, "正在支付，请稍候...");
					}
					new Thread() {
						public void run() {
							try {
								// The request is the caller's parameters with app_id and evt_id
								// appended: for paramString a=1, app_id A and evt_id E it becomes
								// a=1&app_id=A&evt_id=E. The first argument is the key the service
								// hands back, matching the contexts key.
								mPayService.payment("payment",
										paramString + "&app_id=" + app_id + "&evt_id=" + evt_id,
										getILepayRPCObserverimpl());
								// A what=1 message to mHandler dismisses the progress dialog once
								// the remote call returns; the result itself comes through the RPC
								// observer.
								Message msg = new Message();
								msg.what = 1;
								Bundle bundle = new Bundle();
								bundle.putString("key_Object", "payment");
								msg.setData(bundle);
								mHandler.sendMessage(msg);
							} catch (DeadObjectException e) {
								// A dead binder drops both bindings, waits 200 ms, spends one unit
								// of service_conn and re-enters with the same arguments, or
								// reports PAY_0100 once the budget is spent.
								LepayServiceConnectionUtil.forceCloseServiceConnection(context);
								try {
									sleep(200);
								} catch (InterruptedException e1) {
								}

								service_conn--;
								if (service_conn > 0) {
									mPayService = null;
									LepayServiceConnectionUtil.payment(context, app_id, evt_id, paramString,
											mLepayObser);
								} else {
									LepayServiceConnectionUtil.callback(mLepayObser, "PAY_0100");
								}

							} catch (Exception e) {
								// Any other failure dismisses the dialog through mHandler and
								// reports PAY_9999.
								Log.i(TAG, "Remote Error:" + e.getMessage());
								mHandler.sendEmptyMessage(1);
								LepayServiceConnectionUtil.callback(mLepayObser, "PAY_9999");
							}
						}
					}.start();

				} catch (Exception e) {
					Log.e(TAG, e.toString());
					callback(mLepayObser, "PAY_0105");
				}
			} else {
				callback(mLepayObser, "PAY_1800");
			}
		} else {
			Log.i(TAG, "payment --> ServiceConnection is no Connection");
			callback(mLepayObser, "PAY_0100");
			return;
		}
	}

	/**
	 * Same flow as payment, but calls getBalance under the key getBalance; returnInvoker parses
	 * its result into an AccountResult.
	 */
	public static void getBalance(Context context, String app_id, String evt_id, String paramString,
			ILepayObserver mLepayObser) {
		Log.i(TAG, "++++++++++++++pay lib getBalance is invoked");
		Log.i(TAG, "app_id:" + app_id + ",evt_id:" + evt_id + ",paramString:" + paramString + ",");
		if ((context == null) || (app_id == null) || (evt_id == null) || (paramString == null) || (mLepayObser == null)
				|| ("".equals(app_id)) || ("".equals(evt_id)) || "".equals(paramString)) {
			Log.i(TAG, "payment some parameters is error --> app_id:" + app_id + ",evt_id:" + evt_id
					+ ",paramString:" + paramString + ",");
			callback(mLepayObser, "PAY_0102");
			return;
		}
		InvokeContext invokeContext = new InvokeContext();
		invokeContext.setContext(context);
		invokeContext.setAppid(app_id);
		invokeContext.setEvtid(evt_id);
		invokeContext.setParamString(paramString);
		invokeContext.setObserver(mLepayObser);
		contexts.put(GETBALANCE, invokeContext);
		try {
			context.getPackageManager().getResourcesForApplication("com.lenovo.leos.pushengine");
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		if ((mNewConnection != null) && (mPayService != null)) {
			if (getST(context) != null) {
				try {
					if (SHOW_PROCESS_DIALOG) {
						showProgressDialog(context, "正在获取账户余额，请稍候...");
					}
					new Thread() {
						public void run() {
							try {

								mPayService.getBalance(GETBALANCE,
										paramString + "&app_id=" + app_id + "&evt_id=" + evt_id,
										getILepayRPCObserverimpl());
								Message msg = new Message();
								msg.what = 1;
								Bundle bundle = new Bundle();
								bundle.putString("key_Object", GETBALANCE);
								msg.setData(bundle);
								mHandler.sendMessage(msg);
							} catch (DeadObjectException e) {
								LepayServiceConnectionUtil.forceCloseServiceConnection(context);
								try {
									sleep(200);
								} catch (InterruptedException e1) {
								}
								service_conn--;
								if (service_conn > 0) {
									mPayService = null;
									LepayServiceConnectionUtil.getBalance(context, app_id, evt_id,
											paramString, mLepayObser);
								} else {
									LepayServiceConnectionUtil.callback(mLepayObser, "PAY_0100");
								}
							} catch (Exception e) {
								Log.i(TAG, "Remote Error:" + e.getMessage());
								mHandler.sendEmptyMessage(1);
								callback(mLepayObser, "PAY_9999");
							}
						}
					}.start();
				} catch (Exception e) {
					Log.e(TAG, e.toString());
					callback(mLepayObser, "PAY_0105");
				}
			} else {
				callback(mLepayObser, "PAY_1800");
			}
		} else {
			Log.i(TAG, "getBalanceInfo --> ServiceConnection is no Connection");
			callback(mLepayObser, "PAY_0100");
			return;
		}
	}

	/**
	 * Same flow as payment under the key reCharge; its result reaches the observer as a
	 * BasePaymentModel holding the raw string.
	 */
	public static void reCharge(Context context, String app_id, String evt_id, String paramString,
			ILepayObserver mLepayObser) {
		Log.i(TAG, "++++++++++++++pay lib reCharge is invoked");
		Log.i(TAG, "app_id:" + app_id + ",evt_id:" + evt_id + ",paramString:" + paramString + ",");
		if ((context == null) || (app_id == null) || (evt_id == null) || (paramString == null) || (mLepayObser == null)
				|| ("".equals(app_id)) || ("".equals(evt_id)) || "".equals(paramString)) {
			Log.i(TAG, "payment some parameters is error --> app_id:" + app_id + ",evt_id:" + evt_id
					+ ",paramString:" + paramString + ",");
			callback(mLepayObser, "PAY_0102");
			return;
		}
		InvokeContext invokeContext = new InvokeContext();
		invokeContext.setContext(context);
		invokeContext.setParamString(paramString);
		invokeContext.setObserver(mLepayObser);
		invokeContext.setAppid(app_id);
		invokeContext.setEvtid(evt_id);
		contexts.put(RECHARGE, invokeContext);
		try {
			context.getPackageManager().getResourcesForApplication("com.lenovo.leos.pushengine");
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		if ((mNewConnection != null) && (mPayService != null)) {
			if (getST(context) != null) {
				try {
					if (SHOW_PROCESS_DIALOG) {
						showProgressDialog(context, "正在进入充值，请稍候...");
					}
					new Thread() {
						public void run() {
							try {

								mPayService.reCharge(RECHARGE,
										paramString + "&app_id=" + app_id + "&evt_id=" + evt_id,
										getILepayRPCObserverimpl());
								Message msg = new Message();
								msg.what = 1;
								Bundle bundle = new Bundle();
								bundle.putString("key_Object", RECHARGE);
								msg.setData(bundle);
								mHandler.sendMessage(msg);
							} catch (DeadObjectException e) {
								LepayServiceConnectionUtil.forceCloseServiceConnection(context);
								try {
									sleep(200);
								} catch (InterruptedException e1) {
								}

								service_conn--;
								if (service_conn > 0) {
									mPayService = null;
									LepayServiceConnectionUtil.reCharge(context, app_id, evt_id, paramString,
											mLepayObser);
								} else {
									LepayServiceConnectionUtil.callback(mLepayObser, "PAY_0100");
								}
							} catch (Exception e) {
								Log.i(TAG, "Remote Error:" + e.getMessage());
								mHandler.sendEmptyMessage(1);
								callback(mLepayObser, "PAY_9999");
							}
						}
					}.start();
				} catch (Exception e) {
					Log.e(TAG, e.toString());
					callback(mLepayObser, "PAY_0105");
				}
			} else {
				callback(mLepayObser, "PAY_1800");
			}
		} else {
			Log.i(TAG, "recharge --> ServiceConnection is no Connection");
			callback(mLepayObser, "PAY_0100");
			return;
		}
	}

	/**
	 * Validates only context, paramString and observer, so app_id and evt_id may be null or empty
	 * and are appended as they are, a null one appearing as app_id=null. returnInvoker parses the
	 * result into a PaymentResult, as it does for payment.
	 */
	public static void queryOrderInfo(Context context, String app_id, String evt_id, String paramString,
			ILepayObserver mLepayObser) {
		Log.i(TAG, "++++++++++++++pay lib queryOrderInfo is invoked");
		Log.i(TAG, "paramString:" + paramString + ",");
		if ((context == null) || (paramString == null) || (mLepayObser == null) || ("".equals(paramString))) {
			Log.i(TAG, "payment some parameters is error --> paramString:" + paramString + ",");
			callback(mLepayObser, "PAY_0102");
			return;
		}
		InvokeContext invokeContext = new InvokeContext();
		invokeContext.setContext(context);
		invokeContext.setParamString(paramString);
		invokeContext.setObserver(mLepayObser);
		invokeContext.setAppid(app_id);
		invokeContext.setEvtid(evt_id);
		contexts.put(QUERYORDERINFO, invokeContext);
		try {
			context.getPackageManager().getResourcesForApplication("com.lenovo.leos.pushengine");
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		if ((mNewConnection != null) && (mPayService != null)) {
			if (getST(context) != null) {
				try {
					if (SHOW_PROCESS_DIALOG) {
						showProgressDialog(context, "正在处理，请稍候...");
					}
					new Thread() {
						public void run() {
							try {
								mPayService.queryOrderInfo(QUERYORDERINFO,
										paramString + "&app_id=" + app_id + "&evt_id=" + evt_id,
										getILepayRPCObserverimpl());
								Message msg = new Message();
								msg.what = 1;
								Bundle bundle = new Bundle();
								bundle.putString("key_Object", QUERYORDERINFO);
								msg.setData(bundle);
								mHandler.sendMessage(msg);
							} catch (DeadObjectException e) {
								LepayServiceConnectionUtil.forceCloseServiceConnection(context);
								try {
									sleep(200);
								} catch (InterruptedException e1) {
								}
								service_conn--;
								if (service_conn > 0) {
									mPayService = null;
									LepayServiceConnectionUtil.queryOrderInfo(context, app_id, evt_id,
											paramString, mLepayObser);
								} else {
									LepayServiceConnectionUtil.callback(mLepayObser, "PAY_0100");
								}
							} catch (Exception e) {
								Log.i(TAG, "Remote Error:" + e.getMessage());
								mHandler.sendEmptyMessage(1);
								callback(mLepayObser, "PAY_9999");
							}
						}
					}.start();
				} catch (Exception e) {
					Log.e(TAG, e.toString());
					callback(mLepayObser, "PAY_0105");
				}
			} else {
				callback(mLepayObser, "PAY_1800");
			}
		} else {
			Log.i(TAG, "queryOrderInfo --> ServiceConnection is no Connection");
			callback(mLepayObser, "PAY_0100");
			return;
		}
	}

	/**
	 * Reuses the existing stub when there is one, so successive remote calls hand the service the
	 * same binder object.
	 */
	public static ILepayRPCObserverimpl getILepayRPCObserverimpl() {
		if (iLepayRPCObserverimpl != null) {
			return iLepayRPCObserverimpl;
		}
		iLepayRPCObserverimpl = new ILepayRPCObserverimpl();

		return iLepayRPCObserverimpl;
	}

	/**
	 * Runs on handler's thread. The key from the service selects the stored context, and when none
	 * is stored the result is dropped. business_Name then picks the model: PaymentResult for
	 * payment and queryOrderInfo, AccountResult for getBalance, and a BasePaymentModel with the
	 * raw text for reCharge; any other name produces no callback.
	 */
	private static void returnInvoker(Bundle data) {
		Log.i(TAG, "LepayServiceConnectionUtil.returnInvoker invoke");
		String business_Name = data.getString("business_Name");
		String key_Object = data.getString("key_Object");
		String resultString = data.getString("resultString");
		InvokeContext invokeContext = contexts.get(key_Object);
		Log.i(TAG, "business_Name:" + business_Name + ",key_Object:" + key_Object + ",resultString:" + resultString + ",context" + invokeContext);

		if (invokeContext != null) {
			ILepayObserver mLepayObser = invokeContext.getObserver();
			// a result containing "LPW" is reported as error PAY_0101
			if (resultString.indexOf("LPW") >= 0) {
				BasePaymentModel errorCodeResult = new ErrorCodeResult();
				errorCodeResult.setError_code("PAY_0101");
				errorCodeResult.setStatus("F");
				mLepayObser.getResult(errorCodeResult);
				return;
			}
			BasePaymentModel resultObject = null;
			if (PAYMENT.equals(business_Name)) {
				resultObject = new PaymentResult(resultString);
			} else if (QUERYORDERINFO.equals(business_Name)) {
				resultObject = new PaymentResult(resultString);
			} else if (GETBALANCE.equals(business_Name)) {
				resultObject = new AccountResult(resultString);
			} else if (RECHARGE.equals(business_Name)) {
				resultObject = new BasePaymentModel();
				resultObject.setBaseResult(resultString);
			}
			if (resultObject != null) {
				mLepayObser.getResult(resultObject);
			}
		}
	}

	/**
	 * Re-runs a stored request: key_Object picks the InvokeContext and methodName picks the entry
	 * point, which is called again with the saved arguments and observer. The pay branch uses the
	 * saved IPayObserver, and an unknown or absent methodName does nothing.
	 */
	private static void redoRequest(Bundle data) {
		String key_Object = data.getString("key_Object");
		InvokeContext invokeContext = contexts.get(key_Object);
		String methodName = data.getString("methodName");
		if ((invokeContext != null) && (!"".equals(methodName))) {
			if (PAYMENT.equals(methodName)) {
				Log.i(TAG, "payment is redo");
				payment(invokeContext.getContext(), invokeContext.getAppid(), invokeContext.getEvtid(),
						invokeContext.getParamString(), invokeContext.getObserver());
			} else if (GETBALANCE.equals(methodName)) {
				Log.i(TAG, "getBalance is redo");
				getBalance(invokeContext.getContext(), invokeContext.getAppid(), invokeContext.getEvtid(),
						invokeContext.getParamString(), invokeContext.getObserver());
			} else if (RECHARGE.equals(methodName)) {
				Log.i(TAG, "reCharge is redo");
				reCharge(invokeContext.getContext(), invokeContext.getAppid(), invokeContext.getEvtid(),
						invokeContext.getParamString(), invokeContext.getObserver());
			} else if (QUERYORDERINFO.equals(methodName)) {
				Log.i(TAG, "queryOrderInfo is redo");
				queryOrderInfo(invokeContext.getContext(), invokeContext.getAppid(), invokeContext.getEvtid(),
						invokeContext.getParamString(), invokeContext.getObserver());
			} else if (PAY.equals(methodName)) {
				Log.i(TAG, "pay is redo");
				pay(invokeContext.getContext(), invokeContext.getParamString(), invokeContext.getiPayObserver());
			}
		}
	}

	/**
	 * Bound to the initializing thread's Looper like handler; only what=1 has an effect,
	 * dismissing the current dialog.
	 */
	static Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}

			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Single slot: each showProgressDialog call replaces it, so mHandler dismisses only the most
	 * recent dialog.
	 */
	private static ProgressDialog mProgressDialog;

	/**
	 * The dialog is left non-cancelable after show, so the user cannot back out of it and it stays
	 * up until mHandler dismisses it.
	 */
	static void showProgressDialog(Context mContext, String message) {
		mProgressDialog = new ProgressDialog(mContext);
		mProgressDialog.setMessage(message);
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setCancelable(true);
		mProgressDialog.show();
		mProgressDialog.setCancelable(false);
	}

	/**
	 * Binding callbacks for ILepayService. onServiceConnected runs the pending mOpenObserver once
	 * and clears it. onServiceDisconnected, which Android calls when the service's process goes
	 * away rather than on unbind, clears mPayService and runs the pending mCloseObserver.
	 */
	private static ServiceConnection mNewConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder service) {

			Log.i(TAG, "start pay ServiceConnection");
			mPayService = ILepayService.Stub.asInterface(service);
			if (mPayService != null) {
				if (mOpenObserver != null) {
					mOpenObserver.onFinished();
				}
				mOpenObserver = null;
			}
		}

		public void onServiceDisconnected(ComponentName className) {
			Log.i(TAG, "+++++++++++++++++++++Service disconnected ......");
			mPayService = null;
			if (mPayService == null) {
				if (mCloseObserver != null) {
					mCloseObserver.onFinished();
				}
				mCloseObserver = null;
			}
		}
	};

	/**
	 * Mirror of mNewConnection for IPayService, using mOpenOldObserver and mCloseOldObserver.
	 */
	private static ServiceConnection mOldConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder service) {
			Log.i(TAG, "start mIPayService ServiceConnection");
			mIPayService = (IPayService.Stub.asInterface(service));
			if (mIPayService != null) {
				if (mOpenOldObserver != null) {
					mOpenOldObserver.onFinished();
				}
				mOpenOldObserver = null;
			}
		}

		public void onServiceDisconnected(ComponentName className) {
			Log.i(TAG, "+++++++++++++++++++++mIPayService disconnected ......");
			mIPayService = null;
			if (mIPayService == null) {
				if (mCloseOldObserver != null) {
					mCloseOldObserver.onFinished();
				}
				mCloseOldObserver = null;
			}
		}
	};

	/**
	 * Binds only when not yet connected; flag 1 is Context.BIND_AUTO_CREATE. The binder arrives
	 * later in onServiceConnected, so entry points called before then report PAY_0100.
	 */
	public static synchronized void openServiceConnection(Context context) {
		Log.i(TAG, "Service connction...");
		if ((context != null) && (mPayService == null)) {
			Log.i(TAG, "Service connction start...");
			context.bindService(newPayServiceIntent(), mNewConnection, 1);
			Log.i(TAG, "BindService is invoked");
		}
	}

	public static synchronized void openOldServiceConnection(Context context) {
		Log.i(TAG, "Service connction...");
		if ((context != null) && (mIPayService == null)) {
			Log.i(TAG, "mIPayService connction start...");
			context.bindService(new Intent(IPayService.class.getName()).setPackage(PUSH_ENGINE_PACKAGE), mOldConnection, 1);
			Log.i(TAG, "BindService is invoked");
		}
	}

	/**
	 * Unbinds each connection whose service field is set, catching failures separately so one does
	 * not stop the other; unlike forceCloseServiceConnection it does not clear the service fields
	 * itself.
	 */
	public static synchronized void closeServiceConnection(Context mContext) {
		try {
			if ((mContext != null) && (mPayService != null)) {
				mContext.unbindService(mNewConnection);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if ((mContext != null) && (mIPayService != null)) {
				mContext.unbindService(mOldConnection);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Also nulls both service fields, so the next open call binds again; the dead-binder retry
	 * path relies on this.
	 */
	public static synchronized void forceCloseServiceConnection(Context mContext) {
		try {
			if ((mContext != null) && (mPayService != null)) {
				mContext.unbindService(mNewConnection);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if ((mContext != null) && (mIPayService != null)) {
				mContext.unbindService(mOldConnection);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		mPayService = null;
		mIPayService = null;
	}

	/**
	 * One-shot notification used by the observer forms of open and close.
	 */
	public interface IConnectionObserver {
		void onFinished();
	}

	/**
	 * Pending observers, each cleared after it runs once; a later open or close call overwrites
	 * one that is still pending.
	 */
	private static IConnectionObserver mOpenObserver = null;
	private static IConnectionObserver mCloseObserver = null;
	private static IConnectionObserver mOpenOldObserver = null;
	private static IConnectionObserver mCloseOldObserver = null;

	/**
	 * When already bound, notifies the observer at once on the calling thread; otherwise stores it
	 * for onServiceConnected and binds.
	 */
	public static synchronized void openServiceConnection(Context context, IConnectionObserver observer) {
		if (mPayService != null) {
			if (observer != null) {
				observer.onFinished();
			}
			return;
		}
		mOpenObserver = observer;
		if ((context != null) && (mPayService == null)) {
			context.bindService(newPayServiceIntent(), mNewConnection, 1);
		}
	}

	/**
	 * Targets the service by its interface name as the action, limited to the engine package.
	 */
	private static Intent newPayServiceIntent() {
		Intent intent = new Intent(ILepayService.class.getName());
		intent.setPackage(PUSH_ENGINE_PACKAGE);
		return intent;
	}

	/**
	 * Unbinds both services, clears the fields, then calls the observer directly, since unbinding
	 * does not deliver onServiceDisconnected. When ILepayService is not bound it just notifies the
	 * observer and returns.
	 */
	public static synchronized void closeServiceConnection(Context context, IConnectionObserver observer) {
		if (mPayService == null) {
			if (observer != null) {
				observer.onFinished();
			}
			return;
		}

		mCloseObserver = observer;

		if ((context != null) && (mPayService != null)) {
			context.unbindService(mNewConnection);
		}
		if ((context != null) && (mIPayService != null)) {
			context.unbindService(mOldConnection);
		}
		mPayService = null;
		mIPayService = null;
		if (mCloseObserver != null) {
			mCloseObserver.onFinished();
		}
		mCloseObserver = null;
	}

	/**
	 * Unboxes the flag, so a null argument throws a NullPointerException.
	 */
	public static void setShowProcessDialog(Boolean isShow) {
		SHOW_PROCESS_DIALOG = isShow.booleanValue();
	}

	/**
	 * Same as the observer form of openServiceConnection, for IPayService.
	 */
	public static synchronized void openOldServiceConnection(Context context, IConnectionObserver observer) {
		if (mIPayService != null) {
			if (observer != null) {
				observer.onFinished();
			}
			return;
		}
		mOpenOldObserver = observer;
		if ((context != null) && (mIPayService == null)) {
			context.bindService(new Intent(IPayService.class.getName()).setPackage(PUSH_ENGINE_PACKAGE), mOldConnection, 1);
		}
	}

	/**
	 * Stores the request under pay and then makes the call inside an open observer: at once when
	 * IPayService is already bound, otherwise from onServiceConnected on the main thread. No
	 * arguments are validated here.
	 */
	public static void pay(Context context, String param, IPayObserver resultInfo) {
		InvokeContext invokeContext = new InvokeContext();
		invokeContext.setContext(context);
		invokeContext.setParamString(param);
		invokeContext.setiPayObserver(resultInfo);
		Log.i("PK_PAYMENT", "=============== LepayServiceConnectionUtil:" + resultInfo);
		contexts.put(PAY, invokeContext);
		openOldServiceConnection(context, new IConnectionObserver() {
			@Override
			public void onFinished() {
				// Runs once IPayService is bound; without a login token the pay is refused.
				if (getST(context) == null) {
					callback(resultInfo, "PAY_1800");
					return;
				}
				try {
					// Runs on whichever thread called onFinished; any exception becomes PAY_9999.
					mIPayService.pay(param, resultInfo);
				} catch (Exception e) {
					Log.i(TAG, "Remote Error:" + e.getMessage());
					callback(resultInfo, "PAY_9999");
				}
			}
		});
	}
	
	/**
	 * Unlike the ILepayObserver overload, this one passes only the code string and delivers it on
	 * a new thread, so the thread calling callback never waits on the observer; a RemoteException
	 * is logged.
	 */
	private static void callback(final IPayObserver resultInfo, final String errorType) {
        new Thread() {
            @Override
            public void run() {
                try {
                    resultInfo.payResult(errorType);
                } catch (RemoteException e) {
                    Log.e(TAG, e.toString());
                }
            }
        }.start();
    }
}
