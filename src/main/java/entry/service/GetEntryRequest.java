/*
 * Asks for one entry by serial id, built on MallBaseRequest rather than the MallRequest that the
 * cancel, exchange and refund calls use; serial_id is the only param sent.
 */
package entry.service;

import android.content.Context;

import app.api.mall.MallBaseRequest;
import app.cache.store.BaseRequest;
import app.model.Pair;

import java.util.Set;

public class GetEntryRequest extends MallBaseRequest {

    String serialId;

    public GetEntryRequest(Context context, String serialId) {
        super(context);
        this.serialId = serialId ;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        BaseRequest.addToParames(params, "serial_id", serialId);
    }


    @Override
    public String getPath() {
        return "/entry/service/get";
    }
}
