/*
 * Builds an SNS request for /voteGroupTopic that records a choice on a topic. It can also carry an
 * author, a group and a comment.
 */
package app.network.topic;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;

import feed.SnsRequestBase;

import java.util.Set;

public class VoteGroupTopic extends SnsRequestBase {

    /**
     * These fields are package-private, so classes in the same package can read or change them
     * before the parameters are prepared.
     */
    long topicId;
    String comment;
    Long groupId;
    Long authorId;
    long choice;

    @Override
    protected void prepareParams(Set<Pair<String, String>> parameters) {
        // topic_id and choice are always sent together in one BaseRequest.addToParames call,
        // ordered name, value, name, value.
        BaseRequest.addToParames(parameters, "topic_id", "" + topicId, "choice", "" + choice);
        if (authorId != null) {
            BaseRequest.addToParames(parameters, "author_id", "" + authorId);
        }
        // groupId is skipped both when null and when 0, while authorId is skipped only when null.
        // So an authorId of 0 is still sent as "0", but a groupId of 0 is not.
        if (groupId != null && groupId != 0) {
            BaseRequest.addToParames(parameters, "group_id", "" + groupId);
        }
        if (comment != null) {
            BaseRequest.addToParames(parameters, "comment", comment);
        }
    }

    @Override
    public String getPath() {
        return "/voteGroupTopic";
    }

    public VoteGroupTopic(Context context, long topicId, String comment, Long groupId, Long authorId, long choice) {
        super(context);
        this.topicId = topicId;
        this.comment = comment;
        this.groupId = groupId;
        this.authorId = authorId;
        this.choice = choice;
    }
}
