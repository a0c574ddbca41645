/*
 * Shop-side request for /listRewardItems. It adds no parameters, so the call is described only by
 * its path and its base class.
 */
package app.api.reward;

import android.content.Context;

import app.net.api.shop.EcApiRequest;
import app.model.Pair;

import java.util.Set;

public class ListRewardItemsRequest extends EcApiRequest {
    public ListRewardItemsRequest(Context context) {
        super(context);
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> parames) {

    }

    @Override
    public String getPath() {
        return "/listRewardItems";
    }
}
