/*
 * Checks that building a pay order fills in app, user and product fields and signs them, by
 * recomputing the sign with expectedSign and comparing. The user comes from the user_info JSON
 * written to preferences first, so combineParams reads uid and access token from there. The coin
 * variant and a price change are checked against the same signing rule. A second test checks GET
 * URL building from a base URL alone.
 */
package com.letv.tvos.intermodal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;

import com.google.gson.Gson;
import com.letv.core.http.parameter.UrlParameter;
import com.letv.core.utils.SharedPreferencesManager;
import com.letv.coresdk.http.impl.LetvBaseParameter;
import com.letv.tvos.intermodal.login.model.UserInfo;
import com.letv.tvos.intermodal.pay.http.parameter.CpCreateOrderParameter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LeOrderParametersTest {

    @Test
    public void orderCarriesAppUserAndProductAndIsSignedWithTheAppKey() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LeIntermodalSdk.getInstance().init(app);
        UserInfo user = new UserInfo();
        user.setUid("1001");
        user.setAccessToken("token-1");
        // Must be stored before combineParams runs, since the order's uid and accessToken are read
        // from it.
        SharedPreferencesManager.putString("user_info", new Gson().toJson(user));

        // Price is passed as the int 19900 and comes back as the string "19900"; number is not
        // passed here and the params carry "1".
        CpCreateOrderParameter order = new CpCreateOrderParameter("cp-7", "vip12", "VIP 12", "12 months", 19900);
        order.setCustomParam("from=tv");
        LetvBaseParameter params = order.combineParams();

        assertEquals("YOUR_LE_APP_ID", params.get("appId"));
        assertEquals(app.getPackageName(), params.get("packageName"));
        assertEquals("1001", params.get("uid"));
        assertEquals("token-1", params.get("accessToken"));
        assertEquals("cp-7", params.get("cpOrderId"));
        assertEquals("19900", params.get("price"));
        assertEquals("1", params.get("number"));
        assertEquals("from=tv", params.get("customParam"));
        // The sign must equal the independently computed MD5, so any field added, dropped or
        // changed after signing breaks this.
        assertEquals(expectedSign(params), params.get("sign"));

        // The coin variant adds payType VC and is signed over its own parameter set, so its sign
        // is checked separately.
        LetvBaseParameter coins = order.combineCoinParams();
        assertEquals("VC", coins.get("payType"));
        assertEquals(expectedSign(coins), coins.get("sign"));

        // Same order at price 1, with timestamp and customParam copied from the first, so price is
        // the only difference.
        LetvBaseParameter cheaper = new CpCreateOrderParameter("cp-7", "vip12", "VIP 12", "12 months", 1).combineParams();
        cheaper.put("timestamp", params.get("timestamp"));
        cheaper.put("customParam", "from=tv");
        cheaper.remove("sign");
        // The sign over this set must differ from the first order's, showing price is part of the
        // signed text.
        assertNotEquals(params.get("sign"), expectedSign(cheaper));
    }

    @Test
    public void aGetToAnEndpointGivenByTheBaseUrlAloneCarriesItsParameters() {
        LetvBaseParameter params = new LetvBaseParameter();
        params.put("cpOrderId", "cp-7");
        // A null path leaves the base URL as it is and appends the params as the query, giving
        // ...order/query?cpOrderId=cp-7.
        assertEquals("https://pay.example/intermodal/order/query?cpOrderId=cp-7",
                new UrlParameter("https://pay.example/intermodal/order/query", null, params).getUrl());
    }

    /** MD5 of the URL-encoded app key followed by the sorted key=value pairs, sign left out. */
    private static String expectedSign(LetvBaseParameter params) throws Exception {
        // Collects key=value for every entry but sign, with a null value written as empty, e.g.
        // price=19900 or customParam=.
        List<String> pairs = new ArrayList<String>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (!entry.getKey().equals("sign")) {
                pairs.add(entry.getKey() + "=" + (entry.getValue() == null ? "" : entry.getValue()));
            }
        }
        // Sorting gives an order independent of the map's iteration order; the SDK's order must
        // match or the hashes differ.
        Collections.sort(pairs);
        StringBuilder source = new StringBuilder("YOUR_LE_APP_KEY");
        for (String pair : pairs) {
            source.append(pair);
        }
        // The whole text, app key first, is URL-encoded as UTF-8 before hashing, so e.g. a space
        // becomes + and = becomes %3D in what is hashed.
        byte[] digest = MessageDigest.getInstance("MD5").digest(URLEncoder.encode(source.toString(), "UTF-8").getBytes("UTF-8"));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            // Masking with 0xff and %02x gives two lowercase hex digits per byte, e.g. byte -1
            // gives ff, so the result is 32 characters.
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
