/*
 * Shows the current order's product, total price and payer nickname, loads the user's coin
 * balance, and pays the order from that balance with a consume request. The order is always read
 * from LePayManager's shared order parameter, and it is used only when it is a
 * CpCreateOrderParameter. The fragment talks to its host through EventBus: it receives the
 * selected PaymentModel and String events for the back key and recharge success, and it posts
 * String events when its buttons gain focus or lose it to DPAD left. Result and confirmation
 * dialogs call back through OnPayResultListener and OnCommonListener, and their codes decide
 * whether to report success, report failure, retry payment or open recharge.
 */
package com.letv.tvos.intermodal.pay.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.letv.core.log.LetvLogger;
import com.letv.core.scaleview.ScaleTextView;
import com.letv.core.utils.SharedPreferencesManager;
import com.letv.coresdk.request.RequestCallback;
import com.letv.tvos.intermodal.base.HiddenStateFragment;
import com.letv.tvos.intermodal.login.model.UserInfo;
import com.letv.tvos.intermodal.pay.LePayManager;
import com.letv.tvos.intermodal.pay.dialog.ErrorPageHelper;
import com.letv.tvos.intermodal.pay.dialog.PayResultNavigator;
import com.letv.tvos.intermodal.pay.http.parameter.BaseOrderParameter;
import com.letv.tvos.intermodal.pay.http.parameter.CoinInfoParameter;
import com.letv.tvos.intermodal.pay.http.parameter.CommonCreateOrderParameter;
import com.letv.tvos.intermodal.pay.http.parameter.CpCreateOrderParameter;
import com.letv.tvos.intermodal.pay.http.request.CoinConsumeRequest;
import com.letv.tvos.intermodal.pay.http.request.CoinInfoRequest;
import com.letv.tvos.intermodal.pay.listener.OnCommonListener;
import com.letv.tvos.intermodal.pay.listener.OnPayResultListener;
import com.letv.tvos.intermodal.pay.listener.OnSingleClickListener;
import com.letv.tvos.intermodal.pay.model.Code;
import com.letv.tvos.intermodal.pay.model.CoinConsumeModel;
import com.letv.tvos.intermodal.pay.model.CoinModel;
import com.letv.tvos.intermodal.pay.model.IntentParam;
import com.letv.tvos.intermodal.pay.model.PaymentModel;
import com.letv.tvos.intermodal.pay.model.Response;
import com.letv.tvos.intermodal.pay.utils.PriceFormatter;
import com.letv.tvos.intermodal.b.ResourceUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.math.BigDecimal;

public class CoinFragment extends HiddenStateFragment implements View.OnKeyListener, View.OnFocusChangeListener, OnCommonListener, OnPayResultListener {

    public static final String TAG = CoinFragment.class.getSimpleName();
    private static final LetvLogger LOG = new LetvLogger(TAG);

    private PaymentModel payment;
    /**
     * Set true only after a balance response with code 10000 and never reset, so showing the page
     * again does not re-query; later refreshes come from payment success and the recharge event.
     */
    private boolean coinsLoaded; // 是否已成功获取金币余额

    private ScaleTextView productNameView;
    private ScaleTextView priceView;
    private ScaleTextView balanceView;
    private ScaleTextView accountView;

    public static CoinFragment newInstance() {
        return new CoinFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the container's layout params are not applied to the
        // root view.
        View rootview = inflater.inflate(ResourceUtils.getLayoutId("le_fragment_coin"), null);

        bindViews(rootview);
        // Order info is filled once when the view is built; the balance is loaded later, when the
        // page is shown.
        showOrderInfo(); // 显示基本的订单信息

        return rootview;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The subscription lasts from attach to detach, so setPayment can arrive before
        // onCreateView and before the page is shown.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // 显示的时候，若尚未获取到余额，则获取一次账号余额
        if (!isGone()) {
            if (payment != null) {
                // The balance is queried only when the page is visible, a payment is set, its code
                // passes the "VC" check and no balance has loaded yet.
                if ("VC".endsWith(payment.code) && !coinsLoaded) {
                    loadCoinBalance();
                }
            }
        }
    }

    // 页面已隐藏、已脱离或没有所属的 Activity
    private boolean isGone() {
        // The getActivity check guards request callbacks and bus events that arrive after the
        // fragment has left its Activity.
        return isDetached() || isHidden() || getActivity() == null;
    }

