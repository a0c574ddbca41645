/*
 * Base for mall requests built on QueryRequest, pointing their base URL at the current server's
 * mall service when constructed.
 */
package app.api.mall;

import android.content.Context;

import c.d.a.j.request.QueryRequest;
import app.server.ServerManager;

public abstract class MallBaseRequest extends QueryRequest {
	public MallBaseRequest(Context context) {
		super(context);
		setBaseUrl(ServerManager.getInstance().getCurrentServer().getServiceMall());
	}
}
