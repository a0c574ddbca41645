/*
 * Base for form requests to the shop service. The constructor sets the base URL to the current
 * server's shop address, so prepareRequest keeps it instead of the default.
 */
package app.net.api.shop;

import android.content.Context;

import c.d.a.j.request.FormRequest;
import app.model.ServerConfig;
import app.server.ServerManager;

public abstract class EcBaseRequest extends FormRequest {

    public EcBaseRequest(Context context) {
        super(context);
        ServerConfig server = ServerManager.getInstance().getCurrentServer();
        setBaseUrl(server.getServiceEc());
    }

}
