/*
 * Response carrying a CommunityPost under the groupTopic name along with a Comment. The two fields
 * are set independently, and either may be null.
 */
package app.api.response;

import app.model.Comment;
import app.model.CommunityPost;

public class GroupTopicVoteResponse extends BaseResponse {

    private CommunityPost groupTopic;
    private Comment groupTopicComment;

    public CommunityPost getGroupTopic() {
        return this.groupTopic;
    }

    public Comment getGroupTopicComment() {
        return this.groupTopicComment;
    }

    public void setGroupTopic(CommunityPost groupTopic) {
        this.groupTopic = groupTopic;
    }

    public void setGroupTopicComment(Comment groupTopicComment) {
        this.groupTopicComment = groupTopicComment;
    }
}
