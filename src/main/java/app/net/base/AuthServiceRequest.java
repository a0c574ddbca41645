package app.net.base;

import android.content.Context;

import app.net.api.SignPaths;
import app.server.ServerManager;
import c.d.a.j.request.FormRequest;

/**
 * Base for form requests whose base URL depends only on the path.
 */
public abstract class AuthServiceRequest extends FormRequest {

	public AuthServiceRequest(Context context) {
		super(context);
		// Paths that need a signature go to the auth service, the rest to the user service
		if (SignPaths.isSignRequired(getPath())) {
			setBaseUrl(ServerManager.getInstance().getCurrentServer().getServiceAuth());
		} else {
			setBaseUrl(ServerManager.getInstance().getCurrentServer().getServiceUser());
		}
	}
}
