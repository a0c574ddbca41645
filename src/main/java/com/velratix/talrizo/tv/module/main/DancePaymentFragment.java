/*
 * Shows a TV membership purchase page with three price cards (one year, half year, one month)
 * built from the cached VIP product list, plus customer service and agreement buttons, and a
 * cancel-auto-renewal button when a monthly subscription product is cached. initWithArguments does
 * the one-time setup: it wires the bottom buttons, loads an optional activity style, starts the
 * payment channel, queries products and registers for login and VIP-update events. reloadUi
 * redraws membership text and cards, and is reached through reloadUiIfAttached on resume, after
 * the membership refresh, after the product query and on VIP updates. Each card carries its action
 * in its view tag, either an Integer product index or a String link. When the user is logged out,
 * that tag waits in pendingTag until the login event, then goes through handlePendingTag.
 * handleDirectionKey moves D-pad focus between the bottom buttons and the top bar, and counts left
 * and right presses to open a hidden menu.
 */
package com.velratix.talrizo.tv.module.main;

import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.api.response.BaseResponse;
import app.api.response.OrderListResponse;
import app.api.response.ProductsResponse;
import app.model.ProductItem;
import app.model.ActivityPageConfig;
import app.cache.SimpleCache;
import app.purchase.PaymentManager;
import app.config.UserManager;
import c.d.a.h.product.ProductCache;
import app.activity.ActivityManager;
import app.cache.store.BaseRequest;
import app.cache.store.HttpResponse2;
import app.cache.store.RequestTask;
import app.concurrent.MainThread;
import lib.ui.app.R;
import app.ui.ToastDialogs;

import com.velratix.talrizo.tv.app.BaseActivityTV;
import com.velratix.talrizo.tv.app.BaseFragmentTV;
import com.velratix.talrizo.tv.app.FocusHost;
import com.velratix.talrizo.tv.app.UrlDispatcher;
import com.velratix.talrizo.tv.app.PaymentChannelManager;
import com.velratix.talrizo.tv.app.StatsReporter;
import com.velratix.talrizo.tv.app.AppNavigator;
import com.velratix.talrizo.tv.module.billing.pay.PayHelper;
import com.talrizo.core.app.BaseActivity;
import com.talrizo.core.app.DataModel;
import com.talrizo.core.app.EventBus;
import com.talrizo.core.util.NumberFormatter;
import com.talrizo.core.util.ViewUtils;

import java.util.List;

/**
 * Listens on the EventBus for the two names registered in initWithArguments, and stops listening
 * in onDestroyView.
 */
public class DancePaymentFragment extends BaseFragmentTV implements EventBus.EventListener {
    /**
     * Set in initWithArguments only while ActivityManager reports an active activity. When it is
     * non-null, reloadUi switches to the styled cards and queryProducts gets true.
     */
    private ActivityPageConfig styleConfig;
    /**
     * Tag of a card clicked while logged out, either an Integer index or a String link. It is
     * consumed and cleared by handlePendingTag once NOTIFICATION_LOGIN arrives.
     */
    private Object pendingTag;
    /**
     * Left and right press counts, summed in handleDirectionKey to decide when the hidden menu
     * opens.
     */
    private int leftPressCount = 0;
    private int rightPressCount = 0;

    /**
     * The layout depends on whether a subscription product is cached. Only the auto-month layout
     * is expected to hold cancel_auto, so initWithArguments and handleDirectionKey repeat the same
     * check before looking that view up.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //判断是否开通了自动续费
        if(ProductCache.getInstance().getSubMonthProduct()!=null){
            return inflater.inflate(R.layout.main_dance_payment_auto_month, container, false);
        }else{
            return inflater.inflate(R.layout.main_dance_payment, container, false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the two register calls at the end of initWithArguments, so login or VIP
        // events no longer reach a fragment without views.
        EventBus.getInstance().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();


        // Redraws first from cached state, then starts a membership refresh whose callback redraws
        // again when the server answers.
        reloadUiIfAttached();
        refreshMembership();
    }

    /**
     * 刷新会员状态
     */
    private void refreshMembership() {
        // A logged-in user is checked through checkVip; otherwise the device's orders are queried.
        // Either callback only triggers a redraw and does not read the response.
        if (UserManager.getInstance().isLoggedIn()) {
            UserManager.getInstance().checkVip(getContext(), new RequestTask.ResultCallback<BaseResponse>() {
                @Override
                public void actionFinished(BaseRequest request, HttpResponse2 httpResponse, BaseResponse response) {
                    reloadUiIfAttached();
                }
            });
        } else {

            //刷新一次会员数据
            PaymentManager.getInstance().queryUnbindDeviceOrders(getContext(), new RequestTask.ResultCallback<OrderListResponse>() {
                @Override
                public void actionFinished(BaseRequest request, HttpResponse2 httpResponse, OrderListResponse response) {
                    reloadUiIfAttached();
                }
            });
        }
    }