    private void bindViews(View view) {
        productNameView = (ScaleTextView) view.findViewById(ResourceUtils.getViewId("name"));
        priceView = (ScaleTextView) view.findViewById(ResourceUtils.getViewId("price"));
        balanceView = (ScaleTextView) view.findViewById(ResourceUtils.getViewId("balance"));
        accountView = (ScaleTextView) view.findViewById(ResourceUtils.getViewId("account"));

        view.findViewById(ResourceUtils.getViewId("pay")).setOnKeyListener(this);
        // The click goes through OnSingleClickListener, so the pay button has its own key, click
        // and focus listeners.
        view.findViewById(ResourceUtils.getViewId("pay")).setOnClickListener(new OnSingleClickListener() {

            @Override
            public void onSingleClick(View v) {
                payWithCoins();
            }
        });

        view.findViewById(ResourceUtils.getViewId("pay")).setOnFocusChangeListener(this);

        view.findViewById(ResourceUtils.getViewId("recharge")).setOnClickListener(new OnSingleClickListener() {

            @Override
            public void onSingleClick(View v) {
                // A successful recharge comes back as the EVENT_BUS_COIN_RECHARGE_SUCCESS String
                // event, which reloads the balance.
                CoinRechargeActivity.start(getActivity(), IntentParam.forOrder(LePayManager.getOrderParameter()));
            }
        });

        view.findViewById(ResourceUtils.getViewId("recharge")).setOnFocusChangeListener(this);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // Focus on either the pay or the recharge button posts the same focused event.
            EventBus.getDefault().post(ResourceUtils.getString("EVENT_BUS_COIN_FRAGMENT_FOCUSED"));
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (isGone()) {
            return false;
        }

        // Only a DPAD left key-down is consumed and posted as the unfocused event; key-ups and
        // other keys return false and keep their default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_DPAD_LEFT == keyCode) {
            EventBus.getDefault().post(ResourceUtils.getString("EVENT_BUS_COIN_FRAGMENT_UNFOCUSED"));
            return true;
        }

