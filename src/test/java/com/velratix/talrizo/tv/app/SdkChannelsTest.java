package com.velratix.talrizo.tv.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import app.config.UserManager;
import appserver.AppServer;

import com.lanvezo.ott.pay.apppay.core.AppPayActivity;
import com.obrilor.sdk.account.R;
import com.obrilor.sdk.api.FunSdkHelper;
import com.obrilor.sdk.internal.ui.BaseActivity;
import com.obrilor.sdk.internal.ui.LoginEntryDialog;
import com.pridelix.wspay.ui.account.AccountLoginActivity;
import com.selnolix.tvpay.pay.PayActivity;
import com.selnolix.tvpay.pay.PresenterOfPay;
import com.selnolix.tvpay.utils.Signature;
import com.velratix.talrizo.tv.module.billing.pay.DancePaymemberActivity;
import com.velratix.talrizo.tv.module.user.Backend;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import vendorstub.FunServer;
import vendorstub.WsPayServer;

/**
 * The builds whose channel hands the order to a vendor SDK with its own sign-in or cashier:
 * tv_dance_wskj (Wangsu), tv_dance_fun (Fun), tv_dance_bestv (BesTV), tv_dance_selnolix. Each
 * starts the app with its channel, chooses the year product on the VIP page and follows the order
 * into the SDK and its stand-ins; nothing is paid.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkChannelsTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        Backend.stop(app);
        ChannelApp.forget();
    }

    @Test
    public void wangsuOrderGoesToTheSdkWhoseDeviceSignInEndsAtItsLoginScreen() throws Exception {
        WsPayServer wangsu = new WsPayServer(WsPayServer.PORT);
        wangsu.start();
        try {
            assertTrue(ChannelApp.start(app, "tv_dance_wskj") instanceof WsPaymentChannel);
            ActivityController<DancePaymemberActivity> page = ChannelApp.chooseYear(app);

            // the server's trade number passed the SDK's order checks; with no account on the
            // device the SDK opens its login and reports the payment failed (code 2), which the channel shows
            ChannelApp.started(app, AccountLoginActivity.class);
            Backend.waitFor(() -> "设备未登录账号".equals(ChannelApp.toast()));
            assertFalse(ChannelApp.loadingShown());
            assertNull(wangsu.getLastOrderCode());
            ChannelApp.assertNotPaid(page);
        } finally {
            wangsu.stop();
        }
    }

    @Test
    public void funOrderWaitsForTheSdkSignInWhoseLoginTheFunServerRefuses() throws Exception {
        FunServer fun = new FunServer(FunServer.PORT);
        fun.start();
        try {
            assertTrue(ChannelApp.start(app, "tv_dance_fun") instanceof FunPaymentChannel);
            ActivityController<DancePaymemberActivity> page = ChannelApp.chooseYear(app);

            // no Fun account on the device: the SDK's sign-in choice, over the page
            Backend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof LoginEntryDialog && ShadowDialog.getLatestDialog().isShowing());
            Dialog choice = ShadowDialog.getLatestDialog();
            assertFalse(ChannelApp.loadingShown());
            choice.findViewById(R.id.dialog_btn_confirm1).performClick();
            Intent login = ChannelApp.started(app, BaseActivity.class);
            assertEquals("login", login.getStringExtra("op"));

            // its login screen: the Fun server signs nobody in (401), and the order waits on
            ActivityController<BaseActivity> screen = Backend.track(Robolectric.buildActivity(BaseActivity.class, login).setup());
            ((TextView) screen.get().findViewById(R.id.edittext_username)).setText("13800000000");
            ((TextView) screen.get().findViewById(R.id.edittext_password)).setText("secret1");
            screen.get().findViewById(R.id.login).performClick();
            Backend.waitFor(() -> screen.get().getString(R.string.toast_login_failed).equals(ChannelApp.toast()));
            assertNull(FunSdkHelper.getInstance().funGetDefAccount());
            ChannelApp.assertNotPaid(page);
        } finally {
            fun.stop();
        }
    }

    @Test
    public void bestvOrderStopsAtTheFailedSignInWithAMessageAndNoLoadingLeft() throws Exception {
        assertTrue(ChannelApp.start(app, "tv_dance_bestv") instanceof BestvPaymentChannel);
        ActivityController<DancePaymemberActivity> page = ChannelApp.chooseYear(app);

        Backend.waitFor(() -> "支付接入初始化失败".equals(ChannelApp.toast()));
        assertFalse(ChannelApp.loadingShown());
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            assertFalse(AppPayActivity.class.getName().equals(next.getComponent().getClassName()));
        }
        ChannelApp.assertNotPaid(page);
    }

    @Test
    public void selnolixOrderSignedWithTheServersKeyOpensTheCashierAndOnlyTheServerSaysPaid() throws Exception {
        assertTrue(ChannelApp.start(app, "tv_dance_selnolix") instanceof SelnolixPaymentChannel);
        ActivityController<DancePaymemberActivity> page = ChannelApp.chooseYear(app);

        final IntentForResult[] cashier = new IntentForResult[1];
        Backend.waitFor(() -> cashier[0] != null || (cashier[0] = shadowOf(page.get()).getNextStartedActivityForResult()) != null);
        Intent intent = cashier[0].intent;
        assertEquals(PayActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(0, cashier[0].requestCode);

        // the order as the vendor's server would check it: the server's ids and trade number, the
        // product, and a sign over the app's fields with the key the server gave
        Map<String, String> order = new HashMap<>();
        for (String pair : intent.getStringExtra(PayActivity.ACTIVITY_OF_PAY_DATA).split("&")) {
            order.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
        }
        assertEquals("1001", order.get("cp_id"));
        assertEquals("2002", order.get("app_id"));
        assertEquals("33", order.get("goods_id"));
        assertEquals("198", order.get("price"));
        String tradeNo = order.get("cp_order_id");
        assertTrue(tradeNo, tradeNo.startsWith("DT"));
        String sign = order.remove("sign");
        for (String added : new String[]{"device_id", "android_id", "wifi_mac"}) {
            order.remove(added);
        }
        assertEquals(Signature.doSign(order, "standin-selnolix-key", "UTF-8"), sign);

        // the cashier page (nothing answers there) is closed unpaid: the page learns nothing new
        ActivityController<PayActivity> pay = Backend.track(Robolectric.buildActivity(PayActivity.class, intent).setup());
        new PresenterOfPay(pay.get(), intent.getStringExtra(PayActivity.ACTIVITY_OF_PAY_DATA)).close("{\"ret\":{\"ret_code\":\"265015\",\"ret_msg\":\"取消\"}}");
        shadowOf(page.get()).receiveResult(intent, shadowOf(pay.get()).getResultCode(), shadowOf(pay.get()).getResultIntent());
        ChannelApp.pump();
        ChannelApp.assertNotPaid(page);

        // the order is paid only when the server says so; the channel's poll then reads it
        assertTrue(AppServer.markOrderPaid(Long.parseLong(tradeNo.substring(2))));
        Backend.waitFor(() -> UserManager.getInstance().isVip(), Duration.ofSeconds(1));
    }
}
