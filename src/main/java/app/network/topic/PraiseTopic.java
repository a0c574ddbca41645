/*
 * Builds an SnsRequestBase request to /praiseTopic that names both the topic being praised and its
 * author.
 */
package app.network.topic;

import android.content.Context;

import app.model.Pair;

import feed.SnsRequestBase;

import java.util.Set;

public class PraiseTopic extends SnsRequestBase {

    private long topicId;
    private long authorId;

    @Override
    protected void prepareParams(Set<Pair<String, String>> parameters) {
        // Both ids are primitives and are always sent, so the author must be known before the
        // request is built.
        parameters.add(new Pair<>("topic_id", "" + topicId));
        parameters.add(new Pair<>("author_id", "" + authorId));
    }

    @Override     public String getPath() {
        return "/praiseTopic";
    }

    public PraiseTopic(Context context, long topicId, long authorId) {
        super(context);
        this.topicId = topicId;
        this.authorId = authorId;
    }
}
