package tv.huan.ad;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import tv.huan.ad.net.HuanAdsManager;

/**
 * The Huan ad SDK of tv_dance_tvhuan: ad cookies are kept per ad slot.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HuanAdSdkTest {

    @Test
    public void cookiesAreSavedPerSlotAndOnlyForKnownNames() {
        HuanAdsManager manager = HuanAdsManager.getInstance(RuntimeEnvironment.getApplication(), "ua");
        // The three cookies run together with no separator between them.
        manager.saveCookies("slotA", "cf=1; expires=Thu, 01 Jan 2099 00:00:00 GMT"
                + "x=9; expires=Thu, 01 Jan 2099 00:00:00 GMT" + "suv=2; expires=Thu, 01 Jan 2099 00:00:00 GMT");

        // Only cf and suv are kept; x is dropped.
        assertEquals("cf=1; expires=Thu, 01 Jan 2099 00:00:00 GMTsuv=2; expires=Thu, 01 Jan 2099 00:00:00 GMT",
                manager.getCookies("slotA"));
        // A slot with no cookies gives an empty string, not null.
        assertEquals("", manager.getCookies("slotB"));
    }
}
