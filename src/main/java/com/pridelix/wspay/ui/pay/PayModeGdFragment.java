/*
 * Runs the "CLICK" style payment for one channel. onCreateView reads the mode, app key and order
 * code from the arguments and calls loadPayInfo, which asks PayController to switch the order to
 * this mode. On success the fragment shows the returned description and info rows and wires the
 * confirm button. On error it shows a fail view whose retry button repeats the request. Confirm
 * first tries the children-lock service, and the confirmation dialog opens either at once or after
 * the lock check passes. Confirming there calls payByGd behind a loading dialog. Success shows a
 * one-time success dialog, and failure shows a toast.
 */
package com.pridelix.wspay.ui.pay;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.pridelix.wspay.R;
import com.pridelix.wspay.model.util.Logger2;
import com.pridelix.wspay.model.aidl.ChildrenLockConnector;
import com.pridelix.wspay.model.pay.OrderChangeResEntity;
import com.pridelix.wspay.model.pay.PayController;
import com.pridelix.wspay.model.volley.ActivityHelper;
import com.pridelix.wspay.model.volley.ResponseCallback;
import com.pridelix.wspay.ui.childrenlock.ChildrenLockManager;
import com.pridelix.wspay.ui.view.LoadingDialog;

import java.util.Map;

public class PayModeGdFragment extends Fragment {
	/**
	 * payMode, appKey and orderCode are set from the arguments in onCreateView.
	 */
	private String payMode;
	private String appKey;
	private String orderCode;
	private Context hostActivity;
	private View rootView = null;
	private View failView;

	private TextView hintText;
	private TextView reminderText;
	private Button retryButton;
	
	private RelativeLayout contentLayout;
	private RelativeLayout clickLayout;
	/**
	 * Stays null until the first successful load. initViews dereferences it.
	 */
	private OrderChangeResEntity payInfo;
	private ProgressBar progressBar;

    private Button confirmButton;

	private LinearLayout infoLayout;


	/**
	 * Makes showSuccessDialog run at most once per fragment instance.
	 */
	private boolean successShown = false;

