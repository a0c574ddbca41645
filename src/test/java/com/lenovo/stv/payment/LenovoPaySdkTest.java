/*
 * Two tests of the pay SDK. The first recomputes the MD5-signed gateway URL by hand and compares
 * it with LePayUrl.buildRequestUrl. The second types an invalid account into the password login
 * screen and checks that it shows an error and stays put.
 */
package com.lenovo.stv.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lenovo.stv.payment.activity.NormalLoginActivity;
import com.lenovo.stv.payment.lepay.LePayConfig;
import com.lenovo.stv.payment.lepay.LePayUrl;
import com.lenovo.stv.payment.utils.Constant;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The Lenovo TV pay SDK that the tv_dance_lenovo channel rests on: the signed gateway request
 * and the password login's check of the account (its pay flow is DeviceChannelsTest's).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LenovoPaySdkTest {

    @Test
    public void gatewayRequestIsSignedOverSortedNonEmptyParameters() throws Exception {
        // Insertion order is not sorted, so a matching URL shows that buildRequestUrl sorts the
        // keys.
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("subject", "VIP 12 months");
        params.put("total_fee", "19.90");
        // An empty value must be left out of both the signed text and the URL.
        params.put("body", "");
        params.put("buyer_id", "13800000000");
        // An incoming sign is not signed over and is replaced by the computed one.
        params.put("sign", "forged");

        String url = LePayUrl.buildRequestUrl(params);

        // Sorted non-empty parameters are joined with raw values, and LePayConfig.key is appended
        // with no separator.
        String plain = "buyer_id=13800000000&subject=VIP 12 months&total_fee=19.90" + LePayConfig.key;
        String sign = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(plain.getBytes("UTF-8"))));
        // Values are form-encoded in the URL, and sign and sign_type=MD5 come last, in that order.
        assertEquals(Constant.ALIPAY_GATEWAY_NEW + "?buyer_id=13800000000&subject=VIP+12+months&total_fee=19.90&sign="
                + sign + "&sign_type=MD5", url);
    }

    @Test
    public void passwordLoginRefusesAnInvalidMobileNumberBeforeAnyRequest() {
        // A fully started login screen, so its click handlers and views are live.
        NormalLoginActivity screen = Robolectric.buildActivity(NormalLoginActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.lenovo_account)).setText("12345");
        ((EditText) screen.findViewById(R.id.password)).setText("secret1");

        ((Button) screen.findViewById(R.id.login_btn)).performClick();

        TextView error = screen.findViewById(R.id.account_error);
        // "12345" is not accepted as a mobile number, so the account error has to show with the
        // invalid-account text.
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(screen.getString(R.string.error_invalid_account), error.getText().toString());
        // The progress view stays hidden and no activity is started, which shows that no request
        // began.
        assertEquals(View.GONE, screen.findViewById(R.id.login_progress_container).getVisibility());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());
        // The login form stays on screen, so the user can correct the account.
        assertTrue(screen.findViewById(R.id.normal_login_form).isShown());
    }
}
