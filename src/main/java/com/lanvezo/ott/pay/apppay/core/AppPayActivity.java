/*
 * Shows a payment screen with the order details and a QR code of the pay URL, and switches to a
 * success view when a matching local broadcast arrives. onCreate first chooses the package whose R
 * classes supply the layout, view, string, drawable and color ids, which are looked up by
 * reflection in getResourceId. It then registers TradeReceiver and reads the order fields from
 * saved state or from the launching Intent before building the view. TradeReceiver passes
 * return_code and biz_trade_no to checkTradeStatus, which sets isSuccess. dispatchKeyEvent reads
 * isSuccess to decide whether Back asks to abandon the trade or simply closes, and onDestroy
 * unregisters the receiver and recycles the QR bitmap.
 */
package com.lanvezo.ott.pay.apppay.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanvezo.ott.pay.apppay.BestvAppPayManager;
import com.lanvezo.ott.pay.apppay.utils.CommonUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.text.DecimalFormat;

/**
 * 二维码展示界面
 */
public class AppPayActivity extends Activity {
	private String mTradeNo;	// 交易流水号
	/**
	 * Amount as an integer string in hundredths of the displayed unit, parsed by getShowAmount.
	 */
	private String mAmount;
	private String mItem;
	private String mDesc;
	/**
	 * Encoded into the QR image; when it is empty, no QR code is drawn.
	 */
	private String mPayUrl;
	
	private TradeReceiver mTradeReceiver = null;	// 交易信息通知
	/**
	 * Kept so onDestroy can recycle the QR bitmap once the screen is gone.
	 */
	private Bitmap mBitmap = null;
	/**
	 * Package whose R classes every get*Id helper reflects on; stays null until onCreate sets it.
	 */
	private String mPackageName = null;
	/**
	 * Set only by checkTradeStatus on a matching SUCCESS; it changes what Back, Enter and
	 * DPAD_CENTER do.
	 */
	private boolean isSuccess = false;

	/**
	 * 退出交易
	 */
	private void doInterruptPayWork() {
		PayTask payTask = BestvAppPayManager.getInstance(this.getApplicationContext()).getPayTask();
		if (payTask != null) {
			// Reports the trade as FAILED with the current trade number before the screen closes.
			payTask.notifyStatus("FAILED", mTradeNo, "UNKNOW");
		}
		finish();
	}

	/**
	 * resource id
	 * @param packageName 宿主程序application id或package name
	 * @param type 资源类型，如layout、id
	 * @param name 资源名
	 * @return 资源的id
	 */	
	public static int getResourceId(String packageName, String type, String name) {
		// -1 is returned whenever a type or name is missing or any reflection step throws.
		int id = -1;
		String rName = packageName + ".R";
		if (type == null || name == null) {
			return id;
		}
		
		String name2 = name;
		// Strips the "R.<type>." prefix used by ResourceID, e.g. "R.id.apppay_amount" becomes
		// "apppay_amount"; names without the prefix are used as given.
		if (name.startsWith("R.")) {
			try {
				int i = name2.lastIndexOf(".");
				if (i != -1) {
					name2 = name.substring(i + 1).replace(" ", "");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		try {
			// The nested R class is named with "$", e.g. packageName "a.b" and type "id" give
			// "a.b.R$id".
			Class<?> cls = Class.forName(rName + "$" + type);
			
			Field field = cls.getField(name2);
			Object object = cls.newInstance();
			id = Integer.parseInt(field.get(object).toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return id;
	}
	
	private static String getShowAmount(String amount) {
		String result = "";
		// A null or non-numeric amount throws NumberFormatException here, and it is not caught.
		int baseAmount = Integer.valueOf(amount).intValue();
		DecimalFormat decimalFormatter = new DecimalFormat("0.00");
		double value = baseAmount;
		// Divides by 100 and keeps two decimals, e.g. "1999" gives "19.99" and "5" gives "0.05".
		result = decimalFormatter.format(value / 100);
		return result;
	}

	/**
	 * 展示订单信息及二维码
	 */
	private void initPayView() {
		TextView appName = (TextView) findViewById(getResId(ResourceID.SKD_APPPAY_NAME_ID));
		TextView description = (TextView) findViewById(getResId(ResourceID.SKD_APPPAY_DESCRIPTION_ID));
		TextView amount = (TextView) findViewById(getResId(ResourceID.SKD_APPPAY_AMOUNT_ID));

		showPayInfo(appName, description, amount);
		if (!TextUtils.isEmpty(mPayUrl)) {
			// Renders the pay URL as a 360-pixel QR code and keeps it in mBitmap for onDestroy.
			mBitmap = CommonUtils.createQRCodeBitmap(mPayUrl, 360);
			if (mBitmap != null) {
				ImageView imageView = (ImageView) findViewById(getResId(ResourceID.SKD_APPPAY_SCAN_IMAGE_ID));
				imageView.setImageBitmap(mBitmap);
			}
		}
	}

	/**
	 * 注册交易信息通知receiver
	 */
	private void registerTradeReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.lanvezo.ott.pay.apppay.ACTION_PAY_NOTIFY");
		// Registered on the application context's LocalBroadcastManager, so only in-process
		// broadcasts with this action reach the receiver.
		LocalBroadcastManager.getInstance(this.getApplicationContext()).registerReceiver(mTradeReceiver, intentFilter);
	}

	/**
	 * 退出交易dialog
	 */
	private void showInterruptPayDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getStringId(ResourceID.SDK_STRING_EXIT_PAY_TITLE_ID));
		builder.setMessage(getStringId(ResourceID.SDK_STRING_EXIT_PAY_MESSAGE_ID));
		// One listener serves both buttons: each button dismisses the dialog, and only the
		// positive button abandons the trade.
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
				if (DialogInterface.BUTTON_POSITIVE == whichButton) {
					doInterruptPayWork();
				}
			}
		};
		builder.setPositiveButton(getStringId(ResourceID.SDK_STRING_EXIT_PAY_CONFIRM_ID), listener);
		builder.setNegativeButton(getStringId(ResourceID.SDK_STRING_EXIT_PAY_CANCEL_ID), listener);

		// A cancelled dialog closes without calling doInterruptPayWork, so the trade stays open.
		builder.setCancelable(true);
		builder.create();
		builder.show();
	}
	