        return false;
    }

    private void showBalance(final CoinModel balance) {
        if (!isGone() && balance != null && balance.balance != null) {
            // The balance is rounded to two places HALF_UP before it fills the format string, e.g.
            // 12.345 becomes 12.35 and 7 becomes 7.00.
            String balanceText = String.format(ResourceUtils.getString("le_coin_balance"), balance.balance.setScale(2, BigDecimal.ROUND_HALF_UP));
            balanceView.setText(balanceText);
        } else {
            // A gone page, a null model or a null balance all fall through to the failure text.
            balanceView.setText(ResourceUtils.getString("le_coin_balance_failure"));
        }
    }

    private void showOrderInfo() {
        BaseOrderParameter parameter = LePayManager.getOrderParameter();
        // For a null or different parameter type the method returns early, and the layout's
        // default texts stay.
        if (parameter == null || !(parameter instanceof CpCreateOrderParameter)) {
            return;
        }

        CommonCreateOrderParameter p = (CpCreateOrderParameter) parameter;
        productNameView.setText(p.getProductName());

        // getNumber is parsed with Integer.valueOf, so a non-numeric count throws
        // NumberFormatException; the formatted total fills le_price_coin.
        String priceText = String.format(ResourceUtils.getString("le_price_coin"), PriceFormatter.formatTotalPrice(p.getProductPrice(), Integer.valueOf(p.getNumber()), 2));
        priceView.setText(priceText);

        String account = ResourceUtils.getString("le_current_account");
        Gson gson = new Gson();
        String userString = SharedPreferencesManager.getString("user_info", null);
        // Gson returns null for a null string, so with no stored user_info the account line keeps
        // the unformatted template.
        UserInfo userInfo = gson.fromJson(userString, UserInfo.class);
        if (userInfo != null) {
            account = String.format(account, userInfo.getNickName());
        }

        accountView.setText(account);
    }

    private void loadCoinBalance() {
        CoinInfoParameter cip = new CoinInfoParameter();
        RequestCallback callback = new RequestCallback() {

            @Override
            public void callback(int type, String url, String headers, Object data) {
                if (data != null) {
                    Response response = (Response) data;
                    // Coin endpoints report success as 10000; the order endpoints in the QR flow
                    // use 0.
                    if (response.getCode() == 10000) {
                        coinsLoaded = true;
                        CoinModel coin = (CoinModel) response.getData();
                        showBalance(coin);
                        return;
                    }
                }

                // Any failure leaves coinsLoaded false, so the next time the page is shown it
                // tries again.
                showBalance(null);
            }
        };

        CoinInfoRequest request = new CoinInfoRequest(getActivity(), callback);
        request.request(cip.combineParams());
    }

    private void payWithCoins() {
        BaseOrderParameter parameter = LePayManager.getOrderParameter();
        if (parameter == null || !(parameter instanceof CpCreateOrderParameter)) {
            return;
        }

        CpCreateOrderParameter p = (CpCreateOrderParameter) parameter;

        CoinConsumeRequest coinConsumeRequest = new CoinConsumeRequest(getActivity(), new RequestCallback() {

            @Override
            public void callback(int type, String url, String headers, Object data) {
                // The callback has three outcomes: 10000 shows the success dialog, 10005 shows the
                // not-enough-coin dialog, and every other code or a null response falls through to
                // the failure dialog.
                String costMsg;
                int code;
                if (data != null) {
                    Response response = (Response) data;
                    if (response.getCode() == 10000) {
                        CoinConsumeModel coinConsume = (CoinConsumeModel) response.getData();
                        // The success dialog shows "0" when the model is missing.
                        String totalAmount = coinConsume == null ? "0" : coinConsume.totalAmount;
                        PayResultNavigator.showCoinPaySuccess(getActivity(), totalAmount, CoinFragment.this);

                        loadCoinBalance(); // 支付成功后重新查询金币信息
                        return;
                    } else if (response.getCode() == 10005) {
                        ErrorPageHelper.showNoEnoughCoinDialog(getActivity(), CoinFragment.this);
                        return;
                    } else {
                        code = response.getCode();
                        costMsg = Code.getMessage(code, response.getMsg());
                    }
                } else {
                    // A null response is reported as code 101 with the default load-failure
                    // message.
                    code = 101;
                    costMsg = Code.getMessage(101, "数据加载失败");
                }

                LOG.logError("支付失败：" + code + "    " + costMsg);
                PayResultNavigator.showCoinPayFailure(getActivity(), code, costMsg, CoinFragment.this);
            }
        });
        // The consume request is built from combineCoinParams, not combineParams.
        coinConsumeRequest.request(p.combineCoinParams());
    }

    @Override
    public void onResultConfirm(int requestCode) {
        if (isDetached() || isHidden())
            return;
        // Request code 1 is treated as confirmed success: the shared listener is told and the
        // manager reset; codes 2 and 3 retry the same coin payment; any other code does nothing.
        switch (requestCode) {
            case 1:
                if (LePayManager.getPayListener() != null) {
                    LePayManager.getPayListener().onLePaySuccess();
                }

                LePayManager.reset();
                break;

            case 2:
            case 3:
                payWithCoins();
                break;

            default:
                break;
        }
    }

    @Override
    public void onResultCancel(int requestCode, int errorCode, String errorMsg) {
        if (isDetached() || isHidden())
            return;
        // Only request codes 2 and 3 report failure with the dialog's error code and reset; a
        // cancel with any other code is ignored.
        if (requestCode == 2 || requestCode == 3) {
            if (LePayManager.getPayListener() != null) {
                LePayManager.getPayListener().onLePayFailure(errorCode, errorMsg);
            }

            LePayManager.reset();
        }
    }

    @Subscribe
    public void refreshCoinBalance(String event) {
        LOG.logInfo("刷新金钻余额");
        // Every String posted on the bus reaches both String subscribers, so each one acts only on
        // its own resource string.
        if (!isGone() && ResourceUtils.getString("EVENT_BUS_COIN_RECHARGE_SUCCESS").equals(event)) {
            loadCoinBalance();
        }
    }

    @Subscribe
    public void onBackPressed(String event) {
        if (!isGone() && ResourceUtils.getString("EVENT_BUS_BACK_PRESSED").equals(event)) {
            // The answer to the cancel dialog comes back through onConfirm.
            ErrorPageHelper.showCancelPayDialog(getActivity(), this);
        }
    }

    @Override
    public void onConfirm(int buttonType) {
        // Button 2 ends the payment as failure 102 and resets the manager; button 3 opens recharge
        // for the same order; other buttons do nothing.
        switch (buttonType) {
            case 2:
                if (LePayManager.getPayListener() != null) {
                    LePayManager.getPayListener().onLePayFailure(102, "取消支付");
                }
                LePayManager.reset();
                break;

            case 3:
                CoinRechargeActivity.start(getActivity(), IntentParam.forOrder(LePayManager.getOrderParameter()));
                break;

            default:
                break;
        }
    }

    @Override
    public void onCancel(int buttonType) {

    }

    @Subscribe
    public void setPayment(PaymentModel payment) {
        // Only stored here; it takes effect the next time onHiddenChanged shows the page.
        this.payment = payment;
    }
}
