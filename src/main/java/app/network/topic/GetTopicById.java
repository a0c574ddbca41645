/*
 * Builds a feed request for /getTopicById that fetches a single topic by the id given to the
 * constructor.
 */
package app.network.topic;

import android.content.Context;

import app.model.Pair;

import feed.FeedRequestBase;

import java.util.Set;

public class GetTopicById extends FeedRequestBase {

    private long topicId;

    @Override
    protected void prepareParams(Set<Pair<String, String>> parameters) {
        // The parameter name here is plain id, not topic_id as in the praise requests, so a change
        // of name must follow the path's contract.
        parameters.add(new Pair<>("id", "" + topicId));
    }

    @Override     public String getPath() {
        return "/getTopicById";
    }

    public GetTopicById(Context context, long topicId) {
        super(context);
        this.topicId = topicId;
    }
}