    @Override
    protected void reloadUi(DataModel dataModel) {
        ((DanceMainActivity) getActivity()).updateTopBar();
        TextView viewVipDate = (TextView) findViewSafe(R.id.vip_date);
        TextView viewDesc = (TextView) findViewSafe(R.id.desc);
        String vipDateStr = null;
        // There are three membership cases. An account VIP uses the pay member's failure time, a
        // PayHelper VIP uses the deadline stored in SimpleCache, and anyone else gets the date
        // hidden. vipDateStr stays null in the last case, which later decides the styled layout's
        // spacing.
        if (UserManager.getInstance().isVip()) {
            viewVipDate.setVisibility(View.VISIBLE);
            vipDateStr = DateFormat.format("yyyy年MM月dd日", UserManager.getInstance().getPayMember().getFailureTime().getTime()).toString();
            viewVipDate.setText("你的会员到期日: " + vipDateStr);
            viewDesc.setText("更多的课程持续更新中！音乐不停，舞蹈不停，青春洋溢气质更不停！即刻续费，继续你的舞蹈学习。");
        } else if (PayHelper.isVipMember()) {
            viewVipDate.setVisibility(View.VISIBLE);
            vipDateStr = DateFormat.format("yyyy年MM月dd日", SimpleCache.getInstance().getLong("KEYSC_L_PAYMEMBER_DEADLINE", 0L)).toString();
            viewVipDate.setText("你的会员到期日: " + vipDateStr);
            viewDesc.setText("更多的课程持续更新中！音乐不停，舞蹈不停，青春洋溢气质更不停！即刻续费，继续你的舞蹈学习。");
        } else {
            viewVipDate.setVisibility(View.GONE);
            viewDesc.setText("国家级舞蹈教练、《极限挑战》舞蹈老师，带给你最流行的舞蹈音乐教学课程！美式街舞、韩范儿街舞、流行舞、尊巴……经验丰富的专业教学，0基础小白也能掌握。即刻加入，在家开始你的舞蹈学习，点燃潜能、释放活力，发现不一样的、更能感染人的自己！");
        }
        //  显示数据
        List<ProductItem> products = ProductCache.getInstance().getCachedVipTVProducts();
        // Cards are filled only when at least three products exist, because indices 0, 1 and 2 are
        // read. With fewer products the cards keep their layout defaults and get no click
        // listeners.
        boolean canPurchase = products != null && products.size() >= 3;
        if (canPurchase) {
            String remindCurrency = null;
            // The currency symbol comes from the payment channel and prefixes every price and
            // daily average below.
            if (PaymentChannelManager.getInstance().isDollarPrice()) {
                remindCurrency = "$";
            } else {
                remindCurrency = "¥";
            }
            View oneYearLayout = findViewSafe(R.id.one_year_layout);
            View sixMonthLayout = findViewSafe(R.id.six_month_layout);
            View oneMonthLayout = findViewSafe(R.id.one_month_layout);
            // Tags 0, 1 and 2 are the product indices that purchaseProduct reads. The styled
            // branch may overwrite them with String links.
            oneYearLayout.setTag(0);
            sixMonthLayout.setTag(1);
            oneMonthLayout.setTag(2);
            // 处理 1 年的商品
            ProductItem oneYearProduct = products.get(0);
            String oneYearPeriod = null;
            // The label after the slash is either the product's own name or a fixed period word,
            // depending on the channel.
            if (PaymentChannelManager.getInstance().isUseProductName()) {
                oneYearPeriod = oneYearProduct.getName();
            } else {
                oneYearPeriod = "年";
            }
            TextView oneYearPeriodView = (TextView) oneYearLayout.findViewById(R.id.one_year);
            oneYearPeriodView.setText(remindCurrency + NumberFormatter.formatBigDecimal(oneYearProduct.getPrice()) + "/" + oneYearPeriod);
            TextView oneYearPeriodDesc = (TextView) oneYearLayout.findViewById(R.id.one_year_remark);
            // The daily average divides the price by 365 and formats it to two digits. For
            // example, a price of 198 gives 198 / 365 = 0.542…, shown as 0.54.
            oneYearPeriodDesc.setText("日均" + remindCurrency + NumberFormatter.formatWithDigits(oneYearProduct.getPrice().doubleValue() / 365, 2));
            // During a limited coupon period, the headline shows the limit price and the remark
            // shows the original price struck through instead of the daily average.
            if (PaymentChannelManager.getInstance().getPaymentChannel().isInLimitCouponPeriod(oneYearProduct)) {
                oneYearPeriodView.setText(remindCurrency + NumberFormatter.formatBigDecimal(oneYearProduct.getLimitPrice()) + "/" + oneYearPeriod);
                oneYearPeriodDesc.setText("原价" + remindCurrency + NumberFormatter.formatBigDecimal(oneYearProduct.getPrice()));
                oneYearPeriodDesc.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            }
            // 处理 1/2 年的商品
            ProductItem sixMonthProduct = products.get(1);
            String sixMonthPeriod = null;
            if (PaymentChannelManager.getInstance().isUseProductName()) {
                sixMonthPeriod = sixMonthProduct.getName();
            } else {
                sixMonthPeriod = "半年";
            }
            TextView sixMonthPeriodView = (TextView) sixMonthLayout.findViewById(R.id.six_month);
            sixMonthPeriodView.setText(remindCurrency + NumberFormatter.formatBigDecimal(sixMonthProduct.getPrice()) + "/" + sixMonthPeriod);
            TextView sixMonthPeriodDesc = (TextView) sixMonthLayout.findViewById(R.id.six_month_remark);
            // The half-year average divides by 180. For example, 108 / 180 = 0.6.
            sixMonthPeriodDesc.setText("日均" + remindCurrency + NumberFormatter.formatWithDigits(sixMonthProduct.getPrice().doubleValue() / 180, 2));
            if (PaymentChannelManager.getInstance().getPaymentChannel().isInLimitCouponPeriod(sixMonthProduct)) {
                sixMonthPeriodView.setText(remindCurrency + NumberFormatter.formatBigDecimal(sixMonthProduct.getLimitPrice()) + "/" + sixMonthPeriod);
                sixMonthPeriodDesc.setText("原价" + remindCurrency + NumberFormatter.formatBigDecimal(sixMonthProduct.getPrice()));
                sixMonthPeriodDesc.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            }
            // 处理 1 个月的商品
            ProductItem oneMonthProduct = products.get(2);

            //开通了自动订阅时，用订阅商品替换包月商品
            if(ProductCache.getInstance().getSubMonthProduct()!=null){
                // Only this copy of the cached list is changed here: slot 2 is swapped for the
                // subscription product, which purchaseProduct also buys for tag 2 instead of the
                // plain monthly product. The list must hold at least three items, which
                // canPurchase guarantees.
                products.remove(2);
                oneMonthProduct = ProductCache.getInstance().getSubMonthProduct();
                products.add(2, oneMonthProduct);
            }
            String oneMonthPeriod = null;
            if (PaymentChannelManager.getInstance().isUseProductName()) {
                oneMonthPeriod = oneMonthProduct.getName();
            } else {
                oneMonthPeriod = "月";
            }
            TextView oneMonthPeriodView = (TextView) oneMonthLayout.findViewById(R.id.one_month);
            oneMonthPeriodView.setText(remindCurrency + NumberFormatter.formatBigDecimal(oneMonthProduct.getPrice()) + "/" + oneMonthPeriod);
            TextView oneMonthPeriodDesc = (TextView) oneMonthLayout.findViewById(R.id.one_month_remark);
            // The monthly average divides by 30. For example, 25 / 30 = 0.833…, shown as 0.83.
            oneMonthPeriodDesc.setText("日均" + remindCurrency + NumberFormatter.formatWithDigits(oneMonthProduct.getPrice().doubleValue() / 30, 2));
            if (PaymentChannelManager.getInstance().getPaymentChannel().isInLimitCouponPeriod(oneMonthProduct)) {
                oneMonthPeriodView.setText(remindCurrency + NumberFormatter.formatBigDecimal(oneMonthProduct.getLimitPrice()) + "/" + oneMonthPeriod);
                oneMonthPeriodDesc.setText("原价" + remindCurrency + NumberFormatter.formatBigDecimal(oneMonthProduct.getPrice()));
                oneMonthPeriodDesc.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            }
            //listener
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Object tag = v.getTag();
                    // The stats event is reported on every card click, before the login check.
                    StatsReporter.reportEvent1100One();
                    if (!UserManager.getInstance().isLoggedIn()) {
                        //保存数据，登录后处理购买事件
                        pendingTag = tag;
                        AppNavigator.openLogin(asHost());
                        return;
                    }
                    handlePendingTag(tag);
                }
            };
            oneYearLayout.setOnClickListener(clickListener);
            sixMonthLayout.setOnClickListener(clickListener);
            oneMonthLayout.setOnClickListener(clickListener);
            // 新样式
            if (styleConfig != null) {
                View viewLeftSpace = findViewSafe(R.id.left_space);
                viewLeftSpace.setVisibility(View.GONE);
                View viewTopSpace = findViewSafe(R.id.top_space);
                viewDesc.setVisibility(View.GONE);
                viewVipDate.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(vipDateStr)) {
                    viewVipDate.setText(vipDateStr);
                    viewVipDate.setVisibility(View.VISIBLE);
                    viewTopSpace.setVisibility(View.GONE);
                    findViewSafe(R.id.vip_desc).setVisibility(View.VISIBLE);
                } else {
                    viewTopSpace.setVisibility(View.VISIBLE);
                }
                // A single corner radius is shared by all three card backgrounds.
                int vipBgRadius = ViewUtils.dpToPx(getContext(), getResources().getDimension(R.dimen._22dp));
                //年
                GradientDrawable bgYear = new GradientDrawable();
                bgYear.setColor(ToastDialogs.parseColor(styleConfig.getColor12()));
                bgYear.setCornerRadius(vipBgRadius);
                oneYearLayout.setBackgroundDrawable(bgYear);
                // Cards start dimmed at 0.4 alpha. The focus listeners below raise the focused
                // card to full alpha and dim it again on blur.
                oneYearLayout.setAlpha(0.4f);
                // A non-empty click string replaces the Integer tag, so clicking this card
                // dispatches the link instead of buying the product.
                if (!TextUtils.isEmpty(styleConfig.getClick12())) {
                    oneYearLayout.setTag(styleConfig.getClick12());
                }
                //半年
                GradientDrawable bgSixMonth = new GradientDrawable();
                bgSixMonth.setColor(ToastDialogs.parseColor(styleConfig.getColor6()));
                bgSixMonth.setCornerRadius(vipBgRadius);
                sixMonthLayout.setBackgroundDrawable(bgSixMonth);
                sixMonthLayout.setAlpha(0.4f);
                if (!TextUtils.isEmpty(styleConfig.getClick6())) {
                    sixMonthLayout.setTag(styleConfig.getClick6());
                }
                //月
                GradientDrawable bgMonth = new GradientDrawable();
                bgMonth.setColor(ToastDialogs.parseColor(styleConfig.getColor1()));
                bgMonth.setCornerRadius(vipBgRadius);
                oneMonthLayout.setBackgroundDrawable(bgMonth);
                oneMonthLayout.setAlpha(0.4f);
                if (!TextUtils.isEmpty(styleConfig.getClick1())) {
                    oneMonthLayout.setTag(styleConfig.getClick1());
                }
                //字体颜色
                oneYearPeriodView.setTextColor(ToastDialogs.parseColor(styleConfig.getColorPrice()));
                sixMonthPeriodView.setTextColor(ToastDialogs.parseColor(styleConfig.getColorPrice()));
                oneMonthPeriodView.setTextColor(ToastDialogs.parseColor(styleConfig.getColorPrice()));

