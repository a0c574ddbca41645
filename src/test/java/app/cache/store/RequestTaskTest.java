package app.cache.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.api.response.BaseResponse;
import app.api.response.VideosResponse;
import app.api.video.list.GetAllVideos;
import app.api.video.list.GetVideos;

import com.talrizo.core.util.JsonUtil;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RequestTaskTest {
    private LocalApi api;

    @After
    public void tearDown() {
        RequestTask.setInterceptor(null);
        if (api != null) api.stop();
    }

    @Test
    public void getRequestIsSentAndParsedIntoItsResponse() throws Exception {
        api = new LocalApi(n -> "{\"status\":\"1\",\"videos\":[{\"id\":7,\"file\":\"a.mp4\",\"unknown\":1}]}");
        final AtomicReference<VideosResponse> got = new AtomicReference<>();
        RequestTask.execute(new GetAllVideos(api.context), VideosResponse.class, (request, response, videos) -> got.set(videos));

        assertTrue(LocalApi.await(() -> got.get() != null));
        assertTrue(got.get().isSuccess());
        assertEquals(7, got.get().getVideos().get(0).getId());
        String call = api.calls.get(0);
        assertTrue(call, call.startsWith("GET /video/getAllVideos?"));
        assertTrue(call, call.contains("client=androidTV") && call.contains("ver=1.0"));
    }

    @Test
    public void postModeSendsTheParamsAsAFormBody() throws Exception {
        api = new LocalApi(n -> "{\"status\":\"1\",\"videos\":[]}");
        HttpResponse2 response = RequestTask.executeSync(new GetVideos(api.context, Arrays.asList(3, 4)));

        assertEquals(200, response.getStatusCode());
        String call = api.calls.get(0);
        assertTrue(call, call.startsWith("POST /video/getVideos "));
        assertTrue(call, call.contains("id=3") && call.contains("id=4") && call.contains("client=androidTV"));
    }

    @Test
    public void failedAttemptsAreRetriedAndAnUnreachableServerGivesNoBody() throws Exception {
        api = new LocalApi(n -> n < 3 ? null : "{\"status\":\"1\"}");
        GetAllVideos request = new GetAllVideos(api.context);
        request.setMaxRetries(2);
        HttpResponse2 response = RequestTask.executeSync(request);
        assertTrue(response.isSuccess());
        assertEquals(3, api.calls.size());

        api.stop();
        GetAllVideos lost = new GetAllVideos(api.context);
        HttpResponse2 none = RequestTask.executeSync(lost);
        assertFalse(none.isSuccess());
        assertNull(JsonUtil.fromJsonString(none.getText(), BaseResponse.class));
    }
}
