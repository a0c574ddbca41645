package com.talrizo.core.app;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EventBus2Test {

    static class Recorder implements EventBus2.EventListener {
        final List<String> got = new ArrayList<>();

        @Override
        public void onEvent(String key, Object obj) {
            got.add(key + "=" + obj);
        }
    }

    @Test
    public void deliversOnlyToListenersOfTheKeyOnceEachUntilUnregistered() {
        Recorder vip = new Recorder();
        Recorder other = new Recorder();
        EventBus2.getInstance().register(vip, "TEST_VIP_UPDATE");
        EventBus2.getInstance().register(vip, "TEST_VIP_UPDATE");
        EventBus2.getInstance().register(other, "TEST_OTHER");

        EventBus2.getInstance().post("TEST_VIP_UPDATE", 1);
        assertEquals(List.of("TEST_VIP_UPDATE=1"), vip.got);
        assertEquals(List.of(), other.got);

        EventBus2.getInstance().unregister(vip);
        EventBus2.getInstance().post("TEST_VIP_UPDATE", 2);
        assertEquals(1, vip.got.size());
    }

    @Test
    public void aFailingListenerDoesNotStopTheOthers() {
        EventBus2.EventListener failing = (key, obj) -> {
            throw new IllegalStateException("listener failed");
        };
        Recorder after = new Recorder();
        EventBus2.getInstance().register(failing, "TEST_FAIL");
        EventBus2.getInstance().register(after, "TEST_FAIL");

        EventBus2.getInstance().post("TEST_FAIL", "x");

        assertEquals(List.of("TEST_FAIL=x"), after.got);
        EventBus2.getInstance().unregister(failing);
        EventBus2.getInstance().unregister(after);
    }
}
