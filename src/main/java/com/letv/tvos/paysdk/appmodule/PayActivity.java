/*
 * Full-screen activity that hosts two pages in pay_container: the order page (PaymentTypeFragment)
 * and the pay page (PayFragment). It reads a LetvOrder from the "LetvOrderImpl" intent extra and
 * hands it to each fragment through its arguments. switchPage replaces the fragment, records the
 * current page, and can slide and fade the two header labels. Back on the order page reports a
 * user give-up to LetvPay's listener and quits; on the pay page the fragment's BackHandler
 * decides. The payment type list is kept here so fragments can share it through PayView.
 */
package com.letv.tvos.paysdk.appmodule;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import com.letv.tvos.paysdk.AppConfig.ErrorInfo;
import com.letv.tvos.paysdk.LetvPay;
import com.letv.tvos.paysdk.R;
import com.letv.tvos.paysdk.application.activity.BaseActivity;
import com.letv.tvos.paysdk.appmodule.pay.PayFragment;
import com.letv.tvos.paysdk.appmodule.pay.model.LetvOrder;
import com.letv.tvos.paysdk.appmodule.payway.PaymentTypeFragment;
import com.letv.tvos.paysdk.appmodule.payway.model.PaymentTypeModel;

import java.util.List;

public class PayActivity extends BaseActivity implements PayView, ClickEventListener {

    private LetvOrder order;

    /**
     * Holds orderPage or payPage, set by switchPage; onBackPressed reads it to choose between
     * quitting and delegating.
     */
    private int currentPage;

    private TextView paymentTypeView, autoPayView;

    /**
     * Horizontal slide offset in pixels for the header labels, read once from dimen s_217.
     */
    private int slideDistance;

    private List<PaymentTypeModel> paymentTypes;

    /**
     * Assigned only when the pay page is shown, and onBackPressed uses it only on that page.
     */
    private BackHandler currentFragment;

    /**
     * These are case labels in switchPage's switch, so they must stay compile-time constants.
     */
    private static final int orderPage = 0;
    private static final int payPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /* hide title */
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        /* hide statuBar */
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature has to run before setContentView, which is why the window is set up
        // first.
        setContentView(R.layout.activity_pay);
        // order stays null when there is no intent or extra; onBackPressed checks for null before
        // reporting to the listener.
        if (getIntent() != null) {
            order = (LetvOrder) getIntent().getSerializableExtra("LetvOrderImpl");
        }
        paymentTypeView = (TextView) findViewById(R.id.tv_payment_type);
        autoPayView = (TextView) findViewById(R.id.tv_auto_pay);
        slideDistance = (int) getResources().getDimension(R.dimen.s_217);
        // The first screen is the order page, shown without animation.
        switchPage(orderPage, false);
    }

    @Override
    public void onClickEvent(View view) {
    }

    @Override
    public final void switchPage(int page, boolean withAnim) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment fragment = null;
        Bundle bundle = new Bundle();
        bundle.putSerializable("LetvOrderImpl", order);
        // Each fragment gets the same order plus a ReplaceToWhichFragment flag: 0 for the pay
        // page, 1 for the order page.
        if (page == payPage) {
            autoPayView.setText(order.getPayName());
            bundle.putInt("ReplaceToWhichFragment", 0);
            fragment = new PayFragment();
            // PayFragment must implement BackHandler, otherwise this cast throws
            // ClassCastException.
            currentFragment = (BackHandler) fragment;
            if (withAnim)
                fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
        } else if (page == orderPage) {
            if (this != null)
                paymentTypeView.setText(this.getResources().getString(R.string.letv_pay_sdk_paymentType));
            bundle.putInt("ReplaceToWhichFragment", 1);
            fragment = new PaymentTypeFragment();
            if (withAnim)
                fragmentTransaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
        }
        // page must be orderPage or payPage. Any other value leaves fragment null, and this line
        // then throws NullPointerException.
        fragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.pay_container, fragment);
        // commit only schedules the replace, so currentPage changes before the new fragment is
        // attached.
        fragmentTransaction.commit();
        currentPage = page;

        if (withAnim) {

            // Forced visible so that its alpha animation can be seen.
            autoPayView.setVisibility(View.VISIBLE);

            AnimatorSet set = new AnimatorSet();

            ObjectAnimator anim1 = null;
            ObjectAnimator anim2 = null;
            ObjectAnimator anim3 = null;
            ObjectAnimator anim4 = null;
            // currentPage equals page here. Say slideDistance is 200 and autoPayView's left is 40:
            // on the order page autoPayView moves from x 40 to 240 and fades out, while
            // paymentTypeView slides in from x -200 and fades in. The pay page runs the mirror
            // image.
            switch (currentPage) {
            case orderPage: {
                anim1 = ObjectAnimator.ofFloat(autoPayView, "x", autoPayView.getLeft(), autoPayView.getLeft() + slideDistance);
                anim2 = ObjectAnimator.ofFloat(paymentTypeView, "x", -slideDistance, paymentTypeView.getLeft());
                anim3 = ObjectAnimator.ofFloat(paymentTypeView, "alpha", 0, 1);
                anim4 = ObjectAnimator.ofFloat(autoPayView, "alpha", 1, 0);
                break;
            }
            case payPage: {
                anim1 = ObjectAnimator.ofFloat(autoPayView, "x", -slideDistance, autoPayView.getLeft());
                anim2 = ObjectAnimator.ofFloat(autoPayView, "alpha", 0, 1);
                anim3 = ObjectAnimator.ofFloat(paymentTypeView, "alpha", 1, 0);
                anim4 = ObjectAnimator.ofFloat(paymentTypeView, "x", paymentTypeView.getLeft(), paymentTypeView.getLeft() + slideDistance);
                break;
            }
            }
            // All four animators start together and share one 400 ms ease-in-out curve.
            set.playTogether(anim1, anim2, anim3, anim4);
            set.setInterpolator(new AccelerateDecelerateInterpolator());
            set.setDuration(400);
            set.start();
        }

    }

    @Override
    public void onBackPressed() {
        // On the order page, back first reports the user give-up code to any listener, then
        // finishes the activity and calls LetvPay.quit.
        if (currentPage == orderPage) {
            if (order != null && LetvPay.getOnPayListener() != null) {
                LetvPay.getOnPayListener().onPayFailed(order, ErrorInfo.STATE_CODE_USER_GIVEUP.getErrorCode());
            }
            super.onBackPressed();
            LetvPay.quit();
        } else if (currentPage == payPage) {
            // On the pay page, back is passed to the fragment instead of closing the activity.
            currentFragment.handleBackPressed();
        }
    }

    @Override
    public final void setPaymentTypes(List<PaymentTypeModel> types) {
        // Keeps the caller's list reference; getPaymentTypes returns null until this is called.
        paymentTypes = types;
    }

    @Override
    public final List<PaymentTypeModel> getPaymentTypes() {
        return paymentTypes;
    }

}
