package app.api.response;

import app.model.Comment4;
import app.model.CommunityPost;

public class GroupTopicResponse2 extends BaseResponse {

    /**
     * A topic and one of its comments; either may be null.
     */
    private CommunityPost groupTopic;
    private Comment4 groupTopicComment;

    public CommunityPost getGroupTopic() {
        return this.groupTopic;
    }

    public Comment4 getGroupTopicComment() {
        return this.groupTopicComment;
    }

    public void setGroupTopic(CommunityPost groupTopic) {
        this.groupTopic = groupTopic;
    }

    public void setGroupTopicComment(Comment4 groupTopicComment) {
        this.groupTopicComment = groupTopicComment;
    }
}
