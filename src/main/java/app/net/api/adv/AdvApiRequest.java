/*
 * Base for query requests to the ad service. The constructor sets the base URL to the current
 * server's ad service address.
 */
package app.net.api.adv;

import android.content.Context;

import c.d.a.j.request.QueryRequest;
import app.model.ServerConfig;
import app.server.ServerManager;

public abstract class AdvApiRequest extends QueryRequest {
    public AdvApiRequest(Context context) {
        super(context);
        ServerConfig server = ServerManager.getInstance().getCurrentServer();
        setBaseUrl(server.getServiceAdv());
    }
}
