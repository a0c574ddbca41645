/*
 * Base for query requests to the shop service. The constructor sets the base URL to the current
 * server's shop address, so prepareRequest keeps it instead of the default.
 */
package app.net.api.shop;

import android.content.Context;

import c.d.a.j.request.QueryRequest;
import app.model.ServerConfig;
import app.server.ServerManager;

public abstract class EcApiRequest extends QueryRequest {
    public EcApiRequest(Context context) {
        super(context);
        ServerConfig server = ServerManager.getInstance().getCurrentServer();
        setBaseUrl(server.getServiceEc());
    }
}