                oneYearPeriodDesc.setTextColor(ToastDialogs.parseColor(styleConfig.getColorText()));
                sixMonthPeriodDesc.setTextColor(ToastDialogs.parseColor(styleConfig.getColorText()));
                oneMonthPeriodDesc.setTextColor(ToastDialogs.parseColor(styleConfig.getColorText()));

                //文案
                oneYearPeriodDesc.setText(styleConfig.getDescText12());
                sixMonthPeriodDesc.setText(styleConfig.getDescText6());
                oneMonthPeriodDesc.setText(styleConfig.getDescText1());

                // On focus, the card turns fully opaque and selected and asks the host to draw
                // focus without a shadow. On blur, all of this is undone. The host activity must
                // implement FocusHost.
                oneYearLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            v.setAlpha(1f);
                            v.setSelected(true);
                            ((FocusHost) getActivity()).startViewFocusNoShadow(v);
                        } else {
                            v.setAlpha(0.4f);
                            v.setSelected(false);
                            ((FocusHost) getActivity()).clearFocus();
                        }
                    }
                });
                // Same focus behaviour as the one-year card.
                sixMonthLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            v.setAlpha(1f);
                            v.setSelected(true);
                            ((FocusHost) getActivity()).startViewFocusNoShadow(v);
                        } else {
                            v.setAlpha(0.4f);
                            v.setSelected(false);
                            ((FocusHost) getActivity()).clearFocus();
                        }
                    }
                });
                // Same focus behaviour as the one-year card.
                oneMonthLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            v.setAlpha(1f);
                            v.setSelected(true);
                            ((FocusHost) getActivity()).startViewFocusNoShadow(v);
                        } else {
                            v.setAlpha(0.4f);
                            v.setSelected(false);
                            ((FocusHost) getActivity()).clearFocus();
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void initWithArguments(Bundle args) {
        //判断是否开通了自动续费
        if(ProductCache.getInstance().getSubMonthProduct()!=null){
            //取消自动续费按钮初始化
            View cancel_auto = findViewSafe(R.id.cancel_auto);
            cancel_auto.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    // Pivoting at the left middle makes the 1.3 scale grow rightwards from the
                    // button's left edge.
                    view.setPivotX(0);
                    view.setPivotY(view.getHeight() / 2);

                    if (b) {
                        view.animate().scaleX(1.3f).scaleY(1.3f).start();
                    } else {
                        view.animate().scaleX(1f).scaleY(1f).start();
                    }
                }
            });
            cancel_auto.setOnHoverListener(new View.OnHoverListener() {
                @Override
                public boolean onHover(View view, MotionEvent motionEvent) {
                    // Hover moves real focus, so a pointer triggers the same scale effect as the
                    // D-pad. Returning true consumes every hover event.
                    if (motionEvent.getAction() == MotionEvent.ACTION_HOVER_ENTER) {
                        view.requestFocus();
                    } else if (motionEvent.getAction() == MotionEvent.ACTION_HOVER_EXIT) {
                        view.clearFocus();
                    }
                    return true;
                }
            });
            cancel_auto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The cancel dialog opens only when a device order exists; otherwise a toast
                    // says there is no monthly plan. The dialog's runnable hands the context back
                    // to the payment channel through onContextReady.
                    if(PaymentManager.getInstance().getDeviceOrder()!=null){
                        AppNavigator.showCancelVipDialog(asHost(), true, new Runnable() {
                            @Override
                            public void run() {
                                PaymentChannelManager.getInstance().getPaymentChannel().onContextReady(getContext());
                            }
                        }, null);
                    }else{
                        //没有包月
                        ToastDialogs.showToast2(getContext(), "你没有包月");
                    }
                }
            });


        }


        // The customer service button uses the same left-pivot focus scaling and hover-to-focus
        // handling as cancel_auto.
        View customer_service = findViewSafe(R.id.customer_service);
        customer_service.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                view.setPivotX(0);
                view.setPivotY(view.getHeight() / 2);

                if (b) {
                    view.animate().scaleX(1.3f).scaleY(1.3f).start();
                } else {
                    view.animate().scaleX(1f).scaleY(1f).start();
                }
            }
        });
        customer_service.setOnHoverListener(new View.OnHoverListener() {
            @Override
            public boolean onHover(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_HOVER_ENTER) {
                    view.requestFocus();
                } else if (motionEvent.getAction() == MotionEvent.ACTION_HOVER_EXIT) {
                    view.clearFocus();
                }
                return true;
            }
        });
        customer_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppNavigator.showCustomerServiceDialog(getContext());
            }
        });

        View protocolView = findViewSafe(R.id.protocol);
        protocolView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                view.setPivotX(0);
                view.setPivotY(view.getHeight() / 2);

                if (b) {
                    view.animate().scaleX(1.3f).scaleY(1.3f).start();
                } else {
                    view.animate().scaleX(1f).scaleY(1f).start();
                }
            }
        });
        // Unlike the other two buttons, hover here scales the view directly and does not move
        // focus.
        protocolView.setOnHoverListener(new View.OnHoverListener() {
            @Override
            public boolean onHover(View view, MotionEvent motionEvent) {
                view.setPivotX(0);
                view.setPivotY(view.getHeight() / 2);
                if (motionEvent.getAction() == MotionEvent.ACTION_HOVER_ENTER) {
                    view.animate().scaleX(1.3f).scaleY(1.3f).start();
                } else if (motionEvent.getAction() == MotionEvent.ACTION_HOVER_EXIT) {
                    view.animate().scaleX(1f).scaleY(1f).start();
                }
                return true;
            }
        });
        protocolView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the user agreement page in the in-app web view.
                AppNavigator.openWebUrl(asHost(), "http://www.app.example/tv/agreement.html");
            }
        });
        // styleConfig must be set before the first redraw and before queryProducts, because both
        // read it.
        if (ActivityManager.getInstance().isActivityActive()) {
            styleConfig = ActivityManager.getInstance().getMemberInfo();
        }
        // Initializes the channel and records its start time before any card can call
        // requestDeviceOrder.
        PaymentChannelManager.getInstance().getPaymentChannel().initChannel();
        PaymentChannelManager.getInstance().getPaymentChannel().recordStartTime();
        List<ProductItem> products = ProductCache.getInstance().getCachedVipTVProducts();
        // Draws from the cached products right away, before the network reply arrives.
        if (products != null && products.size() >= 0) {
            reloadUiIfAttached();
        }
        ((BaseActivityTV) getActivity()).queryProducts(new RequestTask.ResultCallback<ProductsResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 httpResponse, ProductsResponse response) {
                List<ProductItem> list = response.getProducts();
                PaymentChannelManager.getInstance().getPaymentChannel().initProductBeanPayImg(list);
                reloadUiIfAttached();
            }
        }, styleConfig != null);
        // These names must match the strings compared in onEvent.
        EventBus.getInstance().register(this, "NOTIFICATION_LOGIN");
        EventBus.getInstance().register(this, "NOTIFICATION_USER_VIP_UPDATE");
    }

    /**
     * Returns true when the key is consumed and false to let the caller handle it. An unknown key
     * is always consumed, and Up on the one-year card moves focus to the top bar. The bottom row
     * is chained cancel_auto, customer_service, protocol for Left and Right.
     */
    public boolean handleDirectionKey(int direction, KeyEvent keyEvent) {

        if (direction == KeyEvent.KEYCODE_UNKNOWN) {
            return true;
        }

        View oneYearLayout = findViewSafe(R.id.one_year_layout);
        if (direction == KeyEvent.KEYCODE_DPAD_UP && oneYearLayout != null && oneYearLayout.isFocused()) {
            ((DanceMainActivity) getActivity()).focusTopBar();
            return true;
        } else {
            View protocolView = findViewSafe(R.id.protocol);
            View customer_service = findViewSafe(R.id.customer_service);


            //取消自动续费按钮
            View cancel_auto=null;
            // Without a subscription product cancel_auto stays null, so Left on customer_service
            // is still consumed but focus does not move.
            if(ProductCache.getInstance().getSubMonthProduct()!=null){
                //判断是否开通了自动续费
                cancel_auto= findViewSafe(R.id.cancel_auto);
            }


            if (direction == KeyEvent.KEYCODE_DPAD_RIGHT && cancel_auto != null&&cancel_auto.isFocused()) {
                if (customer_service != null) {
                    customer_service.requestFocus();
                }
                return true;
            } else   if (direction == KeyEvent.KEYCODE_DPAD_RIGHT && customer_service != null && customer_service.isFocused()) {
                if (protocolView != null) {
                    protocolView.requestFocus();
                }
                return true;
            } else if (direction == KeyEvent.KEYCODE_DPAD_LEFT && customer_service != null && customer_service.isFocused()) {
                //customer_service点击左键
                if (cancel_auto != null) {
                    cancel_auto.requestFocus();
                }
                return true;
            } else if (direction == KeyEvent.KEYCODE_DPAD_LEFT && protocolView != null && protocolView.isFocused()) {
                //protocol点击左键
                if (customer_service != null) {
                    customer_service.requestFocus();
                }
                return true;
            }  else if (!((DanceMainActivity) getActivity()).isHiddenMenuShown()) {
                // Once the combined left and right presses pass 6, the hidden menu opens on the
                // next direction key. The counters are reset when the menu opens.
                if (leftPressCount + rightPressCount > 6) {
                    leftPressCount = 0;
                    rightPressCount = 0;
                    ((DanceMainActivity) getActivity()).showHiddenMenu();
                }
                if (direction == KeyEvent.KEYCODE_DPAD_LEFT) {
                    leftPressCount += 1;
                    return true;
                }

                if (direction == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    rightPressCount += 1;
                    return true;
                }
            }
        }
        // Reached for keys not handled above, including Up and Down, and for any key while the
        // hidden menu is shown.
        return false;
    }

    /**
     * 处理pending tag
     *
     * @param tag
     */
    private void handlePendingTag(Object tag) {
        // An Integer tag buys the product at that index, and a String tag is dispatched as a link.
        // If the dispatcher cannot handle the link, an upgrade notice shows for 3000 ms. Null and
        // other types do nothing.
        if (tag instanceof Integer) {
            purchaseProduct((Integer) tag);
        } else if (tag instanceof String) {
            // 跳转
            String url = (String) tag;
            if (!UrlDispatcher.dispatchUrl((BaseActivityTV) getActivity(), url, null, null)) {
                View inflateView = View.inflate(getActivity(), R.layout.dialog_activity_toast, null);
                TextView viewTextContent = (TextView) inflateView.findViewById(R.id.content);
                viewTextContent.setText("当前版本不支持, 请升级到最新版本");
                ViewUtils.showDialogForDuration(asHost(), inflateView, 3000L);
            }
        }
        // The tag is cleared on every path, so a later login event cannot repeat a purchase or
        // link.
        pendingTag = null;
    }

    @Override
    public void onEvent(String name, Object data) {
        // Handling is posted to the main thread, and pendingTag is read when the runnable runs. If
        // no click was waiting, the tag is null and nothing happens.
        if ("NOTIFICATION_LOGIN".equals(name)) {
            //处理支付动作
            MainThread.runOnMain(new Runnable() {
                @Override
                public void run() {
                    handlePendingTag(pendingTag);
                }
            });
        } else if ("NOTIFICATION_USER_VIP_UPDATE".equals(name)) {
            // VIP changes from elsewhere redraw the page on the main thread.
            MainThread.runOnMain(new Runnable() {
                @Override
                public void run() {
                    reloadUiIfAttached();
                }
            });
        }
    }

    /**
     * 购买商品
     */
    private void purchaseProduct(int viewTag) {
        List<ProductItem> products = ProductCache.getInstance().getCachedVipTVProducts();
        // Tags outside the list's bounds, or a missing list, end the purchase silently.
        if (products == null || viewTag < 0 || viewTag >= products.size()) {
            return;
        }
        ProductItem product = products.get(viewTag);
        // Card 2 buys the subscription product whenever one is cached, matching what reloadUi
        // shows on that card.
        if (viewTag == 2 && ProductCache.getInstance().getSubMonthProduct() != null) {
            product = ProductCache.getInstance().getSubMonthProduct();
        }
        if (product == null) {
            return;
        }
        // The host's loading indicator is hidden before the payment channel takes over.
        hideHostLoading();
        // The product id and the product itself go to the channel, which creates the device order
        // for the host activity.
        Integer productId = (int) product.getId();
        //  调用支付渠道进行支付
        PaymentChannelManager.getInstance().getPaymentChannel().requestDeviceOrder((BaseActivity) getActivity(), productId, product);
    }

}
