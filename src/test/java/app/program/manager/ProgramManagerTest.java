package app.program.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.api.response.UserTrainingResponse;
import app.cache.store.LocalApi;
import app.video.cache.VideoHistory;
import app.video.cache.VideoManager;

import com.talrizo.core.util.FileStorage;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ProgramManagerTest {
    private LocalApi api;
    private final ProgramManager pm = ProgramManager.getInstance();

    @After
    public void tearDown() {
        if (api != null) api.stop();
        pm.removeDeadListeners();
    }

    @Test
    public void eachPlayIsCountedPerVideoAndTheLatestComesFirst() throws Exception {
        api = new LocalApi(n -> null);
        pm.recordVideoPlay(api.context, 11);
        Thread.sleep(5);
        pm.recordVideoPlay(api.context, 12);
        Thread.sleep(5);
        pm.recordVideoPlay(api.context, 11);

        assertEquals(2, pm.getVideoStat(11).getCount());
        assertEquals(1, pm.getVideoStat(12).getCount());
        assertEquals(11, pm.getAllVideoStat().get(0).getVideoId());
        assertEquals(12, pm.getAllVideoStat().get(1).getVideoId());
    }

    @Test
    public void finishedDayIsSentAndOnlyASuccessRefreshesTheProgramStats() throws Exception {
        final AtomicReference<String> answer = new AtomicReference<String>("{\"status\":\"1\",\"userTrainingId\":77,\"length\":600}");
        api = new LocalApi(n -> answer.get());
        final AtomicInteger answers = new AtomicInteger();
        final AtomicReference<UserTrainingResponse> result = new AtomicReference<UserTrainingResponse>();
        // program 9: one that no other test's server has put in the program cache
        pm.finishProgramDaily(api.context, 9, 31, null, null, (request, response, r) -> {
            result.set(r);
            answers.incrementAndGet();
        });
        assertTrue(LocalApi.await(() -> answers.get() == 1 && api.calls.size() == 2));
        String sent = api.calls.get(0);
        assertTrue(sent, sent.contains("/finishProgramDaily ") && sent.contains("program_id=9") && sent.contains("program_daily_id=31"));
        assertEquals(77, result.get().getUserTrainingId());
        assertTrue(api.calls.get(1), api.calls.get(1).contains("/getUserProgramStats"));

        // A failed finish (tried once plus three retries) reports no response and asks for no stats.
        answer.set(null);
        pm.finishProgramDaily(api.context, 9, 32, null, null, (request, response, r) -> {
            result.set(r);
            answers.incrementAndGet();
        });
        assertTrue(LocalApi.await(() -> answers.get() == 2));
        Thread.sleep(200);
        assertNull(result.get());
        assertEquals(6, api.calls.size());
    }

    @Test
    public void aStartDropsOnlyTheStoredNewProgramsAndVideosOlderThanTwoWeeks() throws Exception {
        api = new LocalApi(n -> null);
        long old = System.currentTimeMillis() - 15 * 86400000L;
        RecentProgramStore programs = new RecentProgramStore();
        programs.update(Arrays.asList(5));
        RecentProgramStore.RecentProgram oldProgram = new RecentProgramStore.RecentProgram();
        oldProgram.setProgramId(3);
        oldProgram.setUpdateTime(old);
        programs.getPrograms().add(oldProgram);
        FileStorage.writeObject(api.context, "KEY_FILE_NEWEST_PROGRAMS", programs);
        VideoHistory videos = new VideoHistory();
        videos.update(Arrays.asList(105));
        VideoHistory.VideoEntry oldVideo = new VideoHistory.VideoEntry();
        oldVideo.setVideoId(103);
        oldVideo.setUpdateTime(old);
        videos.getVideos().add(oldVideo);
        FileStorage.writeObject(api.context, "KEY_FILE_NEWEST_VIDEOS", videos);

        // both load their stores at the app's start (an earlier test of this JVM may have started them)
        pm.removeDeadListeners();
        VideoManager.getInstance().removeDeadListeners();
        pm.initialize(api.context);
        VideoManager.getInstance().initialize(api.context);

        assertEquals(Arrays.asList(5), FileStorage.loadObject(api.context, "KEY_FILE_NEWEST_PROGRAMS", RecentProgramStore.class).getAllIds());
        assertEquals(Arrays.asList(105), FileStorage.loadObject(api.context, "KEY_FILE_NEWEST_VIDEOS", VideoHistory.class).getAllIds());
    }
}
