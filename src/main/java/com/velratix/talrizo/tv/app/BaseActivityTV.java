/*
 * Base for the TV activities. It forces a fullscreen, title-less, landscape window, shows the
 * watermark only on platforms PLATFORMS[2] and PLATFORMS[3], and loads the main background image.
 * Focus highlighting goes through focusManager, which initFocusViews creates; getFocusView,
 * clearFocus and the startViewFocus methods need it to have run. Buying starts in purchaseProduct,
 * which loads the product from ProductCache and hands it to the current PaymentChannel.
 * onActivityResult then retries a pending purchase for request 1002 or verifies a finished payment
 * for request 1001 against the PaymentTransaction held in payOrder.
 */
package com.velratix.talrizo.tv.app;

import android.app.ActionBar;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import app.model.ProductItem;
import app.api.response.BaseResponse;
import app.api.response.ProductsResponse;
import app.concurrent.MainThread;
import app.activity.ActivityManager;
import c.d.a.h.product.ProductCache;
import app.purchase.PaymentManager;
import app.cache.store.BaseRequest;
import app.cache.store.HttpResponse2;
import app.cache.store.RequestTask;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.ui.FocusHighlighter;

import com.talrizo.core.app.AppConfig;
import com.talrizo.core.app.AppManager;
import com.talrizo.core.app.BaseActivity;
import com.talrizo.core.app.DataModel;
import com.talrizo.core.app.EventBus;
import com.talrizo.core.data.PaymentTransaction;
import com.talrizo.core.ui.imageview.LazyLoadingImageView;
import com.talrizo.core.util.ViewUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public abstract class BaseActivityTV<T extends DataModel> extends BaseActivity<T> implements FocusHost {
    protected FocusHighlighter focusManager;
    /**
     * Product to buy once request 1002 returns RESULT_OK; -1, like any non-positive value, means
     * none.
     */
    private long pendingProductId = -1L;

    @Override
    protected void onPostCreate() {
        // Any exception from app initialisation is swallowed so creation continues.
        try {
            AppNavigator.initApp(getApplicationContext());
        } catch (Exception e) {
        }
    }

    @Override
    protected void lockPortrait() {
        // Replaces the base portrait lock, so activities of this base get landscape instead.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * Transaction checked in onActivityResult; its transaction number must match the returned out
     * trade number before verification starts.
     */
    protected PaymentTransaction payOrder;

    /**
     * Lazily creates payOrder on the first call and returns it; synchronized so concurrent first
     * calls share one instance.
     */
    public synchronized PaymentTransaction dismissLoadingDialog() {
        if (payOrder == null) {
            payOrder = new PaymentTransaction();
        }
        return payOrder;
    }

    /**
     * Registration and unregistration of touch handlers are both no-ops here.
     */
    @Override
    public void registerTouchHandler(TouchHandler touchHandler) {
    }

    @Override
    public void unregisterTouchHandler(TouchHandler touchHandler) {
    }

    /**
     * Must run after the layout holding focusLayout and focusView is set, since both are
     * dereferenced directly; both start hidden.
     */
    protected void initFocusViews() {
        View layout = findViewById(ViewIds.focusLayout);
        View view = findViewById(ViewIds.focusView);
        layout.setVisibility(View.GONE);
        view.setVisibility(View.GONE);
        focusManager = new FocusHighlighter(this, layout, view, (ImageView) layout.findViewById(ViewIds.viewMirror));
    }

    /**
     * True when the platform is special or any of the three plan channels is active; the checks
     * run in that order and stop at the first match.
     */
    public boolean isMemberAnyLevel() {
        if (isSpecialChannel()) {
            return true;
        }
        if (isPlanOneActive()) {
            return true;
        }
        if (isPlanTwoActive()) {
            return true;
        }
        if (isPlanThreeActive()) {
            return true;
        }
        return false;
    }

    public boolean isPlanOneActive() {
        return PaymentChannelManager.getInstance().isPlanOneChannel();
    }

    public boolean isPlanTwoActive() {
        return PaymentChannelManager.getInstance().isPlanTwoChannel();
    }

    public boolean isPlanThreeActive() {
        return PaymentChannelManager.getInstance().isPlanThreeChannel();
    }

    /**
     * Compares the current platform with PLATFORMS[3] only; isSpecialChannel also accepts
     * PLATFORMS[2].
     */
    public boolean isChannelThree() {
        return AppManager.getInstance().getPlatform().equals(AppConfig.PLATFORMS[3]);
    }

    public boolean isSpecialChannel() {
        return AppManager.getInstance().getPlatform().equals(AppConfig.PLATFORMS[2]) || AppManager.getInstance().getPlatform().equals(AppConfig.PLATFORMS[3]);
    }


    protected void loadMainBackground() {
        View mainBg = findViewById(ViewIds.main_bg);
        // Only a LazyLoadingImageView gets the image; a missing view or another view type is left
        // alone.
        if (mainBg instanceof LazyLoadingImageView) {
            ((LazyLoadingImageView)mainBg).loadImage("ft-info/tv_yoga_main_bg.jpg","");
        }
    }

    protected void requestInitialFocus(final boolean first, long delay) {
        // Runs only on API 17 and below; on newer systems the call does nothing. After the delay
        // it focuses the first or last focusable view, but only if nothing in the content already
        // holds focus.
        if(Build.VERSION.SDK_INT<=Build.VERSION_CODES.JELLY_BEAN_MR1) {
            findViewById(android.R.id.content).postDelayed(new Runnable(){
                @Override
                public void run() {
                    View content = findViewById(android.R.id.content);
                    if(content!=null && content.findFocus()==null) {
                        View v = null;
                        if (first) {
                            v = findFirstFocusable(content);
                        } else {
                            v = findLastFocusable(content);
                        }
                        if (v != null) {
                            v.requestFocus();
                        }
                    }
                }
            }, delay);
        }
    }

    /**
     * Returns v itself if it is focusable. Otherwise it walks the children from last to first and,
     * for the first child whose subtree has a focusable view, returns that subtree's first
     * focusable in forward order. For children A and B, where B holds focusable B1 then B2, the
     * result is B1.
     */
    protected View findLastFocusable(View v) {
        if (v != null) {
            if(v.isFocusable()) {
                return v;
            } else if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                for (int i = vg.getChildCount()-1; i >=0; i--) {
                    View child = vg.getChildAt(i);
                    View focusable = findFirstFocusable(child);
                    if(focusable!=null) {
                        return focusable;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public View getFocusView() {
        // Needs initFocusViews to have created focusManager.
        return focusManager.getFocusView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A successful 1002 result resumes the stored purchase and skips the payment check below;
        // without a positive pending id it falls through.
        if (requestCode == 1002 && resultCode == RESULT_OK) {
            if (pendingProductId > 0) {
                purchaseProduct(pendingProductId);
                return;
            }
        }
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            int result = -1;
            String outTradeNo = null;
            // Missing data or extras leave result at -1 and the trade number null, which fails the
            // check below.
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    result = bundle.getInt("back", -1);
                    outTradeNo = bundle.getString("Out_trade_no", null);

                }
            }
            // Verification starts only when back is 1 and the returned trade number equals the
            // stored transaction's number, so a result for another transaction is ignored.
            if (result == 1 && payOrder != null && !TextUtils.isEmpty(outTradeNo) && outTradeNo.equals(payOrder.getTransactionNo())) {
                PaymentManager.getInstance().loopRequestFinishPayVerifyWithDevice(this, payOrder.getDeviceOrderId(), payOrder.getPayMoney(), payOrder.getTransactionAccount(), payOrder.getTransactionNo(), new RequestTask.ResultCallback<BaseResponse>() {
                    @Override
                    public void actionFinished(BaseRequest baseRequest, HttpResponse2 response, BaseResponse resp) {
                        if (BaseResponse.isSuccess(resp)) {
                            // On success, listeners are told the VIP state changed; a failed
                            // verification produces no feedback here.
                            EventBus.getInstance().post("NOTIFICATION_USER_VIP_UPDATE", null);
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features are requested ahead of super.onCreate, since Android rejects feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);

        ActionBar actionBar = getActionBar();
        if(actionBar!=null) {
            actionBar.hide();
        }

        // Any exception while setting the watermark is swallowed.
        try {
            View wm = findViewById(ViewIds.appWaterMark);
            if (wm != null) {
                wm.setVisibility(isSpecialChannel() ? View.VISIBLE : View.GONE);
            }
        } catch (Exception ex) {}

        loadMainBackground();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After the activity's own teardown, the current payment channel is released and then told
        // the activity paused.
        PaymentChannelManager.getInstance().getPaymentChannel().release();
        PaymentChannelManager.getInstance().getPaymentChannel().onPause(this);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        handleKey(keyCode, event);
        // On channels that exit on Home, the process ends at once with System.exit(0) and the key
        // counts as handled.
        if (keyCode == KeyEvent.KEYCODE_HOME && PaymentChannelManager.getInstance().isExitOnHomeChannel()) {
            System.exit(0);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        handleKey(keyCode, event);
        return super.onKeyUp(keyCode, event);
    }

    // Hook for key events; no extra handling here.
    private void handleKey(int keyCode, KeyEvent event) {
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // On returning to this activity, focus goes to the first focusable view 800 ms later if
        // nothing holds it.
        requestInitialFocus(true, 800L);
    }

    @Override
    public void clearFocus() {
        focusManager.clearFocus();
    }

    public void queryProducts(final RequestTask.ResultCallback<ProductsResponse> callback) {
         // Shows the loading view by default.
         queryProducts(callback, true);
    }

    @Override
    public void startViewFocus(View view) {
        focusManager.startSelectViewFocus(view);
    }

    @Override
    public void startViewFocusNoShadow(View view) {
        focusManager.focus(view, true);
    }


    public void unbindDrawables(View view) {
        // Clearing the background callback drops the drawable's reference back to the view.
        if (view != null && view.getBackground() != null)
            view.getBackground().setCallback(null);
        // AdapterView is skipped because its removeAllViews throws UnsupportedOperationException;
        // other groups are emptied after their children are unbound.
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }


    /**
     * Pre-order depth-first search: a focusable group is returned itself before its children are
     * examined.
     */
    protected View findFirstFocusable(View v) {
        if(v!=null) {
            if (v.isFocusable()) {
                return v;
            } else if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    View focusable = findFirstFocusable(child);
                    if(focusable!=null) {
                        return focusable;
                    }
                }
            }
        }
        return null;
    }

    public void showToast(final String msg) {
        // Null or empty messages show nothing.
        if (TextUtils.isEmpty(msg))return;
        MainThread.runOnMain(new Runnable() {
            @Override
            public void run() {
                View view = View.inflate(BaseActivityTV.this, LayoutIds.dialog_activity_toast, null);
                ((TextView)view.findViewById(ViewIds.content)).setText(msg);
                // The toast is a dialog built from dialog_activity_toast and shown for 3000 ms; it
                // is posted to the main thread, so any thread may call this.
                ViewUtils.showDialogForDuration(BaseActivityTV.this, view, 3000L);
            }
        });

    }

    public void queryProducts(final RequestTask.ResultCallback<ProductsResponse> callback, boolean isShowLoadingView) {
        // On sub-month channels a missing sub-month product is fetched by id 32 with a null
        // callback, so the result only lands in ProductCache.
        if (PaymentChannelManager.getInstance().isSubMonthChannel()) {
            if (ProductCache.getInstance().getSubMonthProduct() == null) {
                List<Long> collection = Arrays.asList(Long.valueOf(32));
                ProductCache.getInstance().querySubMonthProductsByIds(this, collection, null);
            }
        }

        List<ProductItem> list = ProductCache.getInstance().getCachedVipTVProducts();
        // A query is made when the cached VIP list is null or empty, or when the user is not a
        // member.
        if(list==null || list.size()<=0 || !ActivityManager.getInstance().isMember()){
            if (isShowLoadingView) {
                showNonCancelableLoading();
            }
            // The category defaults to the TV member category. Special platforms keep it, and only
            // non-special platforms on the Jsdx or Qianxun channel switch, with Jsdx checked
            // first.
            long c_id = ProductItem.CATEGORY_ID_TV_MEMBER;
            if (isSpecialChannel()) {
                c_id = ProductItem.CATEGORY_ID_TV_MEMBER;
            } else if (PaymentChannelManager.getInstance().isJsdxChannel()) {
                c_id = ProductItem.CATEGORY_ID_JSDX_TV_MEMBER;
            } else if (PaymentChannelManager.getInstance().isQianxunChannel()) {
                c_id = ProductItem.CATEGORY_ID_QIANXUN_TV_MEMBER;
            }
            // Non-members use the channel category; a member reaching here has an empty cache and
            // uses the member category instead.
            final long remoteCategoryId2 = !ActivityManager.getInstance().isMember()?c_id:ActivityManager.getInstance().getMemberCat();
            ProductCache.getInstance().queryVipTVProducts(getContext(), remoteCategoryId2, new RequestTask.ResultCallback<ProductsResponse>(){
                @Override
                public void actionFinished(BaseRequest request, HttpResponse2 response, ProductsResponse resp) {
                    // Loading is hidden before the caller's callback runs, whether or not the
                    // request succeeded; a null callback is allowed.
                    hideLoading();
                    boolean success = BaseResponse.isSuccess(resp);
                    if(callback!=null) {
                        callback.actionFinished(request, response, resp);
                    }
                }
            });
        } else {
            // With a non-empty cache, members refresh their member category here; non-members
            // are handled by the branch above.
            if(ActivityManager.getInstance().isMember()){
                // This branch shows loading regardless of isShowLoadingView.
                showNonCancelableLoading();
                final long remoteCategoryId = ActivityManager.getInstance().getMemberCat();
                ProductCache.getInstance().queryVipTVProducts(getContext(), remoteCategoryId, new RequestTask.ResultCallback<ProductsResponse>(){
                    @Override
                    public void actionFinished(BaseRequest request, HttpResponse2 response, ProductsResponse resp) {
                        hideLoading();
                        boolean success = BaseResponse.isSuccess(resp);
                        if(callback!=null) {
                            callback.actionFinished(request, response, resp);
                        }
                    }
                });
            }
        }
    }

    public void setPendingProductId(long l) {
        this.pendingProductId = l;
    }

    /**
     * Returns true at once while the lookup and payment continue asynchronously. On success the
     * loading view stays up for payOrder to handle.
     */
    public boolean purchaseProduct(long productId) {
        showNonCancelableLoading();
        Collection<Long> collection = new ArrayList<>();
        collection.add(Long.valueOf(productId));
        ProductCache.getInstance().queryProductsByIds(this, collection, new RequestTask.ResultCallback<ProductsResponse>() {
            @Override
            public void actionFinished(BaseRequest baseRequest, HttpResponse2 response, ProductsResponse resp) {
                boolean success = BaseResponse.isSuccess(resp);
                if (success && resp.getProducts() != null && resp.getProducts().size() > 0) {
                    // Only the first returned product is paid for; its id, cast to int, is also
                    // passed as payOrder's orderId.
                    ProductItem product = resp.getProducts().get(0);
                    Integer productId = (int) product.getId();
                    PaymentChannel paymentChannel = PaymentChannelManager.getInstance().getPaymentChannel();
                    paymentChannel.payOrder(BaseActivityTV.this, productId, product);
                } else {
                    // A failure, including an empty product list, hides loading and shows the
                    // error from the response.
                    hideLoading();
                    ViewUtils.showError(BaseActivityTV.this, resp);
                }
            }
        });
        return true;
    }
}
