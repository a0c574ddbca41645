/*
 * Membership purchase screen for a TV app that shows the viewer's member status and three price
 * tiles (year, half year, month) from the cached TV product list, and starts an order when a tile
 * is clicked. initPage picks the layout, wires the helper buttons, starts the payment channel and
 * fetches products, then reloadUi redraws the page from the cache each time products, login or
 * membership change. A tile clicked while logged out has its tag kept in pendingTag and replayed
 * when the login event arrives. Integer tags go to purchaseProduct, which asks the payment channel
 * for a device order; string tags from a campaign page config are opened as URLs.
 */
package com.velratix.talrizo.tv.module.billing.pay;

import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.cache.store.BaseRequest;
import app.cache.store.HttpResponse2;
import app.cache.store.RequestTask;
import app.concurrent.MainThread;
import app.cache.SimpleCache;
import app.activity.ActivityManager;
import app.config.UserManager;
import c.d.a.h.product.ProductCache;
import app.purchase.PaymentManager;
import app.model.ActivityPageConfig;
import app.model.ProductItem;
import app.api.response.BaseResponse;
import app.api.response.OrderListResponse;
import app.api.response.ProductsResponse;
import app.res.Dimen;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.ui.ToastDialogs;

import com.velratix.talrizo.tv.app.AppNavigator;
import com.velratix.talrizo.tv.app.BaseActivityTV;
import com.velratix.talrizo.tv.app.FocusHost;
import com.velratix.talrizo.tv.app.PaymentChannelManager;
import com.velratix.talrizo.tv.app.UrlDispatcher;
import com.talrizo.core.app.AppManager;
import com.talrizo.core.app.DataModel;
import com.talrizo.core.app.EventBus;
import com.talrizo.core.app.UiHost;
import com.talrizo.core.ui.imageview.LazyLoadingImageView;
import com.talrizo.core.util.DeviceInfo;
import com.talrizo.core.util.NumberFormatter;
import com.talrizo.core.util.ViewUtils;

import java.util.List;

public class DancePaymemberActivity extends BaseActivityTV implements EventBus.EventListener {

    /**
     * Tag of the tile clicked while logged out. onEvent replays it after NOTIFICATION_LOGIN, and
     * onPlanTagClicked resets it to null each time it runs, so one login replays the click at most
     * once.
     */
    private Object pendingTag;

    /**
     * Counts of left and right D-pad presses, reset in onResume; their sum drives the device id
     * reveal in onKeyDown.
     */
    private int x = 0;
    private int y = 0;

    /**
     * A signed-in user's membership is checked with the server, while a guest's is looked up
     * through orders bound to the device. Both callbacks ignore the result and only redraw, so a
     * failed request still re-renders from whatever state is stored.
     */
    private void checkMembershipState() {
        if (UserManager.getInstance().isLoggedIn()) {
            UserManager.getInstance().checkVip(this, new RequestTask.ResultCallback<BaseResponse>() {
                @Override
                public void actionFinished(BaseRequest request, HttpResponse2 response, BaseResponse result) {
                    reloadUiAsync();
                }
            });
        } else {
            PaymentManager.getInstance().queryUnbindDeviceOrders(this, new RequestTask.ResultCallback<OrderListResponse>() {
                @Override
                public void actionFinished(BaseRequest request, HttpResponse2 response, OrderListResponse result) {
                    reloadUiAsync();
                }
            });
        }
    }

    /**
     * Reveals the device id in a view that otherwise stays hidden; it is reached only through the
     * key count in onKeyDown.
     */
    public void showDeviceId() {
        String deviceId = DeviceInfo.getDeviceId2(AppManager.getInstance().getAppContext());
        TextView view1 = this.findViewById(ViewIds.tv_device_id);
        view1.setText(deviceId);
        view1.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases drawables under the root view and drops the EventBus registration made at the
        // end of initPage, so no event reaches a destroyed page.
        unbindDrawables(findViewById(ViewIds.rootView));
        EventBus.getInstance().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Left and right presses are counted together. For example, 4 lefts and 3 rights make 7 >
        // 6, so the seventh press shows the id and every later press shows it again. Keys are
        // never consumed, because the super result is always returned.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            x++;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            y++;
        }
        if (x + y > 6) {
            this.showDeviceId();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Draws at once from stored state, then refreshes membership, whose callback draws again
        // once the server answers. Resetting the counters means the key count starts over each
        // time the page returns.
        reloadUiAsync();

        x = 0;
        y = 0;
        this.checkMembershipState();
    }

