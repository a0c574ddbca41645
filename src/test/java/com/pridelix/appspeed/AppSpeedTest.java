/*
 * Checks three start-up paths of the speed SDK under Robolectric: autoStart without its native
 * library, saving a config that carries a black IP list, and asking for logs before the log helper
 * has started.
 */
package com.pridelix.appspeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.albetor.android.matoid.service.mtunnel.HttpHandler;
import com.google.gson.Gson;
import com.pridelix.appspeed.config.RemoteConfig;
import com.pridelix.appspeed.config.SdkState;
import com.pridelix.appspeed.core.AppFlow;
import com.pridelix.appspeed.core.ErrorCode;
import com.pridelix.appspeed.core2.StoredData;
import com.pridelix.appspeed.log.LogFacade;
import com.pridelix.appspeed.log.LogLevel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppSpeedTest {

    @Test
    public void autoStartStopsWithoutTheNativeLibraryAndLeavesNothingRunning() throws Exception {
        Application app = RuntimeEnvironment.getApplication();

        // Only an app context and key are given; no native library can be loaded here.
        int code = AppFlow.autoStart(app, "test-app-key");

        // autoStart must return ERR_LOAD_LIBRARY, leave the stage anything but START, and leave
        // the tunnel bind port at 0.
        assertEquals(ErrorCode.ERR_LOAD_LIBRARY, code);
        assertNotEquals(SdkState.Stage.START, SdkState.getInstance().getStage());
        assertEquals(0, HttpHandler.getBindPortAction());
    }

    @Test
    public void savedConfigKeepsBlackIpsAsNetworkAddresses() {
        StoredData data = new StoredData(RuntimeEnvironment.getApplication());
        RemoteConfig config = new Gson().fromJson("{\"black_ip_list\":\"10.1.2.3/8 192.168.1.7 bogus/99\"}",
                RemoteConfig.class).normalize();

        data.saveConfig(config);

        Set<String> expected = new HashSet<>();
        expected.add("10.0.0.0/8");
        expected.add("192.168.1.7/32");
        assertEquals(expected, new HashSet<>(data.getUnflowIpList()));
    }

    @Test
    public void logsCanBeAskedForBeforeTheLogHelperStarts() {
        // Must return a non-null result though nothing in this test has started the log helper.
        assertNotNull(LogFacade.queryLogs(LogLevel.fromIndex(2)));
    }
}
