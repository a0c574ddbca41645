package app.api.recommend;

import android.content.Context;

import app.api.base.ConfiguredApiRequest;
import app.server.ServerManager;
import app.model.Pair;
import app.model.ServerConfig;

import java.util.Set;

public class SystemConfigRequest extends ConfiguredApiRequest {

    private String host;

    /**
     * Outside production, initHost is ignored and the base URL stays the current server's service
     * address.
     */
    public SystemConfigRequest(Context context, String initHost, String host) {
        super(context);

        this.host = host;

        if (ServerConfig.isProduction(ServerManager.getInstance().getCurrentServer())) {
            setBaseUrl("http://" + initHost + "/ftinfo");
            setPageCount(2);
        }
    }

    @Override
    protected void onProgress(int page, int total) {

        // switch to the second host
        if (ServerConfig.isProduction(ServerManager.getInstance().getCurrentServer())) {
            // The production check is repeated here, so outside production this hook changes
            // nothing.
            setBaseUrl("http://" + this.host + "/ftinfo");
        }

    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> parames) {}

    @Override
    public String getPath() {
        return "/systemConfig";
    }
}
