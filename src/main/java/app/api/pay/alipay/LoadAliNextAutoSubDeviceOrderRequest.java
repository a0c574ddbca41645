/*
 * Loads the next auto-subscription device order through the API request base. It adds no
 * parameters, so only values added by the base class are sent.
 */
package app.api.pay.alipay;

import android.content.Context;

import app.model.Pair;
import app.net.api.shop.EcApiRequest;

import java.util.Set;

public class LoadAliNextAutoSubDeviceOrderRequest extends EcApiRequest {
    public LoadAliNextAutoSubDeviceOrderRequest(Context ctx) {
        super(ctx);
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
    }

    @Override
    public String getPath() {
        return "/loadAliNextAutoSubDeviceOrder";
    }
}
