/*
 * Robolectric tests of the ad SDK's singletons under a plain Application: cookies saved per ad
 * slot, and the token set on HuanAD being the one read back.
 */
package tv.huan.ad;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import tv.huan.ad.net.HuanAdsManager;
import tv.huan.ad.sdk.HuanAD;

/**
 * The Huan ad SDK of tv_dance_tvhuan: ad cookies are kept per ad slot, and the caller's token is
 * the one the ad requests send.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HuanAdSdkTest {

    @Test
    public void cookiesAreSavedPerSlotAndOnlyForKnownNames() {
        HuanAdsManager manager = HuanAdsManager.getInstance(RuntimeEnvironment.getApplication(), "ua");
        // The three cookies are joined with no separator between them.
        manager.saveCookies("slotA", "cf=1; expires=Thu, 01 Jan 2099 00:00:00 GMT"
                + "x=9; expires=Thu, 01 Jan 2099 00:00:00 GMT" + "suv=2; expires=Thu, 01 Jan 2099 00:00:00 GMT");

        // x=9 is dropped; cf and suv are kept in their original order.
        assertEquals("cf=1; expires=Thu, 01 Jan 2099 00:00:00 GMTsuv=2; expires=Thu, 01 Jan 2099 00:00:00 GMT",
                manager.getCookies("slotA"));
        // A slot with nothing saved gives an empty string, not null.
        assertEquals("", manager.getCookies("slotB"));
    }

    @Test
    public void theTokenTheCallerSetsIsTheOneAdRequestsRead() {
        // HuanAD is a singleton, so the token set here stays for later callers.
        HuanAD ad = HuanAD.getInstance();
        ad.init("brand", "model", "did-1", RuntimeEnvironment.getApplication());
        ad.setToken("token-1");
        assertEquals("token-1", ad.getToken());
    }
}
