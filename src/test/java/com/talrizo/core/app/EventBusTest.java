/*
 * Checks the EventBus singleton. A listener gets only the events posted under keys it registered
 * for, and registering the same pair twice still delivers once. Unregistering stops delivery, and
 * an exception thrown by one listener does not keep the event from the rest. Keys start with TEST_
 * so they stay apart from the app's own on the shared bus.
 */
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
public class EventBusTest {

    /**
     * Keeps each delivery as key=value text, so the order and count of calls can be compared as
     * one list.
     */
    static class Recorder implements EventBus.EventListener {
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
        EventBus.getInstance().register(vip, "TEST_VIP_UPDATE");
        EventBus.getInstance().register(vip, "TEST_VIP_UPDATE");
        EventBus.getInstance().register(other, "TEST_OTHER");

        EventBus.getInstance().post("TEST_VIP_UPDATE", 1);
        assertEquals(List.of("TEST_VIP_UPDATE=1"), vip.got);
        assertEquals(List.of(), other.got);

        EventBus.getInstance().unregister(vip);
        EventBus.getInstance().post("TEST_VIP_UPDATE", 2);
        assertEquals(1, vip.got.size());
    }

    @Test
    public void aFailingListenerDoesNotStopTheOthers() {
        EventBus.EventListener failing = (key, obj) -> {
            throw new IllegalStateException("listener failed");
        };
        Recorder after = new Recorder();
        EventBus.getInstance().register(failing, "TEST_FAIL");
        EventBus.getInstance().register(after, "TEST_FAIL");

        EventBus.getInstance().post("TEST_FAIL", "x");

        assertEquals(List.of("TEST_FAIL=x"), after.got);
        // Both listeners are removed so they do not linger on the shared bus for later tests.
        EventBus.getInstance().unregister(failing);
        EventBus.getInstance().unregister(after);
    }
}
