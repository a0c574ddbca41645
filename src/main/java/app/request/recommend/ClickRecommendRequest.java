/*
 * Authenticated request to /clickRecommend that reports a click on one recommendation, given by
 * its integer id.
 */
package app.request.recommend;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;
import app.net.base.AuthServiceRequest;

import java.util.Set;

public class ClickRecommendRequest extends AuthServiceRequest {
    int recommendId;
    public ClickRecommendRequest(Context context, int recommendId) {
        super(context);
        this.recommendId = recommendId;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        // The id is sent under the short name "rid", so a recommendation id of 7 goes out as "7".
        BaseRequest.addToParames(params, "rid", "" + recommendId);
    }

    @Override
    public String getPath() {
        return "/clickRecommend";
    }
}
