/*
 * Builds an SnsRequestBase request to /thankPraiseTopic that names the praise entry, its topic and
 * the user who gave the praise.
 */
package app.network.topic;

import android.content.Context;

import app.model.Pair;

import feed.SnsRequestBase;

import java.util.Set;

public class ThankPraiseTopic extends SnsRequestBase {

    private long praiseTopicId;
    private long topicId;
    private long whoPraiseId;

    @Override
    protected void prepareParams(Set<Pair<String, String>> parameters) {
        // All three ids are primitives and are sent unconditionally, so the caller must supply
        // each one. A missing id would go out as "0".
        parameters.add(new Pair<>("praise_topic_id", "" + praiseTopicId));
        parameters.add(new Pair<>("topic_id", "" + topicId));
        parameters.add(new Pair<>("who_praise_id", "" + whoPraiseId));
    }

    @Override public String getPath() {
        return "/thankPraiseTopic";
    }

    public ThankPraiseTopic(Context context, long praiseTopicId, long topicId, long whoPraiseId) {
        super(context);
        this.praiseTopicId = praiseTopicId;
        this.topicId = topicId;
        this.whoPraiseId = whoPraiseId;
    }
}
