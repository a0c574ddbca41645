/*
 * Shows one payment screen for an order that has already been created. It reads the create
 * request, the created-order result, the caller's package name and a debug flag from the Intent.
 * It fills a header with the product name, price and caller icon, then builds a SlideTab with one
 * tab per payment channel. Choosing a tab calls showPayFragment, which builds at most one fragment
 * per channel type, caches it, and hides the previous fragment instead of removing it. The Back
 * key and the cancel button both lead to showCancelDialog, which notifies PayController, cancels
 * the order when it has a code, and finishes the activity.
 */
package com.pridelix.wspay.ui.pay;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.pridelix.wspay.R;
import com.pridelix.wspay.model.util.Logger2;
import com.pridelix.wspay.model.pay.OrderChangeResEntity;
import com.pridelix.wspay.model.pay.OrderCreateReqEntity;
import com.pridelix.wspay.model.pay.OrderCreateResEntity;
import com.pridelix.wspay.model.pay.OrderQueryReqEntity;
import com.pridelix.wspay.model.pay.PayController;
import com.pridelix.wspay.model.volley.ResponseCallback;
import com.pridelix.wspay.ui.view.SlideTab;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class PayMixActivity extends FragmentActivity implements SlideTab.OnTabChangeListener, View.OnClickListener {

	private FillPageView fillPageView;
	private SlideTab slideTab;
	private TextView nameText;
	private TextView moneyText;
	private Button cancelButton;
	private ImageView payIcon;

	/**
	 * Carries only the order code. showCancelDialog reads it.
	 */
	private OrderQueryReqEntity queryRequest;
	private OrderCreateReqEntity createRequest;
	/**
	 * Must be present in the Intent under "OrderCreateResEntity", because initViews reads it
	 * without a null check.
	 */
	private OrderCreateResEntity orderCreateResult;
	private String thirdPackageName;
	private Context context;
	/**
	 * Maps channel type to its fragment. This class never removes entries, so switching back to a
	 * tab reuses the fragment that was built earlier.
	 */
	private Map<String, Fragment> fragmentCache;
	/**
	 * The fragment shown most recently. The next showPayFragment call hides it.
	 */
	private Fragment currentFragment;
	/**
	 * The same list the tabs are built from in non-test mode, so tab position i maps to
	 * channels.get(i).
	 */
	private List<OrderCreateResEntity.Channel> channels;
	private boolean debugMode = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_mix);
		context = this;
		fragmentCache = new HashMap<String, Fragment>();
		// May be null; the name, price and icon header is then left blank, and fragments are
		// created with a null app key.
		createRequest = (OrderCreateReqEntity) this.getIntent().getSerializableExtra("entity");
		thirdPackageName = this.getIntent().getStringExtra("thirdPackageName");
		debugMode =  this.getIntent().getBooleanExtra("isDebug",false);
		initViews();
	}
	private void initViews() {
		View view = findViewById(R.id.tab_view);
		slideTab = (SlideTab) view;
		slideTab.setOnTabChangeListener(this);
		slideTab.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				
			}
		});
	
		
		// Starts D-pad focus on the tab strip.
		slideTab.setFocusable(true);
		slideTab.requestFocus();

		nameText = (TextView) findViewById(R.id.tv_pop_pay_name);
		moneyText = (TextView) findViewById(R.id.tv_pop_pay_money);
		cancelButton = (Button) findViewById(R.id.btn_pop_pay_cancel);
		cancelButton.setOnClickListener(this);
		payIcon = (ImageView) findViewById(R.id.iv_pay_icon);

		fillPageView = (FillPageView) findViewById(R.id.fillPageView_pay_mode_apli);
		// Covers the screen while the header, tabs and first fragment are set up, and is hidden
		// again at the end of this method.
		fillPageView.setVisibility(View.VISIBLE);

		if (null != createRequest) {
			nameText.setText(createRequest.getProName());
			moneyText.setText(createRequest.getPrice());
			loadAppIcon(thirdPackageName);
			// Example: price "9.9" gives "9.9元". The size-27 span covers index 3 to 4, which is
			// only the suffix, and the price colour covers index 0 to 3.
			String priceString=createRequest.getPrice()+"元";
			SpannableString ss=new SpannableString(priceString);  
			ss.setSpan(new AbsoluteSizeSpan(27), createRequest.getPrice().length(), priceString.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.pay_txt_price)), 0, createRequest.getPrice().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// Replaces the plain price text set a few lines above.
			moneyText.setText(ss);
		}

		orderCreateResult = (OrderCreateResEntity) this.getIntent().getSerializableExtra("OrderCreateResEntity");
		queryRequest = new OrderQueryReqEntity();
		queryRequest.setOrderCode(orderCreateResult.getOrderCode());
		Logger2.debug("PayMixActivity", "--------------"+queryRequest.toString());
		
		List<String> infos = new LinkedList<String>();
		OrderChangeResEntity orderChangeResEntity = new OrderChangeResEntity();
		int index = 0;
		String channelType = "";
		String payType = "";
		channels = orderCreateResult.getChannels();
		// A test order gets a single tab, index stays 0, and the order is routed to the
		// "test"/"SCAN" fragment.
		if ("1".equals(orderCreateResult.getIsTest())) {
			infos.add("全额免单");
			channelType = "test";
			payType = "SCAN";
		} else {
			// Example: channels [A, B, C] with default type B give three tab labels and index 1.
			// If several channels match, the last one wins. If none match, index stays 0. At least
			// one channel is required, because the payType lookup below reads channels.get(index).
			channelType = orderCreateResult.getDefaultChannelType();
			index = 0;
			for (OrderCreateResEntity.Channel channel : orderCreateResult.getChannels()) {
				infos.add(channel.getChannelTypeShowName());
				if (channelType.equals(channel.getChannelType())) {
					index = infos.size() - 1;
				}
			}
			payType = orderCreateResult.getChannels().get(index).getPayReqType();
		}
		// The fragment for the selected channel is shown before the tabs are set.
		showPayFragment(channelType, payType);
		Logger2.info("PayMixActivity", "-createOrder-onJsonSuccess-index = " + index);
		slideTab.setTabs(infos, index);
		fillPageView.setVisibility(View.GONE);

	}



	@Override
	public void onTabSelected(int index) {
		Logger2.info("PayMixActivity", "onTabChange index = " + index);
		// In test mode every tab index maps to the same cached "test" fragment.
		if ("1".equals(orderCreateResult.getIsTest())) {
			showPayFragment("test", "SCAN");
		} else {
			switchChannel(index, channels);
		}
	}

	/**
	 * index must lie within channels, which holds when the tabs were built from this list.
	 */
	private void switchChannel(int index, List<OrderCreateResEntity.Channel> channels) {
		showPayFragment(channels.get(index).getChannelType(), channels.get(index).getPayReqType());
	}

	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		// Only the cancel button registers this listener.
		if (viewId == R.id.btn_pop_pay_cancel) {
			showCancelDialog();
		}
	}

	/**
	 * If the package is not found, the icon is left unchanged and the exception is only printed.
	 */
	private void loadAppIcon(String thirdPackageName) {
		try {
            PackageManager pm = getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(thirdPackageName, PackageManager.GET_META_DATA);
            Drawable icon = packageInfo.applicationInfo.loadIcon(pm);
            payIcon.setImageDrawable(icon);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
	}

	/**
	 * "CLICK" builds a PayModeGdFragment and "SCAN" builds a PayModeOthersFragment. Both receive
	 * the channel type and the order code.
	 */
	private void showPayFragment(String channelType, String payType) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		Fragment fragment = fragmentCache.get(channelType);
		if (fragment == null) {
			// The app key is null when the Intent carried no create request.
			String appKey = null == createRequest ? null : createRequest.getAppKey();
			switch (payType) {
			case "CLICK":
				fragment = PayModeGdFragment.newInstance(channelType,appKey,orderCreateResult.getOrderCode());
				break;
			case "SCAN":
				fragment = PayModeOthersFragment.newInstance(channelType, appKey,"1".equals(orderCreateResult.getIsTest()),orderCreateResult.getOrderCode());
				break;
			}
			// The new fragment is added into the R.id.view_pager container and cached under its
			// channel type in the same call.
			transaction.add(R.id.view_pager, fragment, null);
			fragmentCache.put(channelType, fragment);
		}

		// Hiding rather than removing keeps each channel fragment's view and loaded state while
		// another tab is shown.
		if (null != currentFragment) {
			transaction.hide(currentFragment);
		}

		currentFragment = fragment;
		transaction.show(fragment);
		transaction.commit();
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back shows the dialog and consumes the event, so the default Back handling does not run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showCancelDialog();
			return true;
		}
		// Moves focus back up to the tabs, but still passes the event on to the default handling.
		if(keyCode == KeyEvent.KEYCODE_DPAD_UP){
			slideTab.requestFocus(View.FOCUS_UP,null);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	 @Override
	 public void onWindowFocusChanged(boolean hasFocus) {
	        super.onWindowFocusChanged(hasFocus);
	        // Runs on every window focus change, whether focus was gained or lost.
	        cancelButton.setFocusable(true);
	    }

	private void showCancelDialog() {
			final PayCancelDialog dialog = new PayCancelDialog(this);
			dialog.getTitleText().setText("是否放弃本次支付？");
			dialog.getCancelButton().setText("取消");
			dialog.getOkButton().setText("确定");
			// 立即放弃
			dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// With no order code, listeners are notified with an empty string. Otherwise
					// they are notified with the code and a server cancel is sent, and both of its
					// callbacks ignore the outcome.
					if (null == queryRequest || TextUtils.isEmpty(queryRequest.getOrderCode())) {
						PayController.notifyPayChanged("");
					} else {
						PayController.notifyPayChanged(queryRequest.getOrderCode());
						PayController.cancelOrder(context, queryRequest.getOrderCode(), new ResponseCallback<String>() {
							
							@Override
							public void onSuccess(String entity) {
								
							}
							
							@Override
							public void onError(int errorCode, Exception error) {
								
							}
						});
					}
					// Finishes right away without waiting for the cancel response.
					finish();
				}
			});

			// 取消
			dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
		
	}
	
}
