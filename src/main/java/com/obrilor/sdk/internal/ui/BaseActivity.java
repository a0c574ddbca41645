/*
 * Hosts the SDK's login and payment screens in one activity. onCreate reads an "op" extra and adds
 * either a LoginFragment or a PayQrcodeFragment to a shared container, and later screens are
 * swapped in through replaceFragment. The currentFragment field holds the last fragment added or
 * replaced, and dispatchKeyEvent routes the menu and back keys by its type. Background and corner
 * images come from CallbackStore before any fragment is shown. A broadcast receiver registered in
 * onCreate closes the activity when a payment-completed broadcast arrives; onDestroy unregisters
 * it, stops pay polling and clears CallbackStore.
 */
package com.obrilor.sdk.internal.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.obrilor.sdk.account.R;
import com.obrilor.sdk.api.PayOrderData;
import com.obrilor.sdk.internal.CallbackStore;
import com.obrilor.sdk.internal.ui.widget.LoadingDialog;

public class BaseActivity extends FragmentActivity {
    /**
     * At most one loading dialog exists, because showLoading dismisses this one before creating
     * another.
     */
    private LoadingDialog loadingDialog;
    /**
     * Last fragment passed to showFragment or replaceFragment; key handling and onDestroy decide
     * by its runtime type, so it must stay in step with what is on screen.
     */
    private Fragment currentFragment;
    /**
     * Phone number from the launching intent; it prefills LoginFragment again when back leaves the
     * register screen.
     */
    private String phone;
    private PayResultReceiver payResultReceiver;

    /**
     * Set only for the "pay" operation; showPayFragment builds a new pay screen from it, so it
     * stays null when the activity was started for login.
     */
    private PayOrderData payOrder;

    private void registerPayReceiver() {
        // Dropping any earlier receiver first means repeated calls leave exactly one registered.
        unregisterPayReceiver();
        payResultReceiver = new PayResultReceiver();
        IntentFilter iFilter = new IntentFilter();
        // Must match the action string checked in PayResultReceiver.onReceive.
        iFilter.addAction("com.obrilor.sdk.ACTION_PAY_COMPLETED");
        registerReceiver(payResultReceiver, iFilter);
    }

    private void unregisterPayReceiver() {
        // The null check and reset make a second call do nothing, so both registerPayReceiver and
        // onDestroy can call this.
        if (payResultReceiver != null) {
            unregisterReceiver(payResultReceiver);
            payResultReceiver = null;
        }
    }

    public void showPayFragment() {
        showFragment(new PayQrcodeFragment(payOrder));
    }

    /**
     * 设置背景和四角装饰图，参数为资源 id，0 使用默认资源
     */
    protected void setCornerDecorations(int backgroundRes, int topLeftRes, int bottomLeftRes, int topRightRes, int bottomRightRes) {
        // Needs the activity layout to be set already, which is why onCreate calls setContentView
        // first.
        RelativeLayout containerLayout = (RelativeLayout) findViewById(R.id.base_container);
        // Any id of zero or below falls back to the activity background color.
        containerLayout.setBackgroundResource(backgroundRes > 0 ? backgroundRes : R.color.activity_bg);

        // Top corners are drawn for zero too, using the bundled left or right drawable; a negative
        // id leaves that corner empty.
        if (topLeftRes >= 0) {
            RelativeLayout.LayoutParams topLeftParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            topLeftParams.leftMargin = 0;
            topLeftParams.topMargin = 0;
            topLeftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

            ImageView imageView = new ImageView(this);
            imageView.setImageResource(topLeftRes > 0 ? topLeftRes : R.drawable.left);
            containerLayout.addView(imageView, topLeftParams);
        }

        // Bottom corners need a positive id, so passing 0 for all four corners draws the two top
        // images only.
        if (bottomLeftRes > 0) {
            RelativeLayout.LayoutParams bottomLeftParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            bottomLeftParams.leftMargin = 0;
            bottomLeftParams.bottomMargin = 0;
            bottomLeftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            bottomLeftParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            ImageView imageView = new ImageView(this);
            imageView.setImageResource(bottomLeftRes > 0 ? bottomLeftRes : R.drawable.left);
            containerLayout.addView(imageView, bottomLeftParams);
        }

        if (topRightRes >= 0) {
            RelativeLayout.LayoutParams topRightParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            topRightParams.rightMargin = 0;
            topRightParams.topMargin = 0;
            topRightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            ImageView imageView = new ImageView(this);
            imageView.setImageResource(topRightRes > 0 ? topRightRes : R.drawable.right);
            containerLayout.addView(imageView, topRightParams);
        }

        if (bottomRightRes > 0) {
            RelativeLayout.LayoutParams bottomRightParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            bottomRightParams.rightMargin = 0;
            bottomRightParams.bottomMargin = 0;
            bottomRightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            bottomRightParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            ImageView imageView = new ImageView(this);
            imageView.setImageResource(bottomRightRes > 0 ? bottomRightRes : R.drawable.right);
            containerLayout.addView(imageView, bottomRightParams);
        }
    }

