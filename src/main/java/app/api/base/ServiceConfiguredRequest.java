/*
 * Form-request counterpart of ConfiguredApiRequest. Its constructor sets the current server's
 * service address as the base URL.
 */
package app.api.base;

import android.content.Context;

import app.server.ServerManager;
import c.d.a.j.request.FormRequest;

public abstract class ServiceConfiguredRequest extends FormRequest {

    public ServiceConfiguredRequest(Context context) {
        super(context);
        setBaseUrl(ServerManager.getInstance().getCurrentServer().getServiceInfo());
    }
}
