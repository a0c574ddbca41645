/*
 * Creates an order for QR-code payment methods, shows its price, order number and payer, draws the
 * order's pay URL as a QR image, and polls the order status through TimerManager until it is paid.
 * Showing the page with a QR payment code creates the order once; later shows only restart the
 * timer while the code is unexpired, and hiding the page cancels it. Each timer tick queries the
 * order, and the timer's stop callback grays the image and marks it expired, after which DPAD
 * center restarts the timer and redraws the code. pendingAction records why a query was made, so
 * the shared status callback can choose between success, the cancel dialog and failure reporting;
 * it is cleared after every response.
 */
package com.letv.tvos.intermodal.pay.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.letv.core.log.LetvLogger;
import com.letv.core.scaleview.ScaleImageView;
import com.letv.core.scaleview.ScaleTextView;
import com.letv.core.utils.SharedPreferencesManager;
import com.letv.core.utils.StringUtils;
import com.letv.core.utils.ThreadUtils;
import com.letv.coresdk.request.RequestCallback;
import com.letv.tvos.intermodal.base.HiddenStateFragment;
import com.letv.tvos.intermodal.login.model.UserInfo;
import com.letv.tvos.intermodal.pay.LePayManager;
import com.letv.tvos.intermodal.pay.dialog.ErrorPageHelper;
import com.letv.tvos.intermodal.pay.dialog.PayResultNavigator;
import com.letv.tvos.intermodal.pay.http.parameter.BaseOrderParameter;
import com.letv.tvos.intermodal.pay.http.parameter.CommonCreateOrderParameter;
import com.letv.tvos.intermodal.pay.http.parameter.CpCreateOrderParameter;
import com.letv.tvos.intermodal.pay.http.parameter.QueryOrderParameter;
import com.letv.tvos.intermodal.pay.http.request.CreateOrderRequest;
import com.letv.tvos.intermodal.pay.http.request.QueryOrderRequest;
import com.letv.tvos.intermodal.pay.listener.OnCommonListener;
import com.letv.tvos.intermodal.pay.listener.OnPayResultListener;
import com.letv.tvos.intermodal.pay.listener.TimerTaskCallback;
import com.letv.tvos.intermodal.pay.model.Code;
import com.letv.tvos.intermodal.pay.model.OrderModel;
import com.letv.tvos.intermodal.pay.model.OrderStatusModel;
import com.letv.tvos.intermodal.pay.model.PaymentModel;
import com.letv.tvos.intermodal.pay.model.Response;
import com.letv.tvos.intermodal.pay.utils.BitmapGrayUtils;
import com.letv.tvos.intermodal.pay.utils.QrCodeGenerator;
import com.letv.tvos.intermodal.pay.utils.TimerManager;
import com.letv.tvos.intermodal.b.ResourceUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QrCodeFragment extends HiddenStateFragment implements OnCommonListener, OnPayResultListener, TimerTaskCallback {

	private static final LetvLogger LOG = new LetvLogger("QrCodeFragment");
	public static final String TAG = QrCodeFragment.class.getSimpleName();
	
	private OrderModel order;
	/**
	 * Set true when create-order returns code 0, even if the model is null, and never reset; it
	 * only decides whether showing the page creates a new order or resumes polling.
	 */
	private boolean paid; // 订单是否已创建
	/**
	 * Set in onStopTimerTask when an image is shown, and cleared when a new bitmap arrives in
	 * setQrCode.
	 */
	private boolean qrExpired; // 二维码是否已经过期了
	
    /**
     * Kept so an expired code can be redrawn from the same URL without creating a new order.
     */
    private String payUrl; // 二维码的 url

    private PaymentModel payment;

    // 想要执行的动作，查询订单后根据它决定后续处理：0 无，1 返回键，2 确认取消支付
    private int pendingAction = 0;

    private ScaleTextView productNameView;
    private ScaleTextView priceView;
    private ScaleTextView orderNumberView;
    private ScaleTextView accountView;
    private ScaleTextView refreshTipsView;
    private ScaleImageView qrCodeView;

    public static QrCodeFragment newInstance() {
        return new QrCodeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview = inflater.inflate(ResourceUtils.getLayoutId("le_fragment_qrcode"), null);

        bindViews(rootview);

        return rootview;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
        // Cancelling on detach stops ticks from querying for a fragment that is gone.
        TimerManager.cancel();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!isGone()) { // 未被隐藏的情况下
			if (payment != null) {
				// Only ALI, WX and CNY codes drive the QR flow; any other payment code leaves this
				// page idle.
				if ("ALI".equals(payment.code)
						|| "WX".equals(payment.code)
						|| "CNY".equals(payment.code)) { // 二维码支付
					if (paid) { // 订单已创建
						if (!qrExpired) {
							TimerManager.getInstance().setCallback(this);
							TimerManager.getInstance().start();
						}
					} else {
						// 请求获取本次支付的订单信息
						createOrder();
					}
				}
			}
		} else { // 将要被隐藏，也就是从这里切换走了
			// Polling stops while the page is hidden and resumes in the visible branch above.
			TimerManager.cancel();
		}
    }

    // 页面已隐藏、已脱离或没有所属的 Activity
    private boolean isGone() {
        return isDetached() || isHidden() || getActivity() == null;
    }

    @Subscribe
    public void setPayment(PaymentModel payment) {
        this.payment = payment;
    }

    private void bindViews(View view) {
        productNameView = (ScaleTextView) view.findViewById(ResourceUtils.getViewId("productName"));
        priceView = (ScaleTextView) view.findViewById(ResourceUtils.getViewId("productPrice"));
        orderNumberView = (ScaleTextView) view.findViewById(ResourceUtils.getViewId("orderNumber"));
        accountView = (ScaleTextView) view.findViewById(ResourceUtils.getViewId("account"));
        qrCodeView = (ScaleImageView) view.findViewById(ResourceUtils.getViewId("qrCode"));
        refreshTipsView = (ScaleTextView) view.findViewById(ResourceUtils.getViewId("refreshQrCodeTips"));
    }

    private void generateQrCode(final String url) {
    	// A null or empty URL returns before payUrl is replaced, so the previous code stays
    	// available for a redraw.
    	if (StringUtils.equalsNull(url))
    		return ;
        payUrl = url;

        // Encoding runs off the main thread at 280dp with a 10dp margin; the Bitmap is posted on
        // the bus and delivered to setQrCode on the main thread.
        ThreadUtils.startRunInSingleThread(new Runnable() {

            @Override
            public void run() {
                int size = ResourceUtils.getDimensionPixelSize("dimen_280dp");
                int margin = ResourceUtils.getDimensionPixelSize("dimen_10dp");
                try {
                    Bitmap bitmap = QrCodeGenerator.generate(url, size, margin);
                    EventBus.getDefault().post(bitmap);
                } catch (Exception e) {
                	// On failure no bitmap is posted, so qrExpired and the tips view keep their
                	// previous state.
                	LOG.logError("创建二维码失败");
                    e.printStackTrace();
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setQrCode(Bitmap bitmap) {
        // A fresh image hides the expiry tip and clears the expired flag.
        refreshTipsView.setVisibility(View.GONE);
        qrCodeView.setImageBitmap(bitmap);
        qrExpired = false;
    }

    private void showOrderInfo(String productPrice, String orderNumber) {
    	if (isGone())
    		return ;
    	
        BaseOrderParameter parameter = LePayManager.getOrderParameter();
        // The product name comes from the shared order parameter, while the price and order number
        // come from the server order; each is skipped when empty.
        if (parameter != null && parameter instanceof CpCreateOrderParameter) {
            CommonCreateOrderParameter p = (CpCreateOrderParameter) parameter;
            productNameView.setText(p.getProductName());
        }

        // 显示支付的价格
        if (!StringUtils.equalsNull(productPrice)) {
	        String price = String.format(ResourceUtils.getString("le_product_price"),
	                productPrice);
	        priceView.setText(price);
        }

        // 显示支付的用户
        Gson gson = new Gson();
        String userString = SharedPreferencesManager.getString("user_info", null);
        UserInfo userInfo = gson.fromJson(userString, UserInfo.class);
        // Without stored user_info the account line is left as laid out.
        if (userInfo != null) {
            String account = String.format(ResourceUtils.getString("le_current_account"), userInfo.getNickName());
            accountView.setText(account);
        }

        // 显示订单号
        if (!StringUtils.equalsNull(orderNumber)) {
	        String orderNumberText = String.format(ResourceUtils.getString("le_order_number"), orderNumber);
	        orderNumberView.setText(orderNumberText);
        }
    }

    private void queryOrder(String merchantNo, String orderNo, String sign) {
    	if (isGone())
    		return;
    	
        QueryOrderParameter parameter = new QueryOrderParameter(merchantNo, orderNo, sign);
        // All queries share orderStatusCallback, so each response is read by the pendingAction
        // value at the time it arrives.
        QueryOrderRequest request = new QueryOrderRequest(getActivity(), orderStatusCallback);
        request.request(parameter.combineParams());
    }
    
    private void createOrder() {
		// Polling stops before a new order is requested; otherwise ticks would keep querying the
		// previous order until the response replaces order.
		TimerManager.getInstance();
		TimerManager.cancel();

		BaseOrderParameter parameter = LePayManager.getOrderParameter();
		// A missing or different parameter type returns with the timer already stopped.
		if (parameter == null || !(parameter instanceof CpCreateOrderParameter)) {
			return;
		}

		CpCreateOrderParameter p = (CpCreateOrderParameter) parameter;
		CreateOrderRequest createOrderRequest = new CreateOrderRequest(
				getActivity(), createOrderCallback());
		createOrderRequest.request(p.combineParams());
	}

    private RequestCallback createOrderCallback() {
		return new RequestCallback() {

			@Override
			public void callback(int type, String url, String headers,
					Object data) {
				int code;
				String msg;

				if (data != null) {
					Response response = (Response) data;
					if (response.getCode() == 0) {
						OrderModel orderModel = (OrderModel) response.getData();
						order = orderModel;
						// Marked as created before the null check, so a null model still counts as
						// created and later shows will not request again.
						paid = true; // 订单已创建

						if (orderModel != null) {
							showOrderInfo(orderModel.getTotalPrice(), orderModel.getOrderNo());
							generateQrCode(orderModel.getPayUrl());
							
							// 启动查询订单任务
							// 循环检查订单的支付状态
							TimerManager.getInstance().setCallback(QrCodeFragment.this);
							TimerManager.getInstance().start();
							return ;
						} else {
							code = 101;
							msg = Code.getMessage(code, "数据加载失败");
						}
					} else {
						code = response.getCode();
						msg = Code.getMessage(code, response.getMsg());
					}
				} else {
					// A null response is reported as code 101 with the default load-failure
					// message, the same as a code-0 response without a model.
					code = 101;
					msg = Code.getMessage(code, "数据加载失败");
				}

				LOG.logError("创建订单失败：" + code + "  " + msg);
				PayResultNavigator.showPayFailure(getActivity(), code, msg, QrCodeFragment.this);
			}
		};
	}

	private void abandonPayment() {
		switch (pendingAction) {
		// pendingAction 2 (confirmed cancel) reports failure 102 through onResultCancel with
		// request code 3; pendingAction 1 (back key) shows the cancel dialog; pendingAction 0 (a
		// plain tick) does nothing, so failed polls are silent.
		case 2:
			onResultCancel(3, 102, "取消支付");
			break;
		case 1:
			ErrorPageHelper.showCancelPayDialog(getActivity(), this);
			break;
		}
	}

    private RequestCallback orderStatusCallback = new RequestCallback() {

        @Override
        public void callback(int type, String url, String headers, Object data) {
            if (data != null) {
                Response response = (Response) data;
                if (response.getCode() == 0) {
                    OrderStatusModel orderStatus = (OrderStatusModel) response.getData();
                    if (orderStatus != null) {
                        // Status 1 counts as paid; any other status is handed to abandonPayment.
                        if (orderStatus.getStatus() != 1) {
                            abandonPayment();
                        } else {
                            // A paid order on a tick or a back-key query stops the timer and shows
                            // the success dialog, using "0" when no order is held; after a
                            // confirmed cancel it is reported straight as success through
                            // onResultConfirm(0).
                            switch (pendingAction) {
                                case 0:
                                case 1:
                                	TimerManager.cancel();
                                	
                                	String totalPrice = "0";
                                	if (order != null)
                                		totalPrice = order.getTotalPrice();
                                    PayResultNavigator.showPaySuccess(getActivity(), totalPrice, QrCodeFragment.this);
                                    break;
                                case 2:
                                    onResultConfirm(0);
                                    break;
                            }
                        }
                    }
                } else {
                	LOG.logError("查询订单失败：" + response.getCode() + "\t" + response.getMsg());
                	abandonPayment();
                }
            } else {
            	LOG.logError("查询订单失败：数据加载失败");
                abandonPayment();
            }
            
            // Reset after every response, including a null status, so the next response is read as
            // a plain tick.
            pendingAction = 0;
        }
    };

    @Subscribe
    public void onBackPressed(String event) {
        if (!isGone() && ResourceUtils.getString("EVENT_BUS_BACK_PRESSED").equals(event)) {
        	// Stopping the timer first keeps a tick's response from arriving under pendingAction 1
        	// and clearing it before the back-key query returns.
        	TimerManager.cancel();
            if (order != null) {
                pendingAction = 1;
                queryOrder(order.getMerchantNo(), order.getOrderNo(), order.getSign());
            } else {
                // With no order yet there is nothing to check, so the host is asked to handle the
                // back key itself.
                EventBus.getDefault().post(ResourceUtils.getString("EVENT_BUS_SUPER_BACK_PRESSED")); // 直接退出
            }
        }
    }

    @Override
    public void onConfirm(int buttonType) {
    	if (isGone())
    		return ;
    	
        // Confirming the cancel dialog re-queries the order with pendingAction 2, so a payment
        // completed in the meantime is still reported as success instead of as failure 102.
        switch (buttonType) {
            case 2:
                // 查询支付状态
            	pendingAction = 2;
                queryOrder(order.getMerchantNo(), order.getOrderNo(), order.getSign());
                break;

            default:
                break;
        }
    }

    @Override
    public void onCancel(int buttonType) {
    	if (isGone())
    		return ;
    	// Cancelling the dialog resumes polling only when an order exists and its code has not
    	// expired; an expired code waits for DPAD center.
    	if (buttonType == 2 && paid && !qrExpired) { // 只有在未过期的情况下才启动定时任务，否则等待用户按确定按钮
			TimerManager.getInstance().setCallback(this);
			TimerManager.getInstance().start();
		}
    }

    @Override
    public void onResultConfirm(int requestCode) {
    	if (isDetached() || isHidden())
    		return ;
        // Request code 0 reports success and resets; codes 2 and 3 create a new order, which also
        // restarts the timer on success; other codes do nothing.
        switch (requestCode) {
            case 0:
                if (LePayManager.getPayListener() != null) {
                    LePayManager.getPayListener().onLePaySuccess();
                }

                LePayManager.reset();
                break;

            case 2:
            case 3:
                // 需要重新支付
            	createOrder(); // 重新获取订单，然后重新启动定时器
                break;

            default:
                break;
        }
    }

    @Override
    public void onResultCancel(int requestCode, int errorCode, String errorMsg) {
    	if (isDetached() || isHidden())
    		return ;
        // Only request codes 2 and 3 report failure with the dialog's error code and reset the
        // manager.
        if (requestCode == 2 || requestCode == 3) {
            if (LePayManager.getPayListener() != null) {
                LePayManager.getPayListener().onLePayFailure(errorCode, errorMsg);
            }

            LePayManager.reset();
        }
    }
    
    @Subscribe
	public void dispatchKeyEvent(KeyEvent event) {
		// Key events reach this fragment as bus events; DPAD center acts only on key-down and only
		// while the code is expired.
		if (event.getAction() == KeyEvent.ACTION_DOWN && !isGone() && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
			if (qrExpired) { // 只有在过期的情况下，按确定按钮，才起到刷新的作用
				TimerManager.cancel();
	            
				// 启动查询订单任务
				// 循环检查订单的支付状态
				TimerManager.getInstance().setCallback(this);
				TimerManager.getInstance().start();
				// The code is redrawn from the saved URL with no new order, so the same order
				// keeps being polled.
				generateQrCode(payUrl); // 重新生成二维码
	        }
		}
	}

	// 定时器提供的回调
	@Override
	public void onStartTimerTask() {
		if (isGone())
			return ;
		// Before an order exists a tick does nothing.
		if (order != null) {
			queryOrder(order.getMerchantNo(), order.getOrderNo(), order.getSign());
		}
	}

	@Override
	public void onStopTimerTask() { // 定时器会对我们的二维码过期做出提示
		if (isGone())
			return ;
		// An expiry before any image is shown is ignored, and qrExpired stays false.
		if (qrCodeView.getDrawable() != null) { // 只有已经有二维码的图片的情况下，才对其进行处理
			qrExpired = true;
			
			BitmapDrawable drawable = (BitmapDrawable) qrCodeView.getDrawable();
			Bitmap bitmap = drawable.getBitmap();

			// 二维码过期后，对图片进行置灰
	        Bitmap grayBitmap = BitmapGrayUtils.toGray(bitmap);
	        qrCodeView.setImageBitmap(grayBitmap);

	        // 显示二维码过期提示
	        refreshTipsView.setVisibility(View.VISIBLE);
		}
	}
}
