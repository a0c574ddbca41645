/*
 * Tests the cashier flow end to end. KKPayClient.pay starts PayActivity for a result, with the
 * order as a query string. PayActivity loads that string into a WebView behind the page URL
 * resource. ModelOfPay.getWebAskString maps a channel and trade status to a ret_code reply.
 * PresenterOfPay.close turns a ret_code into the activity's result and finishes it. An order with
 * no sign or a zero amount has to fail before anything starts.
 */
package com.selnolix.tvpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Process;
import android.webkit.WebView;

import com.selnolix.tvpay.data.builder.SelnolixPayOrderBuilder;
import com.selnolix.tvpay.pay.ModelOfPay;
import com.selnolix.tvpay.pay.PayActivity;
import com.selnolix.tvpay.pay.PresenterOfPay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KKPayClientTest {

    /**
     * A complete order without a sign. Each test adds a sign only where it needs one.
     */
    private static SelnolixPayOrderBuilder order() throws Exception {
        SelnolixPayOrderBuilder builder = new SelnolixPayOrderBuilder()
                .setCpId("1001").setAppId("2002").setGoodsId("7").setGoodsName("VIP")
                .setPrice("19.90").setPayAmount(1).setDistributionChannels("1").setCpOrderId("T1001");
        builder.setUseSelnolixUserSys("1");
        return builder;
    }

    @Test
    public void payOpensTheCashierPageWithTheSignedOrder() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new KKPayClient(activity).pay(activity, order().setSign("s1gn"));

        // The cashier is started for a result, which is how the closing code gets back to the
        // caller.
        Intent cashier = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PayActivity.class.getName(), cashier.getComponent().getClassName());
        String info = cashier.getStringExtra(PayActivity.ACTIVITY_OF_PAY_DATA);
        // The parameters follow the builder's own order, with sign first, not an alphabetical
        // order.
        assertTrue(info, info.contains("sign=s1gn&cp_id=1001&app_id=2002&goods_id=7"));

        PayActivity pay = Robolectric.buildActivity(PayActivity.class, cashier.putExtra("pid", Process.myPid())).setup().get();
        // The WebView is the first child of the activity's frame layout.
        WebView page = (WebView) pay.mFrameLayout.getChildAt(0);
        // The page gets exactly the query string that the client passed, appended to the
        // configured page URL after "?".
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.selnolix_pay_page_url) + "?" + info,
                shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void anOrderWithoutASignNeverReachesTheCashier() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Without a sign, pay throws before any activity starts.
        assertThrows(NullPointerException.class, () -> new KKPayClient(activity).pay(activity, order()));
        // The setter itself rejects a pay amount of 0.
        assertThrows(IllegalArgumentException.class, () -> order().setPayAmount(0));
        assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void payStatusAndCloseCodesDecideTheResult() {
        ModelOfPay model = new ModelOfPay(RuntimeEnvironment.getApplication());
        assertEquals("ret_code=0&ret_msg=支付成功", model.getWebAskString("{\"pay_channel\":\"weixin\",\"trade_status\":\"SUCCESS\"}"));
        // NOTPAY means the page keeps polling, with 265017.
        assertEquals("ret_code=265017&ret_msg=继续轮询", model.getWebAskString("{\"pay_channel\":\"weixin\",\"trade_status\":\"NOTPAY\"}"));
        assertEquals("ret_code=265016&ret_msg=支付失败", model.getWebAskString("{\"pay_channel\":\"weixin\",\"trade_status\":\"PAYERROR\"}"));
        // The same reply for the other channel: its FAILED status also keeps polling instead of
        // reporting 265016.
        assertEquals("ret_code=265017&ret_msg=继续轮询", model.getWebAskString("{\"pay_channel\":\"zhifubao\",\"trade_status\":\"FAILED\"}"));

        Intent cashier = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class)
                .putExtra(PayActivity.ACTIVITY_OF_PAY_DATA, "sign=s1gn").putExtra("pid", Process.myPid());
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, cashier).setup().get();
        // A ret_code of 265015 makes close set RESULT_CANCELED, put the code under
        // ACTIVITY_RESULT_CODE and finish the activity.
        new PresenterOfPay(pay, "sign=s1gn").close("{\"ret\":{\"ret_code\":\"265015\",\"ret_msg\":\"取消\"}}");
        assertEquals(Activity.RESULT_CANCELED, shadowOf(pay).getResultCode());
        assertEquals("265015", shadowOf(pay).getResultIntent().getStringExtra(PayActivity.ACTIVITY_RESULT_CODE));
        assertTrue(pay.isFinishing());
    }
}
