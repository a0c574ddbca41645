package app.cache.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.api.response.TvQrCodeResponse;
import app.net.qrcode.query.QueryTvQRCodeRequest;

import c.d.a.j.request.LoopRequest;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LoopRequestTest {
    private LocalApi api;

    @After
    public void tearDown() {
        if (api != null) api.stop();
    }

    // Lets the poll interval pass, then waits for the reply to reach the callback.
    private static void nextRound(AtomicInteger answers, int expected) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(LocalApi.await(() -> answers.get() >= expected));
    }

    @Test
    public void pollsUntilTheCallbackSaysDone() throws Exception {
        // The code is scanned on the third query.
        api = new LocalApi(n -> "{\"status\":\"" + (n < 3 ? "0" : "1") + "\"}");
        final AtomicInteger answers = new AtomicInteger();
        LoopRequest.start(new QueryTvQRCodeRequest(api.context, "u1", true), TvQrCodeResponse.class,
                (request, response, r) -> {
                    answers.incrementAndGet();
                    return r.isSuccess();
                });

        assertTrue(LocalApi.await(() -> answers.get() == 1));
        nextRound(answers, 2);
        nextRound(answers, 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Thread.sleep(200);
        assertEquals(3, api.calls.size());
        // Each round sends the params once.
        assertTrue(api.calls.get(2), api.calls.get(2).indexOf("uuid=u1") == api.calls.get(2).lastIndexOf("uuid=u1"));
    }

    @Test
    public void stopEndsThePolling() throws Exception {
        api = new LocalApi(n -> "{\"status\":\"0\"}");
        final AtomicInteger answers = new AtomicInteger();
        LoopRequest loop = LoopRequest.start(new QueryTvQRCodeRequest(api.context, "u2", true), TvQrCodeResponse.class,
                (request, response, r) -> answers.incrementAndGet() < 0);

        assertTrue(LocalApi.await(() -> answers.get() == 1));
        nextRound(answers, 2);
        loop.stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Thread.sleep(200);
        assertEquals(2, api.calls.size());
    }
}
