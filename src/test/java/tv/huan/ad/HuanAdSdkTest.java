package tv.huan.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import tv.huan.ad.bean.Constants;
import tv.huan.ad.net.HuanAdsManager;
import tv.huan.ad.sdk.HuanAD;
import tv.huan.ad.view.AppStartADListener;

/**
 * The Huan ad SDK as MainApplication and SplashActivity use it on tv_dance_tvhuan: started on the
 * formal server, the start ad gives no view while no material is stored, so the splash falls
 * back; ad cookies are kept per ad slot.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HuanAdSdkTest {

    @Test
    public void startAdWithoutStoredMaterialGivesNoViewOnTheFormalServer() {
        Application app = RuntimeEnvironment.getApplication();
        HuanAD.getInstance().init("Brand X", "Model/1", "aabbccddeeff", app);
        HuanAD.getInstance().setFormalServer(true);
        assertEquals("http://ads.example/a.gif", Constants.getApiUrl(app));
        assertEquals("Brand_X", HuanAD.getInstance().getBrand());

        final StringBuilder events = new StringBuilder();
        assertNull(HuanAD.getInstance().getAppStartADView("slot", "pkg", new AppStartADListener() {
            @Override
            public void onClickButton() {
                events.append("click ");
            }

            @Override
            public void onTimeFinish() {
                events.append("finish ");
            }

            @Override
            public void onLoadFailure() {
                events.append("failure ");
            }
        }, true));
        assertEquals("", events.toString());
    }

    @Test
    public void cookiesAreSavedPerSlotAndOnlyForKnownNames() {
        HuanAdsManager manager = HuanAdsManager.getInstance(RuntimeEnvironment.getApplication(), "ua");
        manager.saveCookies("slotA", "cf=1; expires=Thu, 01 Jan 2099 00:00:00 GMT"
                + "x=9; expires=Thu, 01 Jan 2099 00:00:00 GMT" + "suv=2; expires=Thu, 01 Jan 2099 00:00:00 GMT");

        assertEquals("cf=1; expires=Thu, 01 Jan 2099 00:00:00 GMTsuv=2; expires=Thu, 01 Jan 2099 00:00:00 GMT",
                manager.getCookies("slotA"));
        assertEquals("", manager.getCookies("slotB"));
    }
}
