/*
 * Uploads a TrainingSummary: prepareParams serializes the whole object to JSON text with
 * JsonUtil.toJson and sends it as a single "rank_data" parameter to "/setRankSnapshot".
 */
package app.api.rank;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;
import app.model.TrainingSummary;
import app.net.base.AuthServiceRequest;

import com.talrizo.core.util.JsonUtil;

import java.util.Set;

public class SetRankSnapshot extends AuthServiceRequest {
    TrainingSummary rankSnapshot;

    public SetRankSnapshot(Context context, TrainingSummary rankSnapshot) {
        super(context);
        this.rankSnapshot = rankSnapshot;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        // Serialization happens when the parameters are prepared, not in the constructor, so any
        // change made to the held summary after construction is included.
        BaseRequest.addToParames(params, "rank_data", JsonUtil.toJson(rankSnapshot));
    }

    @Override
    public String getPath() {
        return "/setRankSnapshot";
    }
}
