/*
 * Shop-side request that calls /cancelTclAutoSubDeviceOrder with an empty parameter set. Only its
 * path sets it apart from the other parameterless requests.
 */
package app.api.tv.order;

import android.content.Context;

import app.net.api.shop.EcApiRequest;
import app.model.Pair;

import java.util.Set;

public class CancelTclAutoSubOrderRequest extends EcApiRequest {
    public CancelTclAutoSubOrderRequest(Context context) {
        super(context);
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> parames) {

    }

    @Override
    public String getPath() {
        return "/cancelTclAutoSubDeviceOrder";
    }
}
