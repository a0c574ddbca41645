/*
 * Builds a feed request for /getTopicByIds that asks for several topics at once, repeating the id
 * parameter for each topic.
 */
package app.network.topic;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;

import feed.FeedRequestBase;

import java.util.Collection;
import java.util.Set;

public class GetTopicByIds extends FeedRequestBase {

    private Collection<Long> topicIds;

    @Override
    protected void prepareParams(Set<Pair<String, String>> parameters) {
        // A null collection adds nothing. Otherwise each id is passed to BaseRequest.addToParames
        // under the same name id, so ids 5 and 9 both go in as id.
        if (topicIds != null) {
            for (Long topicId : topicIds) {
                BaseRequest.addToParames(parameters, "id", topicId.toString());
            }
        }
    }

    @Override     public String getPath() {
        return "/getTopicByIds";
    }

    public GetTopicByIds(Context context, Collection<Long> topicIds) {
        super(context);
        this.topicIds = topicIds;
    }
}