    /**
     * Campaign styling for the page, set in initPage only while an activity campaign is active;
     * when non-null, reloadUi switches to the campaign look.
     */
    private ActivityPageConfig pageConfig;

    @Override
    protected void reloadUi(DataModel model) {
        final TextView vipDate = (TextView)findViewById(ViewIds.vip_date);
        final TextView desc = (TextView)findViewById(ViewIds.desc);
        vipDate.setVisibility(View.VISIBLE);
        String dateStr = null;
        if(UserManager.getInstance().isVip() || PayHelper.isVipMember()) {
            //是会员
            // A signed-in user's term is the one the server keeps; a guest's comes from the
            // device's orders.
            long endTime = UserManager.getInstance().isVip() ? UserManager.getInstance().getPayMember().getFailureTime().getTime()
                    : SimpleCache.getInstance().getLong("KEYSC_L_PAYMEMBER_DEADLINE", 0L);
            // dateStr stays null for non-members; the campaign branch below relies on that to
            // decide whether to show the bare date.
            dateStr = DateFormat.format("yyyy年MM月dd日", endTime).toString();
            vipDate.setText("你的会员到期日: " + dateStr);
            desc.setText("更多的课程持续更新中！音乐不停，舞蹈不停，青春洋溢气质更不停！即刻续费，继续你的舞蹈学习。");
        }else {
            //非会员
            vipDate.setText("开通会员");
            desc.setText("国家级舞蹈教练、《极限挑战》舞蹈老师，带给你最流行的舞蹈音乐教学课程！美式街舞、韩范儿街舞、流行舞、尊巴……经验丰富的专业教学，0基础小白也能掌握。即刻加入，在家开始你的舞蹈学习，点燃潜能、释放活力，发现不一样的、更能感染人的自己！");
        }
        List<ProductItem> tvProducts = ProductCache.getInstance().getCachedVipTVProducts();
        // the year, half-year and month products are read by index below
        if(tvProducts==null||tvProducts.size()<3){
            return;
        }

        // Currency prefix for every price shown below; the channel decides between yuan and
        // dollar.
        String vipUnit = "¥";
        if (PaymentChannelManager.getInstance().isDollarPrice()) {
            vipUnit = "$";
        }

            final View oneYearLayout = findViewById(ViewIds.one_year_layout);
            final View sixMonthLayout = findViewById(ViewIds.six_month_layout);
            final View oneMonthLayout = findViewById(ViewIds.one_month_layout);

            // Integer tags are the indexes that purchaseProduct reads from the cached list;
            // campaign config may later replace them with URL strings.
            oneYearLayout.setTag(0);
            sixMonthLayout.setTag(1);
            oneMonthLayout.setTag(2);

            final ProductItem oneYearProduct = tvProducts.get(0);
            String oneYearName;
            // The channel decides whether the tile shows the product's own name or a fixed unit
            // word after the slash.
            if (PaymentChannelManager.getInstance().isUseProductName()) {
                oneYearName = oneYearProduct.getName();
            } else {
                oneYearName = "年";
            }
            TextView oneYear = oneYearLayout.findViewById(ViewIds.one_year);
            oneYear.setText(vipUnit + NumberFormatter.formatBigDecimal(oneYearProduct.getPrice())+"/"+oneYearName);
            TextView oneYearRemark =  oneYearLayout.findViewById(ViewIds.one_year_remark);
            // Daily average is the price over 365 days, formatted to two digits; for example, a
            // price of 219 gives 219 / 365 = 0.6 per day.
            oneYearRemark.setText("日均" + vipUnit + NumberFormatter.formatWithDigits(oneYearProduct.getPrice().doubleValue() / 365, 2));

            // During a limited coupon period, the tile shows the limit price and the remark shows
            // the normal price struck through, replacing the daily average.
            if (PaymentChannelManager.getInstance().getPaymentChannel().isInLimitCouponPeriod(oneYearProduct)) {
                oneYear.setText(vipUnit+NumberFormatter.formatBigDecimal(oneYearProduct.getLimitPrice())+"/"+oneYearName);
                oneYearRemark.setText("原价"+vipUnit+NumberFormatter.formatBigDecimal(oneYearProduct.getPrice()));
                oneYearRemark.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            }

            ProductItem sixMonthProduct = tvProducts.get(1);
            String sixMonthName;
            if (PaymentChannelManager.getInstance().isUseProductName()) {
                sixMonthName = sixMonthProduct.getName();
            } else {
                sixMonthName = "半年";
            }
            TextView sixMonth = sixMonthLayout.findViewById(ViewIds.six_month);
            sixMonth.setText(vipUnit + NumberFormatter.formatBigDecimal(sixMonthProduct.getPrice())+"/"+sixMonthName);

            TextView sixMonthRemark =  sixMonthLayout.findViewById(ViewIds.six_month_remark);
            // The half-year average divides by 180 days.
            sixMonthRemark.setText("日均" + vipUnit + NumberFormatter.formatWithDigits(sixMonthProduct.getPrice().doubleValue() / 180, 2));

            if (PaymentChannelManager.getInstance().getPaymentChannel().isInLimitCouponPeriod(sixMonthProduct)) {
                sixMonth.setText(vipUnit+NumberFormatter.formatBigDecimal(sixMonthProduct.getLimitPrice())+"/"+sixMonthName);
                sixMonthRemark.setText("原价"+vipUnit+NumberFormatter.formatBigDecimal(sixMonthProduct.getPrice()));
                sixMonthRemark.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            }

            ProductItem oneMonthProduct = tvProducts.get(2);
            if (ProductCache.getInstance().getSubMonthProduct() != null) {
                // The month slot can be swapped for the subscription month product; only this
                // copy of the cached list is changed, and purchaseProduct(2) buys that substituted
                // product too, not the original third item.
                tvProducts.remove(2);
                oneMonthProduct = ProductCache.getInstance().getSubMonthProduct();
                tvProducts.add(2, oneMonthProduct);
            }
            String oneMonthName;
            if (PaymentChannelManager.getInstance().isUseProductName()) {
                oneMonthName = oneMonthProduct.getName();
            } else {
                oneMonthName = "月";
            }
            TextView oneMonth = oneMonthLayout.findViewById(ViewIds.one_month);
            oneMonth.setText(vipUnit + NumberFormatter.formatBigDecimal(oneMonthProduct.getPrice())+"/"+oneMonthName);
            TextView oneMonthRemark =  oneMonthLayout.findViewById(ViewIds.one_month_remark);
            // The month average divides by 30 days, using the substituted product's price when one
            // is present.
            oneMonthRemark.setText("日均" + vipUnit + NumberFormatter.formatWithDigits(oneMonthProduct.getPrice().doubleValue() / 30, 2));

            if (PaymentChannelManager.getInstance().getPaymentChannel().isInLimitCouponPeriod(oneMonthProduct)) {
                oneMonth.setText(vipUnit+NumberFormatter.formatBigDecimal(oneMonthProduct.getLimitPrice())+"/"+oneMonthName);
                oneMonthRemark.setText("原价"+vipUnit+NumberFormatter.formatBigDecimal(oneMonthProduct.getPrice()));
                oneMonthRemark.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            }
            // One listener serves all three tiles and reads the tile's tag. Without a login, the
            // tag is kept and the login page opened; the NOTIFICATION_LOGIN event then carries the
            // click on.
            View.OnClickListener itemClick = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final Object tag = view.getTag();

                    if(UserManager.getInstance().isLoggedIn()) {
                        onPlanTagClicked(tag);
                    }else {
                        pendingTag = tag;
                        AppNavigator.openLogin((UiHost) DancePaymemberActivity.this);
                    }
                }
            };
            oneYearLayout.setOnClickListener(itemClick);
            sixMonthLayout.setOnClickListener(itemClick);
            oneMonthLayout.setOnClickListener(itemClick);

            if (pageConfig != null) {//控制页面样式
                // 左边空白
                View left_space = findViewById(ViewIds.left_space);
                // In campaign mode, the left margin and description are hidden. A member sees only
                // the bare date plus vip_desc, while a non-member gets the top spacer instead of
                // the date.
                left_space.setVisibility(View.GONE);
                View top_space = findViewById(ViewIds.top_space);
                    // 描述文字隐藏
                    desc.setVisibility(View.GONE);
                    vipDate.setVisibility(View.GONE);
                    if(!TextUtils.isEmpty(dateStr)){
                        vipDate.setText(dateStr);
                        vipDate.setVisibility(View.VISIBLE);
                        top_space.setVisibility(View.GONE);
                        findViewById(ViewIds.vip_desc).setVisibility(View.VISIBLE);
                    }else {
                        top_space.setVisibility(View.VISIBLE);
                    }
                    // Corner radius shared by all three tile backgrounds, derived from the _22dp
                    // dimension through dpToPx.
                    float roundRadius = ViewUtils.dpToPx(this, getContext().getResources().getDimension(Dimen._22dp));
                    GradientDrawable gd = new GradientDrawable();
                    // Each tile gets a rounded background in its configured colour at 0.4 alpha,
                    // the same value the focus listeners below use for an unfocused tile.
                    gd.setColor(ToastDialogs.parseColor(pageConfig.getColor12()));
                    gd.setCornerRadius(roundRadius);
                    oneYearLayout.setBackgroundDrawable(gd);
                    oneYearLayout.setAlpha(0.4f);
                    if (!TextUtils.isEmpty(pageConfig.getClick12())) {
                        // A non-empty click URL in the config replaces the integer tag, so that
                        // tile opens the URL through onPlanTagClicked instead of buying.
                        oneYearLayout.setTag(pageConfig.getClick12());
                    }
                    GradientDrawable gd2 = new GradientDrawable();
                    gd2.setColor(ToastDialogs.parseColor(pageConfig.getColor6()));
                    gd2.setCornerRadius(roundRadius);
                    sixMonthLayout.setBackgroundDrawable(gd2);
                    sixMonthLayout.setAlpha(0.4f);
                    if (!TextUtils.isEmpty(pageConfig.getClick6())) {
                        sixMonthLayout.setTag(pageConfig.getClick6());
                    }
                    GradientDrawable gd3 = new GradientDrawable();
                    gd3.setColor(ToastDialogs.parseColor(pageConfig.getColor1()));
                    gd3.setCornerRadius(roundRadius);
                    oneMonthLayout.setBackgroundDrawable(gd3);
                    oneMonthLayout.setAlpha(0.4f);
                    if (!TextUtils.isEmpty(pageConfig.getClick1())) {
                        oneMonthLayout.setTag(pageConfig.getClick1());
                    }
                    int colorPrice = ToastDialogs.parseColor(pageConfig.getColorPrice());
                    oneYear.setTextColor(colorPrice);
                    sixMonth.setTextColor(colorPrice);
                    oneMonth.setTextColor(colorPrice);
                    int colorText = ToastDialogs.parseColor(pageConfig.getColorText());
                    oneYearRemark.setTextColor(colorText);
                    sixMonthRemark.setTextColor(colorText);
                    oneMonthRemark.setTextColor(colorText);
                    // The config's descriptions overwrite the daily average or struck-through
                    // price text set above.
                    oneYearRemark.setText(pageConfig.getDescText12());
                    sixMonthRemark.setText(pageConfig.getDescText6());
                    oneMonthRemark.setText(pageConfig.getDescText1());

                // Focus listeners exist only in campaign mode. A focused tile becomes opaque and
                // selected, with the host's shadowless focus highlight; losing focus restores 0.4
                // alpha and clears the highlight.
                oneYearLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean b) {
                        if (b) {
                            view.setAlpha(1f);
                            view.setSelected(true);
                            ((FocusHost) getActivity()).startViewFocusNoShadow(view);
                        } else {
                            view.setAlpha(0.4f);
                            view.setSelected(false);
                            ((FocusHost) getActivity()).clearFocus();
                        }
                    }
                });
                sixMonthLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean b) {
                        if (b) {
                            view.setAlpha(1f);
                            view.setSelected(true);
                            ((FocusHost) getActivity()).startViewFocusNoShadow(view);
                        } else {
                            view.setAlpha(0.4f);
                            view.setSelected(false);
                            ((FocusHost) getActivity()).clearFocus();
                        }
                    }
                });
                oneMonthLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean b) {
                        if (b) {
                            view.setAlpha(1f);
                            view.setSelected(true);
                            ((FocusHost) getActivity()).startViewFocusNoShadow(view);
                        } else {
                            view.setAlpha(0.4f);
                            view.setSelected(false);
                            ((FocusHost) getActivity()).clearFocus();
                        }
                    }
                });

                // A tile may already hold focus from before its listener was installed. Clearing
                // that focus fires the new listener with false, which puts the tile into the 0.4
                // alpha state that matches the other tiles.
                View clearFocusView = null;
                if (oneYearLayout.isFocused()) {
                    clearFocusView = oneYearLayout;
                } else if (sixMonthLayout.isFocused()) {
                    clearFocusView = sixMonthLayout;
                } else if (oneMonthLayout.isFocused()) {
                    clearFocusView = oneMonthLayout;
                }
                if (clearFocusView != null) {
                    clearFocusView.clearFocus();
                }

            }
    }

    private void onPlanTagClicked(Object tag) {
        // Integer tags buy by index and String tags open a URL. If UrlDispatcher cannot handle the
        // URL, an upgrade notice shows for 3000 ms. Null or other tags do nothing, so a login with
        // no pending click has no effect.
        if(tag instanceof Integer) {
            this.purchaseProduct((Integer)tag);
        }else if(tag instanceof String) {
            if(! UrlDispatcher.dispatchUrl(this, (String)tag, null, null)) {
                View con = View.inflate(this, LayoutIds.dialog_activity_toast, null);
                TextView txt = con.findViewById(ViewIds.content);
                txt.setText("当前版本不支持, 请升级到最新版本");
                ViewUtils.showDialogForDuration(this, con, 3000);
            }
        }

        // Cleared on every path, so a later login event cannot repeat this purchase.
        pendingTag = null;
    }

    @Override
    protected void initPage(Bundle state) {

        // The auto-renew month layout is used only when a subscription month product exists;
        // cancel_auto is wired below under the same check.
        if (ProductCache.getInstance().getSubMonthProduct() != null) {
            setContentView(LayoutIds.activity_paymember_auto_month);
        } else {
            setContentView(LayoutIds.activity_paymember);
        }
        initFocusViews();
        String version=AppManager.getInstance().getVersionName();
        TextView tv_version = findViewById(ViewIds.tv_version);
        tv_version.setText("TV版本号 " + version);


        LazyLoadingImageView vip_bg = findViewById(ViewIds.vip_bg);

        // pageConfig is read only while a campaign is active. Its background image is used when
        // set, and the bundled asset otherwise.
        if (ActivityManager.getInstance().isActivityActive()) {
            pageConfig = ActivityManager.getInstance().getMemberInfo();
        }
        vip_bg.setVisibility(View.VISIBLE);
        vip_bg.loadImage(
                (pageConfig != null && !TextUtils.isEmpty(pageConfig.getPageBgImg())) ? pageConfig.getPageBgImg() : "ft-info/tv_dance_vip_bg.jpg",
                "");

        if (ProductCache.getInstance().getSubMonthProduct() != null) {
            View cancelAutoLayout = findViewById(ViewIds.cancel_auto);
            cancelAutoLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // The pivot sits at the left edge and mid height, so the 1.3x focus scale
                    // grows the view to the right around its centre line.
                    v.setPivotX(0);
                    v.setPivotY(v.getHeight() / 2);
                    if (hasFocus) {
                        v.animate().scaleX(1.3f).scaleY(1.3f).start();
                    } else {
                        v.animate().scaleX(1f).scaleY(1f).start();
                    }
                }
            });
            cancelAutoLayout.setOnHoverListener(new View.OnHoverListener() {
                @Override
                public boolean onHover(View v, MotionEvent event) {
                    // Hover enter requests focus, so a pointer triggers the same scale animation
                    // as the D-pad; returning true consumes the hover.
                    if (event.getAction() == MotionEvent.ACTION_HOVER_ENTER) {
                        v.requestFocus();
                    } else if (event.getAction() == MotionEvent.ACTION_HOVER_EXIT) {
                        v.clearFocus();
                    }
                    return true;
                }
            });
            cancelAutoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancelling is offered only when the payment manager holds a device order;
                    // the dialog's action hands the context back to the payment channel through
                    // onContextReady. Without an order, a toast says there is no monthly plan.
                    if (PaymentManager.getInstance().getDeviceOrder() != null) {
                        AppNavigator.showCancelVipDialog(DancePaymemberActivity.this, true, new Runnable() {
                            @Override
                            public void run() {
                                PaymentChannelManager.getInstance().getPaymentChannel().onContextReady(getContext());
                            }
                        }, null);
                    } else {
                        ToastDialogs.showToast2(getContext(), "你没有包月");
                    }
                }
            });
        }

        View customerService = findViewById(ViewIds.customer_service);
        customerService.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                v.setPivotX(0);
                v.setPivotY(v.getHeight() / 2);
                if (hasFocus) {
                    v.animate().scaleX(1.3f).scaleY(1.3f).start();
                } else {
                    v.animate().scaleX(1f).scaleY(1f).start();
                }
            }
        });
        customerService.setOnHoverListener(new View.OnHoverListener() {
            @Override
            public boolean onHover(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_HOVER_ENTER) {
                    v.requestFocus();
                } else if (event.getAction() == MotionEvent.ACTION_HOVER_EXIT) {
                    v.clearFocus();
                }
                return true;
            }
        });
        customerService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppNavigator.showCustomerServiceDialog(DancePaymemberActivity.this);
            }
        });

        View protocol = findViewById(ViewIds.protocol);
        protocol.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                v.setPivotX(0);
                v.setPivotY(v.getHeight() / 2);
                if (hasFocus) {
                    v.animate().scaleX(1.3f).scaleY(1.3f).start();
                } else {
                    v.animate().scaleX(1f).scaleY(1f).start();
                }
            }
        });
        protocol.setOnHoverListener(new View.OnHoverListener() {
            @Override
            public boolean onHover(View v, MotionEvent event) {
                // Unlike the other two buttons, the protocol button animates its scale straight
                // from hover events instead of moving focus.
                v.setPivotX(0);
                v.setPivotY(v.getHeight() / 2);
                if (event.getAction() == MotionEvent.ACTION_HOVER_ENTER) {
                    v.animate().scaleX(1.3f).scaleY(1.3f).start();
                } else if (event.getAction() == MotionEvent.ACTION_HOVER_EXIT) {
                    v.animate().scaleX(1f).scaleY(1f).start();
                }
                return true;
            }
        });
        protocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppNavigator.openWebUrl(DancePaymemberActivity.this, "http://provider.example/tv/agreement.html");
            }
        });

        // requestFocusFromTouch leaves touch mode first, so the following requestFocus gives D-pad
        // focus to the year tile.
        findViewById(ViewIds.vip_date).requestFocusFromTouch();
        findViewById(ViewIds.one_year_layout).requestFocus();

        // The channel is set up and its start time recorded before any product query or order
        // request from this page.
        PaymentChannelManager.getInstance().getPaymentChannel().initChannel();
        PaymentChannelManager.getInstance().getPaymentChannel().recordStartTime();

        List<ProductItem> tvProducts = ProductCache.getInstance().getCachedVipTVProducts();
        // Whenever a cached list exists, the page is drawn from it at once, without waiting for
        // the network; reloadUi itself rejects lists with fewer than three items.
        if (tvProducts != null && tvProducts.size() >= 0) {
            reloadUiAsync();
        }

        // The fetched products get their pay images from the channel before the redraw; whether a
        // campaign config is present is passed along as the flag.
        queryProducts(new RequestTask.ResultCallback<ProductsResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, ProductsResponse result) {
                List<ProductItem> tvProducts = result.getProducts();
                PaymentChannelManager.getInstance().getPaymentChannel().initProductBeanPayImg(tvProducts);
                reloadUiAsync();
            }
        }, pageConfig != null);

        // Both registrations are undone in onDestroy.
        EventBus.getInstance().register(this, "NOTIFICATION_LOGIN");
        EventBus.getInstance().register(this, "NOTIFICATION_USER_VIP_UPDATE");

    }

    @Override
    public void onEvent(String name, Object arg) {
        // Both events are handled by posting the work to the main thread, because the work touches
        // views and the pending tag.
        if("NOTIFICATION_LOGIN".equals(name)) {
            MainThread.runOnMain(new Runnable() {
                @Override
                public void run() {
                    onPlanTagClicked(pendingTag);
                }
            });
        }else if("NOTIFICATION_USER_VIP_UPDATE".equals(name)){
            MainThread.runOnMain(new Runnable() {
                @Override
                public void run() {
                    reloadUiAsync();
                }
            });
        }
    }

    /**
     * Looks up the product by tile index in the cache again at click time. Any out-of-range index
     * or a missing list returns quietly; for example, index 2 with only two cached items does
     * nothing.
     */
    private void purchaseProduct(final int index) {
        List<ProductItem> tvProducts = ProductCache.getInstance().getCachedVipTVProducts();
        if(tvProducts == null || index < 0 || index >= tvProducts.size()) {
            return;
        }
        ProductItem productItem = tvProducts.get(index);
        // Index 2 buys the subscription month product whenever one exists, matching what reloadUi
        // showed in the month tile.
        if(index == 2 && ProductCache.getInstance().getSubMonthProduct() != null) {
            productItem = ProductCache.getInstance().getSubMonthProduct();
        }
        if(productItem == null) {
            return;
        }

        // A loading overlay the user cannot dismiss is shown before the order request; nothing in
        // this method hides it.
        showNonCancelableLoading();

        // The product id is cast to int and boxed to match requestDeviceOrder, which gets both the
        // id and the full product.
        Integer productId = (Integer) (int)productItem.getId();
        PaymentChannelManager.getInstance().getPaymentChannel().requestDeviceOrder(this, productId, productItem);
    }


}
