/*
 * Builds a mall-service cancel call for a single serial id, sending it as serial_id to the cancel
 * path; the parent request class decides how the params and path are used.
 */
package entry.service;

import android.content.Context;

import app.api.mall.MallRequest;
import app.cache.store.BaseRequest;
import app.model.Pair;

import java.util.Set;

public class CancelRequest extends MallRequest {

    String serialId;

    public CancelRequest(Context context, String serialId) {
        super(context);
        this.serialId = serialId;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        BaseRequest.addToParames(params, "serial_id", serialId);
    }

    @Override
    public String getPath() {
        return "/entry/service/cancel";
    }
}