	/**
	 * Example: key "Total" and value "9.90" give "Total  9.90" (length 11). Size 30 and the title
	 * colour cover index 0 to 6, the key plus one space. Size 60, italic and the amount colour
	 * cover index 6 to 11, the second space plus the value. The last two spans start and end at
	 * the string's length.
	 */
	private SpannableString buildAmountText(String key,String value) {
		String str = key+"  ";
		StringBuilder sb = new StringBuilder(str).append(value);
		SpannableString sstr = new SpannableString(sb.toString());
		sstr.setSpan(new AbsoluteSizeSpan(30), 0, key.length()+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		sstr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.pay_txt_dialog_title)), 0, key.length()+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		sstr.setSpan(new AbsoluteSizeSpan(60), key.length()+1, sstr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		sstr.setSpan( new StyleSpan(Typeface.ITALIC), key.length()+1, sstr.length(),  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
		sstr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.pay_txt_amount)), key.length() + 1,
				sstr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		sstr.setSpan(new AbsoluteSizeSpan(30), sstr.length(), sstr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		sstr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.pay_txt_dialog_title)), sstr.length(), sstr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return sstr;
	}
	
	/**
	 * Copies both values into ChildrenLockManager's static fields before branching. "-1" opens the
	 * confirmation dialog directly. Any other value creates a ChildrenLockManager and opens the
	 * dialog only when it reports true. success must be non-null, because equals is called on it.
	 */
	ChildrenLockConnector.ChildrenLockListener serviceCallback = new ChildrenLockConnector.ChildrenLockListener() {
		
		@Override
		public void onChildrenLockInfo(final String success, String message) {
			
			
			ChildrenLockManager.NOT_SET = success;
			ChildrenLockManager.NOT_SET_ALT = message;
			if (success.equals("-1")) {
				showConfirmDialog();
				
			} else {
				ChildrenLockManager mChildrenLockManager = new ChildrenLockManager(getContext());
				mChildrenLockManager.setCallback(new ChildrenLockManager.LockResultCallback() {
					
					@Override
					public void onResult(boolean result) {
						if(result)
							showConfirmDialog();
						
					}
				});
			}
		}
	};

	/**
	 * The values are stored in the arguments Bundle, which Fragment keeps across recreation.
	 * onCreateView reads them back from there.
	 */
	public static PayModeGdFragment newInstance(String payMode, String appKey,String orderCode) {
		PayModeGdFragment fragment = new PayModeGdFragment();
		Bundle args = new Bundle();
		args.putString("pay_mode", payMode);
		args.putString("app_key", appKey);
		args.putString("order_code", orderCode);
		fragment.setArguments(args);
		return fragment;
	}
	
	/**
	 * Requires rootView and payInfo, so it is only called from the success callback of
	 * loadPayInfo.
	 */
	private void initViews() {

		infoLayout = (LinearLayout) rootView.findViewById(R.id.pay_info);

		confirmButton =(Button) rootView.findViewById(R.id.btn_pay_gd_confirm);

		hintText = (TextView) rootView.findViewById(R.id.tv_pay_gd_hint);
		hintText.setText(payInfo.getPayDescription());

		reminderText = (TextView) rootView.findViewById(R.id.tv_pay_gd_reminder);

		// A null showInfo map adds a placeholder layout. Otherwise one centred TextView is added
		// per entry, in the map's iteration order.
		if(payInfo.getShowInfo()==null)
		{
			View view=LayoutInflater.from(hostActivity).inflate(R.layout.pay_gdinfo_query_null, null, false);
			infoLayout.addView(view);
		}
		else
		{
			for(Map.Entry<String,String> entry:payInfo.getShowInfo().entrySet())
			{
				TextView mTextView=new TextView(hostActivity);
				mTextView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
				mTextView.setText(buildAmountText(entry.getKey(),entry.getValue()));
				LinearLayout.LayoutParams linearLayout=new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
				linearLayout.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER;
				infoLayout.addView(mTextView, linearLayout);
			}
		}

        confirmButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

					// When connect returns false, no service callback is awaited and the dialog
					// opens at once. When it returns true, serviceCallback decides.
					boolean isScuess = ChildrenLockConnector.getInstance(hostActivity).connect(serviceCallback);
					if (!isScuess) {
						showConfirmDialog();
					}
					Logger2.info("PayMixActivity", "isScuess = "+isScuess);

			}
		});

		// Puts focus on confirm so that a D-pad OK press triggers it.
		confirmButton.requestFocus();
	}

	private void loadPayInfo(String payMode) {
		// The progress bar is shown and the fail view hidden while the request runs. Both
		// callbacks hide the progress bar again.
		progressBar.setVisibility(View.VISIBLE);
		failView.setVisibility(View.GONE);
		PayController.changeOrderPayType(hostActivity, appKey, orderCode, payMode, new ResponseCallback<OrderChangeResEntity>() {
			@Override
			public void onSuccess(OrderChangeResEntity entity) {
				progressBar.setVisibility(View.INVISIBLE);
				failView.setVisibility(View.INVISIBLE);
				contentLayout.setVisibility(View.VISIBLE);
				clickLayout.setVisibility(View.VISIBLE);
				payInfo = entity;
				initViews();
			}

			@Override
			public void onError(int errorCode, Exception error) {
				progressBar.setVisibility(View.INVISIBLE);
				failView.setVisibility(View.VISIBLE);
				contentLayout.setVisibility(View.INVISIBLE);	
				// infoLayout is only set after the first successful initViews, so an error on the
				// first load finds it null.
				if(null != infoLayout){
					infoLayout.setVisibility(View.INVISIBLE);
				}
				// A fragment that showPayFragment has hidden behind another tab does not take
				// focus.
				if(isVisible()){
					retryButton.requestFocus();
				}
				Logger2.info("SlideTab", "((Activity)mContext).getCurrentFocus() = "+((Activity)hostActivity).getCurrentFocus());
			}
		});
	}

	private void showConfirmDialog() {
		final PayCancelDialog dialog = new PayCancelDialog(getActivity());
		dialog.getTitleText().setText("确认进行本次支付？");
		dialog.getCancelButton().setText("取消");
		dialog.getOkButton().setText("确定");
		dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				final LoadingDialog loadingDialog = new LoadingDialog(getActivity(),"正在支付中...");
				loadingDialog.show();
				PayController.payByGd(getActivity(), appKey,orderCode,payMode, new ResponseCallback<String>() {
					
					@Override
					public void onSuccess(String entity) {
						loadingDialog.dismiss();
						// The success dialog below is created with getActivity().
						ActivityHelper.finishActivities(getActivity(), getActivity());
						showSuccessDialog();
					}
					
					@Override
					public void onError(int errorCode, Exception error) {
						loadingDialog.dismiss();
						Logger2.error("广电支付失败", error.getMessage());
						// errorCode -1 gives the busy message. Any other code with message "x"
						// gives "扣费失败：x". A null or empty message gives "扣费失败" alone.
						String info = "";
						if (errorCode == -1) {
							info = "系统繁忙,请稍后重试";
						} else {
							String message = error.getMessage();
							if (message != null && !message.equals("")) {
								info = "："+message;
							} 
							info = "扣费失败"+info;
						}
						Toast.makeText(getActivity(), info, Toast.LENGTH_LONG).show();
					}
				});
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
		// Focus starts on cancel, so an immediate OK press dismisses the dialog instead of paying.
		dialog.getCancelButton().requestFocus();
	}
	private void showSuccessDialog() {
		if(successShown){
			return;
		}
		successShown = true;
		final PayCancelDialog dialog = new PayCancelDialog(getActivity());
		dialog.getTitleText().setText("恭喜您付款成功!");
		// Only the OK button is shown, and it finishes the host activity.
		dialog.setCancelLayoutHidden(true);
		dialog.getOkButton().setText("确定");
		dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				getActivity().finish();
			}
		});
		dialog.show();
	
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = layoutInflater.inflate(R.layout.fragment_pay_mode_guangdian, container, false);
		hostActivity = getActivity();
		// getArguments must be non-null, so the fragment has to be created through newInstance.
		payMode = getArguments().getString("pay_mode");
		appKey = getArguments().getString("app_key");
		orderCode= getArguments().getString("order_code");
		failView = rootView.findViewById(R.id.pay_fragment_fail);
		contentLayout = (RelativeLayout) rootView.findViewById(R.id.ll_pay_gd_content);
		progressBar = (ProgressBar) rootView.findViewById(R.id.progress);
		retryButton = (Button) rootView.findViewById(R.id.retry_btn);
		retryButton.setFocusable(true);
		retryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Repeats the mode-change request. When the host is PayMixActivity, focus is moved
				// back to its tab strip.
				loadPayInfo(payMode);
				if(getActivity() instanceof PayMixActivity){
					((PayMixActivity)getActivity()).findViewById(R.id.tab_view).requestFocus();
				}
			}
		});
		clickLayout = (RelativeLayout) rootView.findViewById(R.id.pay_click);
		// The click layout stays hidden until the first successful load.
		clickLayout.setVisibility(View.GONE);
		// Each time a view is created, a new changeOrderPayType request is sent for this mode.
		loadPayInfo(payMode);


		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