	/**
	 * Shared by the pay view and the success view, which pass in different TextViews for the same
	 * three fields.
	 */
	private void showPayInfo(TextView appName, TextView description, TextView amount) {
		String appNameText = CommonUtils.getAppName(this.getApplicationContext());
		appName.setText(appNameText);
		
		String descText = "";
		if (TextUtils.isEmpty(mDesc)) {
			descText = mItem;
		} else {
			// Joins item and description with "*", e.g. "VIP" and "1 month" give "VIP*1 month".
			descText = mItem + "*" + mDesc;
		}
		description.setText(descText);
		
		String amountText = "￥" + getShowAmount(mAmount) + "元";
		amount.setText(amountText);
	}
	
	private void showSuccessView() {
		// Hides the QR and order panels and shows the result panels, then fills the result panel's
		// own fields.
		findViewById(getResId(ResourceID.SKD_APPPAY_MESSAGE_LAYOUT_ID)).setVisibility(View.GONE);
		findViewById(getResId(ResourceID.SKD_APPPAY_RIGHT_LAYOUT_ID)).setVisibility(View.GONE);
		findViewById(getResId(ResourceID.SKD_APPPAY_BUYINFO_LAYOUT_ID)).setVisibility(View.GONE);
		findViewById(getResId(ResourceID.SKD_APPPAY_RESULT_LAYOUT_ID)).setVisibility(View.VISIBLE);
		findViewById(getResId(ResourceID.SKD_APPPAY_SUCCESS_LAYOUT_ID)).setVisibility(View.VISIBLE);
		TextView appName = (TextView) findViewById(getResId(ResourceID.SKD_APPPAY_NAME_VALUE_ID));
		TextView description = (TextView) findViewById(getResId(ResourceID.SKD_APPPAY_BUY_CONTENT_VALUE_ID));
		TextView amount = (TextView) findViewById(getResId(ResourceID.SKD_APPPAY_BUY_PRICE_VALUE_ID));
		showPayInfo(appName, description, amount);
		
		updateStepView();
	}

