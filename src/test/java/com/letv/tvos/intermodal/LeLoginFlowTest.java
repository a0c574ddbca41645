/*
 * Runs the TV sign-in flow under Robolectric. Before each test the SDK is initialized and its
 * stored user and login flag are cleared. After each test tearDown signs the account provider out,
 * so no signed-in account carries into the next test. Sign-in is checked through the login
 * activity's result intent and the service intent it starts, stored logins through
 * checkLoginStatus, and query URL building through QueryRequest.
 */
package com.letv.tvos.intermodal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.letv.account.LetvAccountProvider;
import com.letv.core.utils.SharedPreferencesManager;
import com.letv.http.request2.RequestParams;
import com.letv.net.request.QueryRequest;
import com.letv.tvos.intermodal.login.activity.LeLoginActivity;
import com.letv.tvos.intermodal.login.listener.LeCheckLoginCallback;
import com.letv.tvos.intermodal.login.model.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Sign-in rules against the TV account stand-in, which has nobody signed in unless a test signs
 * an account in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LeLoginFlowTest {

    /**
     * Plain activity passed to checkLoginStatus as its context; a new one is built before each
     * test.
     */
    private Activity host;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // setDebug is called before init, so the mode is already set when init runs.
        LeIntermodalSdk.getInstance().setDebug(false);
        LeIntermodalSdk.getInstance().init(app);
        // Clears the SDK's own stored user and login flag, so each test starts signed out locally
        // whatever an earlier test wrote.
        SharedPreferencesManager.putString("user_info", null);
        SharedPreferencesManager.putBoolean("login_status", false);
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Without this, an account signed in by one test would still be signed in when the next
        // test starts.
        LetvAccountProvider.signOut();
    }

    @Test
    public void loginGoesOnToTheTokenOnlyWithACodeGrantedToThisApp() {
        // First pass grants the code to another app id, so the activity must finish with
        // error_code 20109; the default 0 makes a missing extra fail the check.
        LetvAccountProvider.signIn("1001", "tester", "code-1", "ANOTHER_APP");
        LeLoginActivity refused = Robolectric.buildActivity(LeLoginActivity.class).setup().get();
        // Idling the main looper runs the activity's posted work, so its result is set before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(20109, shadowOf(refused).getResultIntent().getIntExtra("error_code", 0));

        // Second pass uses the same account and code, now granted to this app id; the activity
        // must stay open and go on to the token service.
        LetvAccountProvider.signIn("1001", "tester", "code-1", "YOUR_LE_APP_ID");
        LeLoginActivity granted = Robolectric.buildActivity(LeLoginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(granted.isFinishing());
        // The started service intent shows the code was passed on unchanged in auth_code_from_app.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("com.letv.accountauthsdk.get_access_token", service.getAction());
        assertEquals("code-1", service.getStringExtra("auth_code_from_app"));
    }

    @Test
    public void aStoredUserIsDroppedOnceTheTvHasSignedOut() {
        // A signed-in user with uid 1001 is stored while the provider has nobody signed in, so the
        // local record and the TV disagree.
        UserInfo user = new UserInfo();
        user.setUid("1001");
        SharedPreferencesManager.putString("user_info", new Gson().toJson(user));
        SharedPreferencesManager.putBoolean("login_status", true);

        // One-slot array so the anonymous callback can write the answer; if the callback never
        // runs it stays null and the Boolean.FALSE check fails.
        final Boolean[] loggedIn = new Boolean[1];
        LeIntermodalSdk.getInstance().checkLoginStatus(host, new LeCheckLoginCallback() {
            @Override
            public void onCheckLogin(boolean isLogin, UserInfo userInfo) {
                loggedIn[0] = isLogin;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Boolean.FALSE, loggedIn[0]);
        // The SDK must also drop the stored login itself, not only report false: isLogin is false
        // and there is no user info.
        assertFalse(LeIntermodalSdk.getInstance().isLogin());
        assertNull(LeIntermodalSdk.getInstance().getUserInfo());
    }

    @Test
    public void aGetToAnEndpointGivenByTheBaseUrlAloneCarriesItsParameters() {
        // With an empty path the URL is the base URL plus a query built from params, e.g.
        // access_token=token-1 gives ...userbasic?access_token=token-1.
        RequestParams params = new RequestParams();
        params.put("access_token", "token-1");
        assertEquals("https://auth.example/oauthopen/userbasic?access_token=token-1",
                new QueryRequest("https://auth.example/oauthopen/userbasic", "", params, 8194).buildUrl());
    }
}
