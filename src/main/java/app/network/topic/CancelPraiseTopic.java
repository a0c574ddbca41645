/*
 * Builds an SnsRequestBase request to /cancelPraiseTopic that identifies the topic whose praise is
 * withdrawn.
 */
package app.network.topic;

import android.content.Context;

import app.model.Pair;

import feed.SnsRequestBase;

import java.util.Set;

public class CancelPraiseTopic extends SnsRequestBase {

    private long topicId;

    @Override
    protected void prepareParams(Set<Pair<String, String>> parameters) {
        // The primitive topicId is always added, so the parameter is present even when the
        // constructor got 0.
        parameters.add(new Pair<>("topic_id", "" + topicId));
    }

    @Override     public String getPath() {
        return "/cancelPraiseTopic";
    }

    public CancelPraiseTopic(Context context, long topicId) {
        super(context);
        this.topicId = topicId;
    }
}
