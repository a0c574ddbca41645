/*
 * Runs the game SDK against a local FunServer that is started before and stopped after each test,
 * once funInit has reported through its callback. The shared login and pay callbacks write their
 * outcome into result as a short string. Each test asserts one string per step and resets it
 * between steps. The signIn helper goes straight through FunApiClient.login and waits with
 * Looping.until until the server answers; the account store is then read for the token it kept.
 */
package com.obrilor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.obrilor.sdk.api.FunSdkHelper;
import com.obrilor.sdk.api.GameAccount;
import com.obrilor.sdk.api.PayOrderData;
import com.obrilor.sdk.api.callback.IFunInitCallback;
import com.obrilor.sdk.api.callback.IFunLoginCallback;
import com.obrilor.sdk.api.callback.IFunPayOrderCallback;
import com.obrilor.sdk.internal.AccountStore;
import com.obrilor.sdk.internal.RequestCallback;
import com.obrilor.sdk.internal.request.AccountCodeRequest;
import com.obrilor.sdk.internal.request.LoginRequest;
import com.obrilor.sdk.internal.request2.FunApiClient;
import com.obrilor.sdk.internal.response.GameLoginResponse;
import com.obrilor.sdk.internal.response.LoginResponse;
import com.obrilor.sdk.internal.ui.BaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import vendorstub.FunServer;
import vendorstub.Looping;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FunSdkTest {
    /**
     * Local server the SDK's requests reach on FunServer.PORT; tests add accounts to it with
     * addAccount.
     */
    private FunServer server;
    private Application app;
    /**
     * Last outcome from a login or pay callback, null while none has arrived; an AtomicReference
     * so callback writes are seen by the waiting test thread.
     */
    private final AtomicReference<String> result = new AtomicReference<>();
    /**
     * Outcome of funInit; setUp waits until it is non-null.
     */
    private final AtomicReference<String> init = new AtomicReference<>();

    /**
     * Each outcome maps to its own string, e.g. a failure with code 403 becomes "failed 403", so
     * one assertEquals checks both kind and code.
     */
    private final IFunLoginCallback loginCallback = new IFunLoginCallback() {
        @Override
        public void onLoginSuccess(GameAccount account) {
            result.set("signed in " + account.getFunUserName());
        }

        @Override
        public void onLoginCancel(int code) {
            result.set("cancel");
        }

        @Override
        public void onLoginFailed(int code, String msg) {
            result.set("failed " + code);
        }
    };

    private final IFunPayOrderCallback payCallback = new IFunPayOrderCallback() {
        @Override
        public void onPayOrderSuccess(String orderId) {
            result.set("ordered");
        }

        @Override
        public void onPayOrderCancel(int code) {
            result.set("cancel");
        }

        @Override
        public void onPayOrderFailed(int code, String msg) {
            result.set("failed " + code);
        }
    };

    @Before
    public void setUp() throws Exception {
        server = new FunServer(FunServer.PORT);
        server.start();
        app = RuntimeEnvironment.getApplication();
        // testDebug(false) is set before funInit runs.
        FunSdkHelper.getInstance().testDebug(false);
        FunSdkHelper.getInstance().funInit(app, new IFunInitCallback() {
            @Override
            public void onInitSuccess(String msg) {
                init.set("init ok");
            }

            @Override
            public void onInitFailed(int code, String msg) {
                // the SDK reports the refusal off the vendor platform
                init.compareAndSet(null, "init failed " + code);
            }
        });
        // Blocks setUp until either init callback has fired, so every test starts after init has
        // finished, including the failed init checked below.
        Looping.until(() -> init.get() != null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static PayOrderData order(String accountName) {
        // Fixed order in which only the account name varies; null passes no account name.
        return new PayOrderData(accountName, "T1001", "1", "19.90", "Dance VIP", "7", 1, "", "");
    }

    @Test
    public void initIsRefusedOffTheVendorPlatform() {
        // Init ran in setUp; this only reads the outcome it stored.
        assertEquals("init failed -1007", init.get());
    }

    @Test
    public void visitorSignInRunsToTheServersRefusal() {
        // Visitor sign-in is still attempted after the failed init, and the test waits until the
        // server's answer reaches the callback.
        FunSdkHelper.getInstance().funVistorLogin(loginCallback);
        Looping.until(() -> result.get() != null);
        assertEquals("failed 403", result.get());
    }

    @Test
    public void payOrderGoesOnlyThroughTheSignedInDefaultAccount() {
        // result is read with no wait, so this failure must be reported before funPayOrder
        // returns.
        FunSdkHelper.getInstance().funPayOrder(order(null), payCallback);
        assertEquals("failed -1008", result.get());

        // Signs in through the API client, after which the SDK must take this account as its
        // default.
        server.addAccount("13800000000", "secret1");
        signIn("13800000000", "secret1");
        assertEquals("13800000000", FunSdkHelper.getInstance().funGetDefAccount().getAccountName());

        // Reset before each pay call so a value left from the last step cannot pass the next
        // check.
        result.set(null);
        // A name that differs from the default account is refused at once with -1005.
        FunSdkHelper.getInstance().funPayOrder(order("someone-else"), payCallback);
        assertEquals("failed -1005", result.get());

        result.set(null);
        // Only the matching name goes on: the SDK starts BaseActivity with op=pay and reports
        // nothing yet, leaving the outcome to that screen.
        FunSdkHelper.getInstance().funPayOrder(order("13800000000"), payCallback);
        Intent pay = shadowOf(app).getNextStartedActivity();
        assertEquals(BaseActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("pay", pay.getStringExtra("op"));
        assertEquals(null, result.get());
    }

    @Test
    public void aGatewayQueryForAnAccountNotStoredFailsOnce() throws Exception {
        // CopyOnWriteArrayList because the callback adds to the list while the test thread reads
        // it.
        List<Integer> failures = new CopyOnWriteArrayList<>();
        FunApiClient.getInstance().queryLoginInfo(new AccountCodeRequest("13900000000", "T1001", "19.90"),
                new RequestCallback<LoginResponse>() {
                    @Override
                    public void onFailure(int code, String message) {
                        failures.add(code);
                    }

                    @Override
                    public void onSuccess(LoginResponse response) {
                        throw new AssertionError("no account, no gateways");
                    }
                });
        // Waits for the first failure, then sleeps 200 ms so a second report has time to arrive;
        // the list must hold exactly one -1000.
        Looping.until(() -> !failures.isEmpty());
        Thread.sleep(200);
        assertEquals(List.of(-1000), failures);
    }

    @Test
    public void aSecondSignInOfAStoredAccountKeepsItsNewToken() {
        server.addAccount("13800000000", "secret1");
        String first = signIn("13800000000", "secret1");
        // After the first sign-in the store holds that sign-in's token.
        assertEquals(first, AccountStore.INSTANCE.findAccountByName(app, "13800000000").token);
        // Signing in again must yield a new token, and the store must replace the first one with
        // it.
        String second = signIn("13800000000", "secret1");
        assertNotEquals(first, second);
        assertEquals(second, AccountStore.INSTANCE.findAccountByName(app, "13800000000").token);
    }

    private static String signIn(String name, String password) {
        AtomicReference<GameLoginResponse> login = new AtomicReference<>();
        // Login type 3 with name and password; a failure throws an AssertionError carrying its
        // code and message.
        FunApiClient.getInstance().login(new LoginRequest(3, name, password, null),
                new RequestCallback<GameLoginResponse>() {
                    @Override
                    public void onFailure(int code, String message) {
                        throw new AssertionError(code + " " + message);
                    }

                    @Override
                    public void onSuccess(GameLoginResponse response) {
                        login.set(response);
                    }
                });
        // Waits for the answer, then returns the token the server issued.
        Looping.until(() -> login.get() != null);
        return login.get().getToken();
    }
}
