/*
 * Base for TV fragments. It repeats the activity's watermark and background setup once the host
 * activity exists, and runs app initialisation before the model is prepared. queryProducts follows
 * the same cache and category rules as BaseActivityTV.queryProducts, without the sub-month
 * prefetch. It calls hideHostLoading before a query and refreshHostActivity before forwarding each
 * result. isSpecialChannel, and so the product query, expects a BaseActivityTV host.
 */
package com.velratix.talrizo.tv.app;

import android.os.Bundle;
import android.view.View;

import app.model.ProductItem;
import app.api.response.BaseResponse;
import app.api.response.ProductsResponse;
import app.activity.ActivityManager;
import c.d.a.h.product.ProductCache;
import app.cache.store.BaseRequest;
import app.cache.store.HttpResponse2;
import app.cache.store.RequestTask;
import app.res.ViewIds;

import com.talrizo.core.app.AppConfig;
import com.talrizo.core.app.AppManager;
import com.talrizo.core.app.BaseFragment;
import com.talrizo.core.app.DataModel;
import com.talrizo.core.ui.imageview.LazyLoadingImageView;

import java.util.List;

public abstract class BaseFragmentTV<T extends DataModel> extends BaseFragment<T> {
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Platforms PLATFORMS[2] and PLATFORMS[3] show the watermark, as in isSpecialChannel;
        // exceptions are swallowed so the fragment still starts.
        try {
            View wm = findViewSafe(ViewIds.appWaterMark);
            if (wm != null) {
                boolean special = AppManager.getInstance().getPlatform().equals(AppConfig.PLATFORMS[2])
                        || AppManager.getInstance().getPlatform().equals(AppConfig.PLATFORMS[3]);
                wm.setVisibility(special ? View.VISIBLE : View.GONE);
            }
        } catch (Exception ex) {
        }

        // Loads a different background image from the activity's version.
        loadMainBackground();
    }

    public void queryProducts(final RequestTask.ResultCallback<ProductsResponse> callback) {
        // Passes true, so hideHostLoading runs before a query.
        queryProducts(callback, true);
    }

    @Override
    protected void prepareBeforeModel() {
        // Initialisation failures are ignored so model preparation still proceeds.
        try {
            AppNavigator.initApp(AppManager.getInstance().getAppContext());
        } catch (Exception e) {
        }
    }

    public void hideRootView(){
        // Both root view helpers do nothing when fragmentRootView is absent.
        View view =  findViewSafe(ViewIds.fragmentRootView);
        if(view!=null){
            view.setVisibility(View.GONE);
        }
    }


    public boolean isSpecialChannel() {
        // Throws ClassCastException if the host is not a BaseActivityTV, and a
        // NullPointerException when the fragment is detached.
        return ((BaseActivityTV)getActivity()).isSpecialChannel();
    }

    protected void loadMainBackground() {
        View mainBg = findViewSafe(ViewIds.main_bg);
        if (mainBg instanceof LazyLoadingImageView) {
            ((LazyLoadingImageView)mainBg).loadImage("ft-info/tv_main_bg_2210.jpg","");
        }
    }

    public void showRootView(){
        View view =  findViewSafe(ViewIds.fragmentRootView);
        if(view!=null){
            view.setVisibility(View.VISIBLE);
        }
    }

    public void queryProducts(final RequestTask.ResultCallback<ProductsResponse> callback, boolean isShowLoadingView) {
        List<ProductItem> list = ProductCache.getInstance().getCachedVipTVProducts();
        // An empty cache, or a non-member, triggers a query by category; the category is chosen in
        // the same order as the activity version.
        if(list==null || list.size()<=0 || !ActivityManager.getInstance().isMember()){
            // With isShowLoadingView true, hideHostLoading runs before the query; false skips it.
            if (isShowLoadingView) {
                hideHostLoading();
            }
            long c_id = ProductItem.CATEGORY_ID_TV_MEMBER;
            if (isSpecialChannel()) {
                c_id = ProductItem.CATEGORY_ID_TV_MEMBER;
            } else if (PaymentChannelManager.getInstance().isJsdxChannel()) {
                c_id = ProductItem.CATEGORY_ID_JSDX_TV_MEMBER;
            } else if (PaymentChannelManager.getInstance().isQianxunChannel()) {
                c_id = ProductItem.CATEGORY_ID_QIANXUN_TV_MEMBER;
            }
            // Non-members get the channel category; members reaching here have an empty cache and
            // get their member category.
            final long remoteCategoryId2 = !ActivityManager.getInstance().isMember()?c_id:ActivityManager.getInstance().getMemberCat();
            ProductCache.getInstance().queryVipTVProducts(getContext(), remoteCategoryId2, new RequestTask.ResultCallback<ProductsResponse>(){
                @Override
                public void actionFinished(BaseRequest request, HttpResponse2 response, ProductsResponse resp) {
                    // refreshHostActivity runs before the result is forwarded, whether or not it
                    // succeeded; the callback may be null.
                    refreshHostActivity();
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
                // Here hideHostLoading runs regardless of isShowLoadingView.
                hideHostLoading();
                final long remoteCategoryId = ActivityManager.getInstance().getMemberCat();
                // For example, a member with a cached list lands here and reloads the products of
                // getMemberCat().
                ProductCache.getInstance().queryVipTVProducts(getContext(), remoteCategoryId, new RequestTask.ResultCallback<ProductsResponse>(){
                    @Override
                    public void actionFinished(BaseRequest request, HttpResponse2 response, ProductsResponse resp) {
                        refreshHostActivity();
                        boolean success = BaseResponse.isSuccess(resp);
                        if(callback!=null) {
                            callback.actionFinished(request, response, resp);
                        }
                    }
                });
            }
        }
    }
}
