/*
 * Two tests of the pay SDK. The first recomputes the expected MD5 signature by hand and compares
 * it with SignUtils.sign. The second calls b_2.a first with null keys and then with keys, and
 * collects every result code and query failure.
 */
package com.ixvevio.pay.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ixvevio.pay.PayInfo;
import com.ixvevio.pay.b_2;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The Shafa pay SDK behind tv_dance_shafa: requests are signed over their sorted parameters and
 * the sign key; a pay request reports not paid (12) when the SDK was not started, and when the pay
 * server gives no answer the failure arrives as a RequestException.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShafaPaySdkTest {

    @Test
    public void requestIsSignedOverSortedParametersAndTheSignKey() throws Exception {
        // Insertion order is not sorted, so a matching signature shows that the signer sorts the
        // keys itself.
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("name", "VIP 1");
        params.put("key", "app");
        params.put("price", "19.9");

        // Keys in sorted order (key, name, price) are joined with & using raw values, and the sign
        // key is appended with no separator.
        String plain = "key=app&name=VIP 1&price=19.9secret";
        // BigInteger drops leading zero bytes, so %032x pads the hex back to 32 characters.
        String sign = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(plain.getBytes("UTF-8"))));
        // The output form-encodes values, so the space becomes +, and adds the hash as the last
        // parameter, sign.
        assertEquals("key=app&name=VIP+1&price=19.9&sign=" + sign, SignUtils.sign(params, "secret"));
    }

    @Test
    public void payBeforeStartOrWithoutPayServerEndsUnpaid() throws Exception {
        final List<Integer> codes = new ArrayList<Integer>();
        b_2.a_2 callback = new b_2.a_2() {
            @Override
            public void a(int code, PayInfo payInfo) {
                codes.add(code);
            }
        };
        PayInfo info = new PayInfo();
        info.setName("VIP");
        info.setPrice(19.9);
        info.setQuantity(1);
        // Points at a local port where the test runs no server, so nothing answers the request.
        info.setNotifyUrl("http://127.0.0.1:1/notify");

        // not started (an earlier test of this JVM may have started it with keys)
        b_2.a(RuntimeEnvironment.getApplication(), null, null);
        b_2.a(info, callback);
        // This is checked right after the call, with no waiting, so the failure code has to arrive
        // synchronously.
        assertEquals(1, codes.size());
        assertEquals(b_2.PAY_FAILED, (int) codes.get(0));

        final List<RequestException> errors = new ArrayList<RequestException>();
        // No server is running for the query either, so it can only end in onFailure.
        PayClient.queryOrderStatus("order-1", "key", "secret", new PayClient.PayCallback() {
            @Override
            public void onSuccess(Object result) {
            }

            @Override
            public void onFailure(RequestException error) {
                errors.add(error);
            }
        });
        b_2.a(RuntimeEnvironment.getApplication(), "key", "secret");
        b_2.a(info, callback);
        // Polls for up to 200 × 50 ms, which is 10 seconds, and drains the main looper each time.
        // It stops once the second code and a failure have both arrived.
        for (int i = 0; i < 200 && (codes.size() < 2 || errors.isEmpty()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(b_2.PAY_FAILED, (int) codes.get(1));
        assertEquals(1, errors.get(0).getCode());
        // A pay that failed leaves no order id on the PayInfo.
        assertTrue(info.getOrderId() == null);
    }
}
