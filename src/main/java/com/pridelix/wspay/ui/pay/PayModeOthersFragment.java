/*
 * Shows one payment mode of an order and waits until it is paid. In test mode it shows a
 * placeholder and, after one second, the success dialog. Otherwise it calls
 * PayController.changeOrderPayType, draws the returned URL as a QR code and starts a Timer. Each
 * second the Timer sends message 0 to pollHandler, which runs queryOrder, and a PAID status stops
 * the timer and opens the success dialog, whose OK button finishes the Activity. Hiding the
 * fragment or stopping it halts polling, and showing or starting it resumes polling.
 */
package com.pridelix.wspay.ui.pay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pridelix.wspay.R;
import com.pridelix.wspay.model.util.Logger2;
import com.pridelix.wspay.model.pay.OrderChangeResEntity;
import com.pridelix.wspay.model.pay.OrderQueryReqEntity;
import com.pridelix.wspay.model.pay.PayController;
import com.pridelix.wspay.model.volley.ActivityHelper;
import com.pridelix.wspay.model.volley.ResponseCallback;
import com.lenovo.stv.payment.utils.QRCodeEncoder;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class PayModeOthersFragment extends Fragment implements View.OnClickListener {

    private View rootView = null;

    private Context activity;

    private String payMode;
    private String appKey;

    /**
     * When true, no order is loaded and no polling starts: setupView reports success after one
     * second instead.
     */
    private boolean isTest = false;

    private String orderCode;

    private ProgressBar progressBar;

    private View failView;

    private LinearLayout contentLayout;
    private Button retryButton;

    /**
     * Kept so that onDestroy can recycle it.
     */
    private Bitmap qrBitmap = null;

    /**
     * Stays null until changeOrderPayType succeeds, and onStart uses that as the sign that polling
     * may resume.
     */
    private OrderChangeResEntity orderChangeEntity;

    /**
     * Set by startPolling and cancelled and nulled on hide and stop; a PAID reply cancels it
     * without nulling it.
     */
    private Timer pollTimer;
    private TimerTask pollTask;
    private QrViewHolder qrViews;

    /**
     * Guards showPaySuccess so that the success dialog opens at most once, for example when the
     * test-mode delay and a PAID reply both reach it.
     */
    private boolean successShown = false;

    /**
     * The argument keys here must match the ones onCreateView reads back.
     */
    public static PayModeOthersFragment newInstance(String payMode,String appKey, boolean isTest, String orderCode) {
        PayModeOthersFragment fragment = new PayModeOthersFragment();
        Bundle args = new Bundle();
        args.putString("pay_mode", payMode);
        args.putString("app_key", appKey);
        args.putBoolean("is_test", isTest);
        args.putString("order_code", orderCode);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A Handler built without a Looper uses the Looper of the thread that constructs the fragment,
     * so queryOrder runs there and not on the Timer's own thread.
     */
    private Handler pollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    queryOrder();
                    break;
            }
        }
    };

    /**
     * First query fires after 1000 ms, then every 1000 ms until the timer is cancelled. A call
     * while the pollTimer field is still set does nothing, so no second Timer runs beside it.
     */
    private void startPolling() {
        if (pollTimer != null) {
            return;
        }
        pollTimer = new Timer();
        pollTask = new TimerTask() {
            @Override
            public void run() {
                // TimerTask.run executes on the Timer thread, so it only posts message 0 and
                // leaves the request and the UI work to pollHandler.
                pollHandler.sendEmptyMessage(0);
            }
        };
        pollTimer.schedule(pollTask, 1000, 1000);
    }

    /**
     * Holds the QR area's views, looked up in the root view; the tips text always starts hidden.
     */
    private class QrViewHolder {
        TextView tipsText;
        TextView descriptionText;
        ImageView qrImage;
        View qrContent;

        public QrViewHolder(View parent) {
            descriptionText = (TextView) parent.findViewById(R.id.tv_pop_pay_description);
            tipsText = (TextView) parent.findViewById(R.id.tv_qr_tips);
            tipsText.setVisibility(View.GONE);

            qrImage = (ImageView) parent.findViewById(R.id.iv_pay_qr);
            qrContent = parent.findViewById(R.id.ly_pay_qr_content);
        }
    }

    private void setupView(View parent) {
        qrViews = new QrViewHolder(parent);
        if (isTest) {
            // 免单流程
            qrViews.qrContent.setBackgroundColor(Color.TRANSPARENT);
            qrViews.qrImage.setBackgroundResource(R.drawable.pay_action);
            qrViews.qrImage.setVisibility(View.VISIBLE);
            qrViews.descriptionText.setText("免单交易中，请稍后...");

            failView.setVisibility(View.INVISIBLE);
            contentLayout.setVisibility(View.VISIBLE);
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Skipped once the fragment has left its Activity within that second.
                    if (getActivity() != null) {
                        showPaySuccess();
                    }
                }
            }, 1000);
        } else {
            // orderChangeEntity is non-null here, because only loadPayOrder's success callback
            // reaches this branch, after it stores the response.
            renderQrCode(qrViews.qrImage, orderChangeEntity.getUrl());
            qrViews.qrImage.setVisibility(View.VISIBLE);
            qrViews.descriptionText.setText(orderChangeEntity.getPayDescription());
        }
    }

    private void renderQrCode(ImageView qrImageView, String content) {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int mScreenWidth = dm.widthPixels;
        Logger2.debug("dev", "mScreenWidth = " + mScreenWidth);
        // The QR code's side is half the screen width in pixels, so a screen 1920 px wide gives a
        // 960 px code; if the encoder returns null, the image view keeps what it had.
        qrBitmap = QRCodeEncoder.syncEncodeQRCode(content, mScreenWidth / 2);
        if (qrBitmap != null) {
            qrImageView.setImageBitmap(qrBitmap);
        }
    }

    /**
     * Shows the spinner and sends the pay-mode change. On error it shows the fail view with its
     * retry button. On success it stores the response, builds the QR views and starts polling.
     */
    private void loadPayOrder(String payMode) {
        progressBar.setVisibility(View.VISIBLE);
        failView.setVisibility(View.GONE);
        PayController.changeOrderPayType(activity, appKey, orderCode, payMode, new ResponseCallback<OrderChangeResEntity>() {
            @Override
            public void onError(int requestCode, Exception error) {
                progressBar.setVisibility(View.INVISIBLE);
                failView.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.INVISIBLE);
                // Focus moves to retry only while the fragment is visible, so a hidden fragment
                // does not take focus.
                if (isVisible()) {
                    retryButton.requestFocus();
                }
            }

            @Override
            public void onSuccess(OrderChangeResEntity responseData) {
                progressBar.setVisibility(View.INVISIBLE);
                failView.setVisibility(View.INVISIBLE);
                contentLayout.setVisibility(View.VISIBLE);
                orderChangeEntity = responseData;
                setupView(rootView);
                startPolling();
            }
        });
    }

    /**
     * One status check for the order, run each second by pollHandler. Errors are only logged, and
     * the next tick asks again.
     */
    private void queryOrder() {
        OrderQueryReqEntity OrderQueryReqEntity = new OrderQueryReqEntity();
        OrderQueryReqEntity.setOrderCode(orderCode);
        Logger2.debug("PayModeOthersFragment", "queryOrder mPayMode = " + payMode);
        // The check is skipped when the fragment is no longer attached, because the request needs
        // the Activity.
        if (getActivity() == null) {
            return;
        }
        PayController.queryPayInfo(getActivity(), OrderQueryReqEntity, new ResponseCallback<Map<String, String>>() {
            @Override
            public void onError(int requestCode, Exception error) {
                Logger2.debug("PayModeOthersFragment", "onRequestFail, code = " + requestCode);
            }

            @Override
            public void onSuccess(Map<String, String> responseData) {
                Logger2.debug("PayModeOthersFragment", "onJsonSuccess");
                if (responseData == null) {
                    return;
                }
                String status = responseData.get("status");
                if (status.equals("PAID")) {
                    // Hiding or stopping may already have cancelled and cleared the timer.
                    if (pollTimer != null) {
                        pollTimer.cancel();
                    }
                    if (pollTask != null) {
                        pollTask.cancel();
                    }
                    ActivityHelper.cancelRequests(getActivity(), getActivity());
                    showPaySuccess();
                } else if (status.equals("UNPAID")) {

                }
            }
        });
    }

    /**
     * Reached from the test-mode delay and from a PAID reply. It hides the QR code and
     * description, then shows a dialog that has only an OK button, and OK closes the host
     * Activity.
     */
    private void showPaySuccess() {
        if (successShown) {
            return;
        }
        successShown = true;
        qrViews.descriptionText.setVisibility(View.INVISIBLE);
        qrViews.qrContent.setVisibility(View.INVISIBLE);
        final PayCancelDialog dialog = new PayCancelDialog(getActivity());
        dialog.getTitleText().setText("恭喜您付款成功!");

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

    /**
     * Initialize
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a container no view is built and no order is loaded.
        if (null == container) {
            return null;
        }
        // With a null parent the root element's XML layout params are not applied when inflating.
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_pay_mode_apli, null, false);
        activity = getActivity();

        payMode = getArguments().getString("pay_mode");
        appKey = getArguments().getString("app_key");

        isTest = getArguments().getBoolean("is_test");
        orderCode = getArguments().getString("order_code");

        failView = rootView.findViewById(R.id.pay_fragment_fail);

        progressBar = (ProgressBar) rootView.findViewById(R.id.progress);

        retryButton = (Button) rootView.findViewById(R.id.retry_btn);
        retryButton.setFocusable(true);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry sends the same pay mode again; when the host is PayMixActivity, focus then
                // goes to its tab_view.
                loadPayOrder(payMode);
                if (getActivity() instanceof PayMixActivity) {
                    getActivity().findViewById(R.id.tab_view).requestFocus();
                }
            }
        });
        contentLayout = (LinearLayout) rootView.findViewById(R.id.ll_pay_content);
        // failView, progressBar, retryButton and contentLayout must all be looked up before this
        // point, because loadPayOrder and setupView use them.
        if (!isTest) {
            loadPayOrder(payMode);
        } else {
            setupView(rootView);
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (qrBitmap != null && !qrBitmap.isRecycled()) {
            qrBitmap.recycle();
            qrBitmap = null;
        }
        // Removes any queued message 0, so that no queryOrder runs after the fragment is
        // destroyed.
        pollHandler.removeCallbacksAndMessages(null);
        System.gc();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        Logger2.debug("PayModeOthersFragment", "hidden = " + hidden + ", mPayMode = " + payMode);
        // On hide, both timer objects are cancelled and nulled, and any queued messages are
        // dropped, so no query runs while hidden. On show, polling restarts unless in test mode.
        if (hidden) {
            if (pollTimer != null) {
                pollTimer.cancel();
                pollTimer = null;
            }
            if (pollTask != null) {
                pollTask.cancel();
                pollTask = null;
            }
            pollHandler.removeCallbacksAndMessages(null);
        } else if (!isTest) {
            startPolling();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Polling that onStop halted starts again once the order is loaded and the fragment shown.
        if (orderChangeEntity != null && !isHidden()) {
            startPolling();
        }
    }

    @Override
    public void onStop() {
        // Stopping cancels and nulls the timer like hiding does, so onStart can schedule a fresh
        // one.
        super.onStop();
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
        if (pollTask != null) {
            pollTask.cancel();
            pollTask = null;
        }
        ActivityHelper.cancelRequests(getActivity(), getActivity());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

}
