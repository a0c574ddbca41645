/*
 * Points each query request that extends it at the current server's video service, reading that
 * base URL once when the request is constructed.
 */
package app.api.video2;

import android.content.Context;

import app.server.ServerManager;
import c.d.a.j.request.QueryRequest;

abstract public class BaseVideoRequest extends QueryRequest {
    public BaseVideoRequest(Context context) {
        super(context);
        setBaseUrl(ServerManager.getInstance().getCurrentServer().getServiceVideo());
    }
}
