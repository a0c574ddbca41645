/*
 * Base for feed read calls: a QueryRequest whose base URL is the SNS service address of the
 * current server, taken when the request is constructed.
 */
package feed;

import android.content.Context;

import app.server.ServerManager;
import c.d.a.j.request.QueryRequest;

public abstract class FeedRequestBase extends QueryRequest {

    public FeedRequestBase(Context context) {
        super(context);
        this.setBaseUrl(ServerManager.getInstance().getCurrentServer().getServiceSns());
    }


}