	/**
	 * 注销交易信息通知receiver
	 */
	private void unregisterTradeReceiver() {
		if (mTradeReceiver != null) {
			try {
				// Failures while unregistering are only printed, so onDestroy still reaches the
				// bitmap recycle.
				LocalBroadcastManager.getInstance(this.getApplicationContext()).unregisterReceiver(mTradeReceiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private void updateStepView() {
		ImageView one = (ImageView) findViewById(getResId(ResourceID.SKD_APPPAY_STEP_ONE_ID));
		ImageView two = (ImageView) findViewById(getResId(ResourceID.SKD_APPPAY_STEP_TWO_ID));
		TextView text1 = (TextView) findViewById(getResId(ResourceID.SKD_APPPAY_SCANE_TEXT_ID));
		TextView text2 = (TextView) findViewById(getResId(ResourceID.SKD_APPPAY_SUCCESS_TEXT_ID));
		
		// Marks step one as done and step two as current by swapping the drawables and text
		// colors.
		one.setImageResource(getDrawableId(ResourceID.SKD_APPPAY_ONE_OFF_ID));
		two.setImageResource(getDrawableId(ResourceID.SKD_APPPAY_TWO_ON_ID));
		text1.setTextColor(getResources().getColor(getColorId(ResourceID.SKD_APPPAY_F1P20_VALUE_ID)));
		text2.setTextColor(getResources().getColor(getColorId(ResourceID.SKD_APPPAY_F1P80_ID)));
	}
	
	/**
	 * Ignores every status other than SUCCESS (case-insensitive) and any other trade number;
	 * tradeNo must not be null, which TradeReceiver ensures.
	 */
	public void checkTradeStatus(String status, String tradeNo) {
		if ("SUCCESS".equalsIgnoreCase(status)) {
			if (tradeNo.equalsIgnoreCase(mTradeNo)) {
				isSuccess = true;
				showSuccessView();
			}
		}
	}
	
	@Override
    public boolean dispatchKeyEvent(KeyEvent event) {
		// Acts only on key-down, so the key-up that follows does not trigger the dialog or finish
		// a second time.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
				if (!isSuccess) {
					showInterruptPayDialog();
				} else {
					finish();
				}
				// Back is always consumed: before success it opens the confirm dialog, and after
				// success it closes the screen.
				return true;
			} else if (KeyEvent.KEYCODE_DPAD_CENTER == event.getKeyCode() || KeyEvent.KEYCODE_ENTER == event.getKeyCode()) {
				// Before success, Enter and center keys fall through to the default dispatch.
				if (isSuccess) {
					finish();
					return true;
				}
			}
		}
		return super.dispatchKeyEvent(event);
	}
	
	/**
	 * The get*Id helpers need mPackageName; called before onCreate sets it, they look up "null.R"
	 * and return -1.
	 */
	public int getColorId(String name) {
		return getResourceId(mPackageName, ResourceID.SDK_TYPE_COLOR, name);
	}
	
	public int getDimenId(String name) {
		return getResourceId(mPackageName, ResourceID.SDK_LAYOUT_DIMEN, name);
	}

	public int getDrawableId(String name) {
		return getResourceId(mPackageName, ResourceID.SDK_TYPE_DRAWABLE, name);
	}
	
	public int getLayoutId(String name) {
		return getResourceId(mPackageName, ResourceID.SDK_TYPE_LAYOUT, name);
	}
	
	public int getResId(String name) {
		return getResourceId(mPackageName, ResourceID.SDK_TYPE_ID, name);
	}
	
	public int getStringId(String name) {
		return getResourceId(mPackageName, ResourceID.SDK_TYPE_STRING, name);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The package name must be set before any id lookup; a non-empty override from AppPay
		// replaces the app's own package.
		mPackageName = getPackageName();
		String pkgName = AppPay.getOverridePkgName();
		if (!TextUtils.isEmpty(pkgName)) {
			mPackageName = pkgName;
		}

		mTradeReceiver = new TradeReceiver(AppPayActivity.this);
		registerTradeReceiver(); // 注册交易信息通知receiver
		
		// requestWindowFeature must be called before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(getLayoutId(ResourceID.SDK_LAYOUT_ID));
		
		// Restored state takes precedence over the Intent; both use the same keys that
		// onSaveInstanceState writes.
		if (savedInstanceState != null) {
			mTradeNo = savedInstanceState.getString("biz_trade_no");
			mAmount = savedInstanceState.getString("consume_fee");
			mItem = savedInstanceState.getString("item_name");
			mDesc = savedInstanceState.getString("description");
			mPayUrl = savedInstanceState.getString("pay_url");
		} else {
			Intent intent = getIntent();
			mTradeNo = intent.getStringExtra("biz_trade_no");
			mAmount = intent.getStringExtra("consume_fee");
			mItem = intent.getStringExtra("item_name");
			mDesc = intent.getStringExtra("description");
			mPayUrl = intent.getStringExtra("pay_url");
		}
		
		// Runs last because it reads the order fields set just above.
		initPayView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterTradeReceiver();
		if (mBitmap != null && !mBitmap.isRecycled()) {
			mBitmap.recycle();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys must match the ones onCreate reads back.
		outState.putString("biz_trade_no", mTradeNo);
		outState.putString("consume_fee", mAmount);
		outState.putString("item_name", mItem);
		outState.putString("description", mDesc);
		outState.putString("pay_url", mPayUrl);
	}
	
	/**
	 * Values starting with "R." are full resource names that getResourceId trims to the field
	 * name; the short values name the nested R class type.
	 */
	private static final class ResourceID {
		static final String SDK_LAYOUT_DIMEN = "dimen";
		static final String SDK_LAYOUT_ID = "R.layout.bestv_apppay_sdk_layout";
		static final String SDK_STRING_EXIT_PAY_CANCEL_ID = "R.string.bestv_apppay_sdk_exit_pay_cancel";
		static final String SDK_STRING_EXIT_PAY_CONFIRM_ID = "R.string.bestv_apppay_sdk_exit_pay_confirm";
		static final String SDK_STRING_EXIT_PAY_MESSAGE_ID = "R.string.bestv_apppay_sdk_exit_pay_message";
		static final String SDK_STRING_EXIT_PAY_TITLE_ID = "R.string.bestv_apppay_sdk_exit_pay_title";
		static final String SDK_TYPE_COLOR = "color";
		static final String SDK_TYPE_DRAWABLE = "drawable";
		static final String SDK_TYPE_ID = "id";
		static final String SDK_TYPE_LAYOUT = "layout";
		static final String SDK_TYPE_STRING = "string";
		
		static final String SKD_APPPAY_AMOUNT_ID = "R.id.apppay_amount";
		static final String SKD_APPPAY_BUYINFO_LAYOUT_ID = "R.id.buyinfo_layout";
		static final String SKD_APPPAY_BUY_CONTENT_VALUE_ID = "R.id.buy_content_value";
		static final String SKD_APPPAY_BUY_PRICE_VALUE_ID = "R.id.buy_price_value";
		static final String SKD_APPPAY_DESCRIPTION_ID = "R.id.apppay_description";
		static final String SKD_APPPAY_F1P20_VALUE_ID = "R.color.bestv_apppay_sdk_f1p20";
		static final String SKD_APPPAY_F1P80_ID= "R.color.bestv_apppay_sdk_f1p80";
		static final String SKD_APPPAY_MESSAGE_LAYOUT_ID = "R.id.message_layout";
		static final String SKD_APPPAY_NAME_ID = "R.id.apppay_name";
		static final String SKD_APPPAY_NAME_VALUE_ID = "R.id.app_name_value";
		static final String SKD_APPPAY_ONE_OFF_ID = "R.drawable.bestv_apppay_sdk_one_off";
		static final String SKD_APPPAY_RESULT_LAYOUT_ID = "R.id.result_layout";
		static final String SKD_APPPAY_RIGHT_LAYOUT_ID = "R.id.right_layout";
		static final String SKD_APPPAY_SCANE_TEXT_ID = "R.id.scan_text";
		static final String SKD_APPPAY_SCAN_IMAGE_ID = "R.id.scan_image";
		static final String SKD_APPPAY_STEP_ONE_ID = "R.id.step_one";
		static final String SKD_APPPAY_STEP_TWO_ID = "R.id.step_two";
		static final String SKD_APPPAY_SUCCESS_LAYOUT_ID = "R.id.success_layout";
		static final String SKD_APPPAY_SUCCESS_TEXT_ID = "R.id.success_text";
		static final String SKD_APPPAY_TWO_ON_ID = "R.drawable.bestv_apppay_sdk_two_on";
    }

	private static class TradeReceiver extends BroadcastReceiver {
		/**
		 * A weak reference keeps the receiver from holding the activity in memory after it is
		 * destroyed.
		 */
		private WeakReference<AppPayActivity> mMainActivityRef;

		public TradeReceiver(AppPayActivity mainActivity) {
			mMainActivityRef = new WeakReference<AppPayActivity>(mainActivity);
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			String rst = intent.getStringExtra("return_code");
			String tradeNo = intent.getStringExtra("biz_trade_no");
			// Broadcasts without a trade number are dropped, so checkTradeStatus always gets a
			// non-null tradeNo from here.
			if (tradeNo != null) {
				AppPayActivity mainActivity = null;
				if (mMainActivityRef != null) {
					mainActivity = mMainActivityRef.get();
					// Skips collected or finishing activities so the UI is not updated while it is
					// being torn down.
					if (mainActivity != null && !mainActivity.isFinishing()) {
						// 检测交易状态
						mainActivity.checkTradeStatus(rst, tradeNo);
					}
				}
			}
		}
	}
}
