/*
 * Exercises the login, register, password reset, QR login and profile screens under Robolectric,
 * against the server started in setUp and stopped through Backend.stop in tearDown. Each screen is
 * built through Backend.track before setup, and waitFor polls a condition while the server answers
 * requests. Results are read from the latest toast, the activity's finishing state and result
 * code, and UserManager's current user. AppServer helpers return the verification code that was
 * sent, act as a phone scanning a QR code, or move the server's clock. Two tests send requests
 * directly through AccountManager or RequestTask instead of clicking a screen.
 */
package com.velratix.talrizo.tv.module.user;

import static com.velratix.talrizo.tv.module.user.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import app.api.profile.LoadMyProfile;
import app.api.response.BaseResponse;
import app.cache.store.RequestTask;
import app.config.UserManager;
import app.res.ViewIds;
import app.user.login.AccountManager;
import appserver.AppServer;

import com.velratix.talrizo.tv.module.main.DanceMainActivity;
import com.talrizo.core.module.AppMaintenance;
import com.talrizo.core.ui.imageview.LazyLoadingImageView;
import com.talrizo.core.util.AppUtil;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The account screens against the backend replacement (stubs/appserver) started in-process. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Each test gets a fresh server and starts as a guest, since tearDown passes the app to
        // Backend.stop.
        Backend.start(app);
    }

    @After
    public void tearDown() {
        Backend.stop(app);
    }

    /**
     * setText fires the field's text watchers, and the forms use these to enable or disable their
     * buttons.
     */
    private static void type(Activity page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void phoneLoginRefusesAWrongPasswordWithTheServersMessageThenSignsIn() throws Exception {
        LoginActivity page = Backend.track(Robolectric.buildActivity(LoginActivity.class)).setup().get();
        // The first attempt uses a password that the server refuses for this number.
        type(page, ViewIds.mobile, "13800000001");
        type(page, ViewIds.password, "654321");
        page.findViewById(ViewIds.commit_btn).performClick();
        // Polls until the latest toast shows the server's error text.
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserManager.getInstance().isLoggedIn());
        assertFalse(page.isFinishing());

        type(page, ViewIds.password, "123456");
        page.findViewById(ViewIds.commit_btn).performClick();
        // On success the page finishes with RESULT_OK, and the current user is the account of this
        // number.
        waitFor(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("舞者", UserManager.getInstance().getCurrentUser().getUsername());
    }

    @Test
    public void theFormsEnableTheirButtonsOnlyForCompleteInput() {
        LoginActivity login = Backend.track(Robolectric.buildActivity(LoginActivity.class)).setup().get();
        assertFalse(login.findViewById(ViewIds.commit_btn).isEnabled());
        // A 15-digit entry is cut to the first 11 digits.
        type(login, ViewIds.mobile, "138000000012345");
        assertEquals("13800000001", text(login, ViewIds.mobile));
        assertFalse(login.findViewById(ViewIds.commit_btn).isEnabled());
        // A full number with any non-empty password enables login, even a single character.
        type(login, ViewIds.password, "1");
        assertTrue(login.findViewById(ViewIds.commit_btn).isEnabled());
        type(login, ViewIds.mobile, "");
        assertFalse(login.findViewById(ViewIds.commit_btn).isEnabled());

        MobileRegisterActivity register = Backend.track(Robolectric.buildActivity(MobileRegisterActivity.class)).setup().get();
        // A 10-digit number keeps the code button off; 11 digits enable it.
        type(register, ViewIds.mobile, "1390000000");
        assertFalse(register.findViewById(ViewIds.get_code_btn).isEnabled());
        type(register, ViewIds.mobile, "13900000009");
        assertTrue(register.findViewById(ViewIds.get_code_btn).isEnabled());
        type(register, ViewIds.verify_code, "123456");
        // Five password characters are not enough; six enable the button once the number and code
        // are filled.
        type(register, ViewIds.password, "abcde");
        assertFalse(register.findViewById(ViewIds.commit_btn).isEnabled());
        type(register, ViewIds.password, "abcdef");
        assertTrue(register.findViewById(ViewIds.commit_btn).isEnabled());
        // Clearing the code disables the button again.
        type(register, ViewIds.verify_code, "");
        assertFalse(register.findViewById(ViewIds.commit_btn).isEnabled());
    }

    @Test
    public void qrLoginStaysAGuestUntilThePhoneScansTheCode() throws Exception {
        WeChatLoginActivity page = Backend.track(Robolectric.buildActivity(WeChatLoginActivity.class)).setup().get();
        final LazyLoadingImageView qr = page.findViewById(ViewIds.qrImage);
        // The image URL is set once the server has issued a code; its uuid query parameter names
        // that code for scanLoginQr.
        waitFor(() -> qr.getUrl() != null);
        String uuid = Uri.parse(qr.getUrl()).getQueryParameter("uuid");

        // Two rounds of 300 ms real sleep and 3 s of looper time let the page poll the server
        // while no scan has happened.
        for (int i = 0; i < 2; i++) {
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        }
        assertFalse(UserManager.getInstance().isLoggedIn());
        assertFalse(page.isFinishing());

        // The scan signs the code in as user 1002, and the page's next poll picks that up.
        assertTrue(AppServer.scanLoginQr(uuid, 1002));
        waitFor(page::isFinishing, Duration.ofSeconds(1));
        assertEquals("教练", UserManager.getInstance().getCurrentUser().getUsername());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    @Test
    public void qrLoginStillSignsInAfterTheUserCameBackFromThePhoneLogin() throws Exception {
        ActivityController<WeChatLoginActivity> page = Backend.track(Robolectric.buildActivity(WeChatLoginActivity.class)).setup();
        final LazyLoadingImageView qr = page.get().findViewById(ViewIds.qrImage);
        waitFor(() -> qr.getUrl() != null);
        String uuid = Uri.parse(qr.getUrl()).getQueryParameter("uuid");
        // the first poll answers before the page is covered: a poll still on its way after the
        // scan would take the code's one sign-in and, being stopped, drop it
        Thread.sleep(300);
        // the phone login page covered it, and BACK came back without a login
        page.pause().stop().restart().start().resume();
        assertTrue(AppServer.scanLoginQr(uuid, 1002));
        // Within 1 s the resumed page's polling picks up the scan and finishes the page.
        waitFor(page.get()::isFinishing, Duration.ofSeconds(1));
    }

    @Test
    public void aScannedQrLoginWhoseUserQueryFailsStillAnswersTheCaller() throws Exception {
        // Announces the code street1 through AccountManager; waitFor retries scanLoginQr until the
        // server accepts the scan for it.
        AccountManager.getInstance().notifyWxLoginQrCode(app, "street1", null);
        waitFor(() -> AppServer.scanLoginQr("street1", 1002));
        AtomicBoolean answered = new AtomicBoolean();
        // this server has no user query, so the users request after the scan fails
        AccountManager.getInstance().tvQrLoopLogin4StreetDance(app, "street1", (request, response, result) -> answered.set(true));
        // Passes only if the callback ran even though the users request failed.
        waitFor(answered::get);
    }

    @Test
    public void aSignedInUserReturningToTheQrLoginPageLeavesIt() throws Exception {
        ActivityController<WeChatLoginActivity> page = Backend.track(Robolectric.buildActivity(WeChatLoginActivity.class)).setup();
        assertFalse(page.get().isFinishing());
        page.pause();
        Backend.signIn(app);
        page.resume();
        // Signing in while the page is paused makes it finish on resume, with no wait needed.
        assertTrue(page.get().isFinishing());
    }

    @Test
    public void registerWithAnSmsCodeThenResetAnotherUsersPassword() throws Exception {
        // activity_flow_type 1 opens the page as registration; flow type 2 below opens it as
        // password reset, with its own title.
        MobileRegisterActivity page = Backend.track(Robolectric.buildActivity(MobileRegisterActivity.class,
                new Intent(app, MobileRegisterActivity.class).putExtra("activity_flow_type", 1))).setup().get();
        type(page, ViewIds.mobile, "13900000009");
        page.findViewById(ViewIds.get_code_btn).performClick();
        // sentVerifyCode returns the code the server sent to this number, and null until the
        // request has arrived.
        waitFor(() -> AppServer.sentVerifyCode("13900000009") != null);
        type(page, ViewIds.verify_code, AppServer.sentVerifyCode("13900000009"));
        type(page, ViewIds.password, "abcdef");
        page.findViewById(ViewIds.commit_btn).performClick();
        waitFor(page::isFinishing);
        // The username the server gives ends in the number's last four digits, 0009, and the page
        // then starts the main activity.
        assertEquals("用户0009", UserManager.getInstance().getCurrentUser().getUsername());
        assertEquals(DanceMainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // Logging out lets the reset below run as a guest.
        AppMaintenance.logout(app);

        MobileRegisterActivity reset = Backend.track(Robolectric.buildActivity(MobileRegisterActivity.class,
                new Intent(app, MobileRegisterActivity.class).putExtra("activity_flow_type", 2))).setup().get();
        assertEquals("重置密码", text(reset, ViewIds.title));
        type(reset, ViewIds.mobile, "13800000002");
        reset.findViewById(ViewIds.get_code_btn).performClick();
        waitFor(() -> AppServer.sentVerifyCode("13800000002") != null);
        type(reset, ViewIds.verify_code, AppServer.sentVerifyCode("13800000002"));
        type(reset, ViewIds.password, "newpass1");
        reset.findViewById(ViewIds.commit_btn).performClick();
        waitFor(reset::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(reset).getResultCode());
        // After the reset, the account of 13800000002 is the signed-in user.
        assertEquals("教练", UserManager.getInstance().getCurrentUser().getUsername());
    }

    @Test
    public void aResetWithAWrongCodeShowsTheServersMessageAndClosesTheLoader() throws Exception {
        MobileRegisterActivity reset = Backend.track(Robolectric.buildActivity(MobileRegisterActivity.class,
                new Intent(app, MobileRegisterActivity.class).putExtra("activity_flow_type", 2))).setup().get();
        type(reset, ViewIds.mobile, "13800000002");
        // A code the server never sent to this number.
        type(reset, ViewIds.verify_code, "000000");
        type(reset, ViewIds.password, "newpass1");
        reset.findViewById(ViewIds.commit_btn).performClick();
        waitFor(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        // Runs the main-thread work still pending, so the loading dialog has been dismissed before
        // it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(reset.isFinishing());
    }

    @Test
    public void profileShowsTheUserAndLogoutReturnsToAGuest() throws Exception {
        Backend.signIn(app);
        ProfileActivity page = Backend.track(Robolectric.buildActivity(ProfileActivity.class)).setup().get();
        assertEquals("舞者", text(page, ViewIds.nickname));
        // The user id is shown as AppUtil.hashId of 1001, not as the raw id.
        assertEquals("" + AppUtil.hashId(1001), text(page, ViewIds.user_id));
        // A user without membership shows this placeholder in place of a date.
        assertEquals(" -- ", text(page, ViewIds.vip_date));
        // the stored settings (preference files) outlive the logout's cache sweep
        File prefs = new File(app.getDataDir(), "shared_prefs");
        // The preference file names before logout; every one of them must still be there
        // afterwards, and new files may be added.
        List<String> settings = Arrays.asList(prefs.list());
        assertFalse(settings.isEmpty());

        page.findViewById(ViewIds.logout_btn).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertNotNull(prompt);
        // Logging out happens only after confirming in the prompt, and the page then finishes and
        // opens the main activity.
        prompt.findViewById(ViewIds.confirm).performClick();
        assertFalse(UserManager.getInstance().isLoggedIn());
        assertTrue(Arrays.asList(prefs.list()).containsAll(settings));
        assertTrue(page.isFinishing());
        assertEquals(DanceMainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anExpiredTokenSignsTheUserOutAndItsAnswerNeverReachesTheCaller() throws Exception {
        Backend.signIn(app);
        Backend.track(Robolectric.buildActivity(ProfileActivity.class)).setup();
        // Moves the server's clock 721 hours ahead (721 × 3600000 ms), after which the server
        // answers the signed-in user's requests as expired.
        AppServer.advanceClock(721 * 3600_000L);
        AtomicBoolean delivered = new AtomicBoolean();
        // The profile request goes out directly, with a callback that records any delivery.
        RequestTask.execute(new LoadMyProfile(app), BaseResponse.class, (request, response, result) -> delivered.set(true));
        waitFor(() -> !UserManager.getInstance().isLoggedIn());
        // Idling runs any callback still queued on the main thread, so delivered staying false
        // shows the answer was dropped.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(delivered.get());
    }
}
