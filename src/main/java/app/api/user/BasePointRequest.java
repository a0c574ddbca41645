/*
 * Base for point-service requests: it sets the base URL from the current server's point service
 * once, at construction.
 */
package app.api.user;

import android.content.Context;

import c.d.a.j.request.QueryRequest;
import app.server.ServerManager;

public abstract class BasePointRequest extends QueryRequest {
	public BasePointRequest(Context context) {
		super(context);
		setBaseUrl(ServerManager.getInstance().getCurrentServer().getServicePoint());
	}
}
