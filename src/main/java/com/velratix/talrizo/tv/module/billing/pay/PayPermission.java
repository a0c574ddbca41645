/*
 * Decides whether a program may be played, running onAllowed when it may and otherwise handing the
 * outcome to the purchase or failure callback. The checks go from local to remote: free program,
 * VIP-free program for a VIP user, a purchase PaymentManager already knows, then a server purchase
 * check for logged-in users. Only that server check is asynchronous, so callbacks may run after
 * the method returns.
 */
package com.velratix.talrizo.tv.module.billing.pay;

import app.api.response.BaseResponse;
import app.api.response.PurchaseStatusResponse;
import app.cache.Callback2;
import app.cache.store.HttpResponse2;
import app.cache.store.BaseRequest;
import app.cache.store.RequestTask;
import app.config.UserManager;
import app.model.Program;
import app.purchase.PaymentManager;

import com.velratix.talrizo.tv.app.AppNavigator;
import com.talrizo.core.app.BaseActivity;
import com.talrizo.core.app.UiHost;

public class PayPermission {
    /**
     * Navigates the host to the member payment page.
     */
    public static void checkOnlyVipFree(UiHost host, Program program, int playType) {
        Program.isOnlyVipFree(program);
        AppNavigator.openPaymember(host);
    }

    /**
     * Every callback is optional, and a null one is skipped. Two VIP sources are used:
     * UserManager.isVip gates VIP-free programs, while PayHelper.isVipMember's cached deadline
     * lets a member through after any server answer or when logged out.
     */
    public static void checkPermission(final BaseActivity activity, final Program program, final boolean showLoading, final Runnable onAllowed, final Callback2<BaseResponse> purchaseCallback, final Callback2<BaseResponse> failureCallback) {
        if(Program.isFree(program, true) ) {
            if(onAllowed != null) {
                onAllowed.run();
            }

        }else if (Program.isVFree(program) && UserManager.getInstance().isVip() ) {
            if(onAllowed != null) {
                onAllowed.run();
            }

        }else if ( PaymentManager.getInstance().isProgramPurchased(program.getId()) ) {
            if(onAllowed != null) {
                onAllowed.run();
            }
        }else{
            if (UserManager.getInstance().isLoggedIn()) {
                // The dialog is hidden first in the response callback, so it closes on success and
                // failure alike.
                if (showLoading) {
                    activity.showNonCancelableLoading();
                }

                PaymentManager.getInstance().checkProgramPurchase(activity, program.getId(), new RequestTask.ResultCallback<PurchaseStatusResponse>() {
                    public void actionFinished(BaseRequest req, HttpResponse2 resp, PurchaseStatusResponse rsp) {
                        if (showLoading) {
                            activity.hideLoading();
                        }

                        // A successful check allows playback if the program is purchased or the
                        // membership deadline is still valid. Otherwise the response goes to
                        // purchaseCallback so the caller can offer a purchase.
                        if(BaseResponse.isSuccess(rsp)) {
                            if (PurchaseStatusResponse.isPurchased(rsp) || PayHelper.isVipMember()) {
                                if (onAllowed != null) {
                                    onAllowed.run();
                                }
                            } else if (purchaseCallback != null) {
                                purchaseCallback.callback(rsp);
                            }

                        }else if(PayHelper.isVipMember()) {
                            // purchase check failed, but the user is vip

                            if (onAllowed != null) {
                                onAllowed.run();
                            }

                        }else if(failureCallback != null ) {
                            failureCallback.callback(rsp);
                        }
                    }

                });
            } else {
                // Without a login no server check is made, and a non-member reaches
                // purchaseCallback with null, so that callback must accept a missing response.
                if(PayHelper.isVipMember()) {
                    if (onAllowed != null) {
                        onAllowed.run();
                    }
                }else if(purchaseCallback != null) {
                    purchaseCallback.callback(null);
                }
            }
        }
    }


}
