/*
 * Sends a sign call for one id to the sign path.
 */
package entry.service;

import android.content.Context;

import app.api.mall.MallRequest;
import app.cache.store.BaseRequest;
import app.model.Pair;

import java.util.Set;

public class SignRequest extends MallRequest {

    String serialId;

    /**
     * The parameter is named orderId, but its value is stored as serialId and sent under the
     * serial_id key.
     */
    public SignRequest(Context context, String orderId) {
        super(context);
        this.serialId = orderId;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        BaseRequest.addToParames(params, "serial_id", serialId);
    }

    @Override
    public String getPath() {
        return "/entry/service/sign";
    }
}
