/*
 * Base for feed write calls: a FormRequest whose base URL is the SNS service address of the
 * current server, taken when the request is constructed.
 */
package feed;

import android.content.Context;

import app.server.ServerManager;
import c.d.a.j.request.FormRequest;

public abstract class SnsRequestBase extends FormRequest {

    public SnsRequestBase(Context context) {
        super(context);
        this.setBaseUrl(ServerManager.getInstance().getCurrentServer().getServiceSns());
    }
}
