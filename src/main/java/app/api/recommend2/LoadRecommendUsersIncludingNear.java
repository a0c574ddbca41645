/*
 * Requests "/loadRecommendUsersIncludingNear" through AuthServiceRequest, passing each user id
 * already shown as a repeated "showed_ids" parameter.
 */
package app.api.recommend2;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;
import app.net.base.AuthServiceRequest;

import java.util.Collection;
import java.util.Set;

public class LoadRecommendUsersIncludingNear extends AuthServiceRequest {

    Collection<Long> showedIds;

    public LoadRecommendUsersIncludingNear(Context context, Collection<Long> showedIds) {
        super(context);
        this.showedIds = showedIds;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        // A null collection sends no ids; the ids 10 and 11 give showed_ids=10 and showed_ids=11.
        if(showedIds!=null) {
            for(Long sid : showedIds){
                BaseRequest.addToParames(params, "showed_ids", ""+sid);
            }
        }
    }

    @Override
    public String getPath() {
        return "/loadRecommendUsersIncludingNear";
    }
}
