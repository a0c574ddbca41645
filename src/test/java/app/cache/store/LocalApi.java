package app.cache.store;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import app.model.ServerConfig;
import app.server.ServerManager;

import com.sun.net.httpserver.HttpServer;
import com.talrizo.core.app.AppConfig;
import com.talrizo.core.app.AppManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import org.robolectric.RuntimeEnvironment;

/**
 * Test helper: an HTTP server on this machine that answers every call with the reply function
 * (null gives a 500) and records "METHOD path?query body" of each, with the app's config and
 * current server pointed at it.
 */
public class LocalApi {
    public final List<String> calls = new CopyOnWriteArrayList<String>();
    final HttpServer server;
    public final Context context;

    public LocalApi(final Function<Integer, String> reply) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            calls.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body);
            String text = reply.apply(calls.size());
            int code = text == null ? 500 : 200;
            byte[] out = (text == null ? "" : text).getBytes("UTF-8");
            exchange.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
            OutputStream os = exchange.getResponseBody();
            os.write(out);
            os.close();
        });
        server.start();

        Application app = RuntimeEnvironment.getApplication();
        context = app;
        configure(app);
        ServerManager.getInstance().initialize(app);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        ServerConfig s = new ServerConfig();
        s.setName("local");
        s.setBase(base);
        s.setServiceUser(base + "/user");
        s.setServiceAuth(base + "/auth");
        s.setServiceVideo(base + "/video");
        s.setServiceEc(base + "/ec");
        ServerManager.getInstance().setCurrentServer(app, s);
    }

    /**
     * Gives AppManager a config over the test application, as MainApplication does.
     */
    public static void configure(final Application app) {
        AppManager.getInstance().setConfig(new AppConfig() {
            public String getAppKey() { return "test"; }
            public String getVersionName() { return "1.0"; }
            public boolean isDebugMode() { return false; }
            public boolean isTestEnv() { return true; }
            public String getPlatform() { return PLATFORMS[1]; }
            public Context getApplicationContext() { return app; }
            public boolean isLocationIgnored() { return true; }
            public boolean userServerToAuth() { return false; }
        });
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Runs the main looper until the condition holds; false after 10 s.
     */
    public static boolean await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return done.getAsBoolean();
    }
}
