/*
 * Same mall base URL as MallBaseRequest, but built on FormRequest; the server is read once, in the
 * constructor.
 */
package app.api.mall;

import android.content.Context;

import c.d.a.j.request.FormRequest;
import app.server.ServerManager;

public abstract class MallRequest extends FormRequest {
	public MallRequest(Context context) {
		super(context);
		setBaseUrl(ServerManager.getInstance().getCurrentServer().getServiceMall());
	}
}
