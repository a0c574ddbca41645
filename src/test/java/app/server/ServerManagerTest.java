/*
 * Initializes the ServerManager singleton with the Robolectric application after configuring
 * LocalApi, then checks that the bundled server list is not empty. It also checks that the current
 * server carries the list's default name and has a base.
 */
package app.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import app.cache.store.LocalApi;
import app.model.ServerConfig;
import app.model.ServerList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ServerManagerTest {

    @Test
    public void startPicksTheDefaultServerOfTheBundledList() {
        Application app = RuntimeEnvironment.getApplication();
        LocalApi.configure(app);
        ServerManager.getInstance().initialize(app);
        // The config update event chooses the server again from the saved name or the default.
        ServerManager.getInstance().onEvent("NOTIFICATION_SYSTEM_CONFIG_UPDATE", null);

        ServerList list = ServerManager.getInstance().getServerList();
        assertFalse(list.getServers().isEmpty());
        ServerConfig current = ServerManager.getInstance().getCurrentServer();
        // Current and default are compared by name, so this holds only when no saved name
        // overrides the default.
        assertEquals(list.getDefaultServer(), current.getName());
        assertNotNull(current.getBase());
    }
}