    /**
     * Uses add, not replace, so a fragment already in the container stays beneath the new one;
     * onCreate and showPayFragment use it.
     */
    protected void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().add(R.id.base_fragment_container, fragment).commit();
        // Recorded at once although commit runs later, so key handling already treats the new
        // fragment as current.
        currentFragment = fragment;
    }

    protected void showLoading(boolean show) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        if (show) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.show();
        }
    }

    /**
     * Removes whatever is in the container before adding the new fragment; the login and register
     * screens switch this way.
     */
    protected void replaceFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.base_fragment_container, fragment).commit();
        currentFragment = fragment;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 按下菜单键显示协议
        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU && currentFragment instanceof PayQrcodeFragment) {
            ((PayQrcodeFragment) currentFragment).showAgreement();
            // Consumed for both down and up events, since the menu-key check ignores the action.
            return true;
        }
        // Back is acted on only for the key-down event.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (currentFragment instanceof PayQrcodeFragment) {
                ((PayQrcodeFragment) currentFragment).showExitDialog();
                // Consumed so the pay screen asks for confirmation instead of the activity closing
                // at once.
                return true;
            } else if (currentFragment instanceof RegisterFragment) {
                // Back from the register screen returns to a fresh login screen prefilled with the
                // phone from the intent.
                replaceFragment(new LoginFragment(phone));
                return true;
            } else if (currentFragment instanceof LoginFragment) {
                // Reports a cancel with code 0 but does not return true, so the default back
                // handling still runs afterward.
                if (CallbackStore.INSTANCE.getLoginCallback() != null) {
                    CallbackStore.INSTANCE.getLoginCallback().onLoginCancel(0);
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_fragment);

        // The five ids come from CallbackStore, which onDestroy clears at the end of each run of
        // this activity.
        setCornerDecorations(CallbackStore.INSTANCE.getBackgroundRes(), CallbackStore.INSTANCE.getTopLeftRes(), CallbackStore.INSTANCE.getBottomLeftRes(),
                CallbackStore.INSTANCE.getTopRightRes(), CallbackStore.INSTANCE.getBottomRightRes());

        Intent data = getIntent();
        // Matched case-insensitively; a missing or other value adds no fragment, leaving only the
        // decorated background.
        String op = data.getStringExtra("op"); // login,pay
        phone = data.getStringExtra("phone");

        if ("login".equalsIgnoreCase(op)) {
            showFragment(new LoginFragment(phone));
        } else if ("pay".equalsIgnoreCase(op)) {
            // Kept in the field so showPayFragment can rebuild the pay screen from the same order.
            payOrder = (PayOrderData) data.getSerializableExtra("data");
            showFragment(new PayQrcodeFragment(payOrder));
        }

        // 支付完成的广播注册
        registerPayReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the receiver does not outlive the activity.
        unregisterPayReceiver();
        // Polling is stopped only when the pay screen is the current fragment.
        if (currentFragment instanceof PayQrcodeFragment) {
            ((PayQrcodeFragment) currentFragment).stopPolling();
        }
        // 清除callback
        CallbackStore.INSTANCE.clear();
    }

    /**
     * Finishes the activity on the payment-completed broadcast; the "result" extra defaults to
     * false when absent and is only logged here, not passed to any callback.
     */
    private class PayResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // A null intent is logged and ignored.
            if (intent == null) {
                Log.i(BaseActivity.class.getSimpleName(), "mReceiver.onReceive(), ntent == null");
                return;
            }
            if ("com.obrilor.sdk.ACTION_PAY_COMPLETED".equals(intent.getAction())) {
                boolean paySuccess = intent.getBooleanExtra("result", false);

                Log.i(BaseActivity.class.getSimpleName(), "action=" + intent.getAction() + context.getString(paySuccess ? R.string.toast_pay_success : R.string.toast_pay_failed));
                finish();
            }
        }
    }
}
