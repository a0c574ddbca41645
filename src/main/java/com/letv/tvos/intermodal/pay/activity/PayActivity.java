/*
 * Hosts a payment-method picker: buttons built from a server payments list beside two fragments,
 * QR code and coin, stacked in one frame with one shown at a time. Focusing a button posts its
 * PaymentModel on EventBus and shows the fragment that matches its code. Key events and back
 * presses are forwarded over EventBus instead of being handled here; only the
 * EVENT_BUS_SUPER_BACK_PRESSED string event performs the real back. Load errors and confirmed
 * cancels report to LePayManager's pay listener before finishing, and onDestroy unregisters from
 * EventBus and releases LePayManager.
 */
package com.letv.tvos.intermodal.pay.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.letv.core.log.LetvLogger;
import com.letv.core.scaleview.ScaleButton;
import com.letv.core.scaleview.ScaleLinearLayout;
import com.letv.coresdk.request.RequestCallback;
import com.letv.tvos.intermodal.b.ResourceUtils;
import com.letv.tvos.intermodal.base.BaseActivity;
import com.letv.tvos.intermodal.pay.LePayManager;
import com.letv.tvos.intermodal.pay.dialog.ErrorPageHelper;
import com.letv.tvos.intermodal.pay.utils.ListUtils;
import com.letv.tvos.intermodal.pay.http.request.PaymentsRequest;
import com.letv.tvos.intermodal.pay.http.parameter.PaymentsParameter;
import com.letv.tvos.intermodal.pay.listener.OnCommonListener;
import com.letv.tvos.intermodal.pay.model.PaymentModel;
import com.letv.tvos.intermodal.pay.model.Response;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PayActivity extends BaseActivity implements View.OnFocusChangeListener, OnCommonListener {
    private static final LetvLogger LOG = new LetvLogger(PayActivity.class.getSimpleName() + " ");

    private ScaleLinearLayout paymentsContainer;
    /**
     * Last payment button that gained focus; the coin fragment events mark it selected or return
     * focus to it.
     */
    private ScaleButton selectedButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LOG.logInfo("onCreate");
        setContentView(ResourceUtils.getLayoutId("le_activity_pay"));

        // Registered in onCreate and unregistered in onDestroy; the @Subscribe methods receive
        // String events.
        EventBus.getDefault().register(this);

        paymentsContainer = (ScaleLinearLayout) findViewById(ResourceUtils.getViewId("payments"));

        QrCodeFragment qrCodeFragment = QrCodeFragment.newInstance();
        CoinFragment coinFragment = CoinFragment.newInstance();

        // Fragments are added only on first creation; after recreation the manager restores them,
        // and switchFragment finds them by tag.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(ResourceUtils.getViewId("frameLayout"), qrCodeFragment, QrCodeFragment.TAG)
                    .add(ResourceUtils.getViewId("frameLayout"), coinFragment, CoinFragment.TAG)
                    .hide(qrCodeFragment)
                    .hide(coinFragment)
                    .commit();
        }

        loadPayments();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        LePayManager.release();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every key event is posted to the bus before normal dispatch, and the return value comes
        // from super alone.
        EventBus.getDefault().post(event);
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onBackPressed() {
        // Super is not called here, so back only announces itself; superOnBackPressed performs the
        // real back when its event arrives.
        EventBus.getDefault().post(ResourceUtils.getString("EVENT_BUS_BACK_PRESSED"));
    }

    @Override
    public void onFocusChange(final View v, final boolean hasFocus) {
        // Focus, not the selected state, marks the current button, and the button's tag carries
        // the PaymentModel for switchFragment.
        if (hasFocus) {
            selectedButton = (ScaleButton) v;
            v.setSelected(false);
            PaymentModel model = (PaymentModel) v.getTag();
            switchFragment(model);
        }
    }

    @Override
    public void onConfirm(final int type) {
        // Type 1 reloads the payment list; type 2 reports code 102 to the pay listener, if set,
        // and closes.
        switch (type) {
            case 1:
                loadPayments();
                break;
            case 2:
                if (LePayManager.getPayListener() != null) {
                    LePayManager.getPayListener().onLePayFailure(102, "取消支付");
                }
                finish();
                break;
        }
    }

    @Override
    public void onCancel(final int type) {
        // Type 1 reports code 101 to the pay listener, if set, and closes.
        if (type == 1) {
            if (LePayManager.getPayListener() != null) {
                LePayManager.getPayListener().onLePayFailure(101, "数据加载失败");
            }
            finish();
        }
    }

    private void populatePayments(final List<PaymentModel> payments) {
        // Null models are skipped and index counts only added buttons, so the buttons go in list
        // order ahead of any existing children, each 56dp high with an 18dp bottom margin.
        if (!ListUtils.isEmpty(payments)) {
            int index = 0;

            for (PaymentModel model : payments) {
                if (model != null) {
                    ScaleButton button = (ScaleButton) LayoutInflater.from(this).inflate(ResourceUtils.getLayoutId("le_layout_payment"), null);
                    int buttonHeight = ResourceUtils.getDimensionPixelSize("dimen_56dp");
                    int bottomMargin = ResourceUtils.getDimensionPixelSize("dimen_18dp");
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, buttonHeight);
                    params.bottomMargin = bottomMargin;
                    button.setLayoutParams(params);
                    button.setTag(model);
                    button.setText(model.name);
                    button.setOnFocusChangeListener(this);

                    paymentsContainer.addView(button, index);
                    index++;
                }
            }
        }
        // Focusing the first child triggers onFocusChange, which shows the fragment for the first
        // payment.
        paymentsContainer.getChildAt(0).requestFocus();
    }

    private void loadPayments() {
        PaymentsRequest loader = new PaymentsRequest(this, new RequestCallback() {
            @Override
            public void callback(final int requestType, final String errorno, final String errormsg, final Object result) {
                boolean canExecute = true;
                if (result != null) {
                    Response response = (Response) result;
                    // Success here is code 10000, unlike the order requests, which use 0; any
                    // other code or a null result shows the load-error page.
                    if (response.getCode() == 10000) {
                        List<PaymentModel> payments = (List<PaymentModel>) response.getData();
                        populatePayments(payments);
                    } else {
                        canExecute = false;
                    }
                } else {
                    canExecute = false;
                }
                if (!canExecute) {
                    ErrorPageHelper.showLoadError(PayActivity.this, PayActivity.this);
                }
            }
        });
        PaymentsParameter parameter = new PaymentsParameter();
        loader.request(parameter.combineBaseParams());
    }

    private void switchFragment(PaymentModel model) {
        if (model != null) {
            // Posted before the checks, so subscribers hear every focused payment even when no
            // fragment changes.
            EventBus.getDefault().post(model);

            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction;
            QrCodeFragment qrCodeFragment = (QrCodeFragment) manager.findFragmentByTag(QrCodeFragment.TAG);
            CoinFragment coinFragment = (CoinFragment) manager.findFragmentByTag(CoinFragment.TAG);

            // WX, ALI and CNY use the QR fragment and VC the coin fragment; any other code changes
            // nothing. A transaction runs only if the target is hidden, so moving focus from WX to
            // ALI posts the new model but keeps the QR fragment as it is.
            if ("WX".equals(model.code) || "ALI".equals(model.code) || "CNY".equals(model.code)) {
                if (qrCodeFragment != null && qrCodeFragment.isHidden()) {
                    transaction = manager.beginTransaction().hide(coinFragment).show(qrCodeFragment);
                } else {
                    return;
                }
            } else if ("VC".equals(model.code)){
                if (coinFragment != null && coinFragment.isHidden()) {
                    transaction = manager.beginTransaction().hide(qrCodeFragment).show(coinFragment);
                } else {
                    return;
                }
            } else {
                return;
            }
            transaction.commit();
        }
    }

    @Subscribe
    public void setPaymentFocusedOrSelected(String event) {
        if (ResourceUtils.getString("EVENT_BUS_COIN_FRAGMENT_FOCUSED").equals(event)) {
            if (selectedButton != null) {
                selectedButton.setSelected(true);
            }
        } else if (ResourceUtils.getString("EVENT_BUS_COIN_FRAGMENT_UNFOCUSED").equals(event)) {
            if (selectedButton != null) {
                selectedButton.requestFocus();
            }
        }
    }

    @Subscribe
    public void superOnBackPressed(String event) {
        if (ResourceUtils.getString("EVENT_BUS_SUPER_BACK_PRESSED").equals(event)) {
            super.onBackPressed();
        }
    }

    /**
     * Does nothing for a null context; the intent carries no extras.
     */
    public static void start(final Context context) {
        LOG.logInfo("open");
        if (context != null) {
            Intent intent = new Intent(context, PayActivity.class);
            context.startActivity(intent);
        }
    }
}
