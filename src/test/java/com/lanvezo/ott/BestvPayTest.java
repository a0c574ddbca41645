/*
 * Covers the set-top pay SDK in two cases. Without a signed-in user, authentication fails with a
 * negative code, the pay manager reports auth not done, and payTask throws before anything is
 * sent. The QR pay screen formats the fee extra for display.
 */
package com.lanvezo.ott;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.lanvezo.ott.auth.thirdparty.AuthenManager;
import com.lanvezo.ott.auth.thirdparty.AuthenResult;
import com.lanvezo.ott.pay.apppay.BestvAppPayManager;
import com.lanvezo.ott.pay.apppay.core.AppPay;
import com.lanvezo.ott.pay.apppay.core.AppPayActivity;
import com.velratix.talrizo.tv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicInteger;

import vendorstub.Looping;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BestvPayTest {

    @Test
    public void withoutASignInPaymentStaysClosed() {
        Application app = RuntimeEnvironment.getApplication();
        // 1 means no callback has run yet, because success writes 0 and failure writes its error
        // code.
        AtomicInteger failed = new AtomicInteger(1);
        AuthenManager.getIntance(app).startAuth(new AuthenManager.IAuthenCallBack() {
            @Override
            public void onAuthenProgress(int step) {
            }

            @Override
            public void onAuthenSuccess(AuthenResult authenResult) {
                failed.set(0);
            }

            @Override
            public void onAuthenFailed(int errcode, String errInfo) {
                failed.set(errcode);
            }
        });
        // Waits until a callback has replaced the starting value.
        Looping.until(() -> failed.get() != 1);

        // A failure has to report a negative error code, not 0 for success.
        assertTrue(failed.get() < 0);
        assertFalse(BestvAppPayManager.isAuthoDone(app));
        // Paying without a finished authentication has to throw and carry the exact message that
        // the next line checks.
        Exception refused = assertThrows(Exception.class, () -> BestvAppPayManager.getInstance(app)
                .payTask("T1001", "1990", "VIP", "", null));
        assertEquals("Not init before pay!", refused.getMessage());
        // The short service URL must point at the local loopback address.
        assertTrue(AppPay.getShortServiceUrl(app).startsWith("http://127.0.0.1:"));
    }

    @Test
    public void qrScreenShowsTheAmountInYuan() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppPayActivity.class)
                .putExtra(AppPay.BIZ_TRADE_NO, "T1001").putExtra(AppPay.CONSUME_FEE, "1990")
                .putExtra(AppPay.ITEM_NAME, "VIP").putExtra(AppPay.PAY_URL, "http://127.0.0.1/pay/T1001");
        // Builds the screen directly from the extras that a pay flow would pass to it.
        AppPayActivity activity = Robolectric.buildActivity(AppPayActivity.class, intent).setup().get();

        // The fee extra "1990" is shown as 19.90, which is divided by 100 with two decimals,
        // between the ￥ and 元 signs.
        assertEquals("￥19.90元", ((TextView) activity.findViewById(R.id.apppay_amount)).getText().toString());
        assertEquals("VIP", ((TextView) activity.findViewById(R.id.apppay_description)).getText().toString());
    }
}
