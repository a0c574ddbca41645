/*
 * Builds an SnsRequestBase request to /publishGroupTopic that posts text content into the group
 * given by its id.
 */
package app.network.topic;

import android.content.Context;

import app.model.Pair;

import feed.SnsRequestBase;

import java.util.Set;

public class PublishGroupTopic extends SnsRequestBase {

    private long groupId;
    private String content;

    @Override
    protected void prepareParams(Set<Pair<String, String>> parameters) {
        parameters.add(new Pair<>("group_id", "" + groupId));
        // A null content omits the content parameter while group_id is still sent. An empty string
        // is not null, so it is still added.
        if (content != null) {
            parameters.add(new Pair<>("content", content));
        }
    }

    @Override     public String getPath() {
        return "/publishGroupTopic";
    }

    public PublishGroupTopic(Context context, long groupId, String content) {
        super(context);
        this.groupId = groupId;
        this.content = content;
    }
}
