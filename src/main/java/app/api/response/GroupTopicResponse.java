/*
 * Returns one community post, held under the field name groupTopic, in a response object.
 */
package app.api.response;

import app.model.CommunityPost;

public class GroupTopicResponse extends BaseResponse {

	private CommunityPost groupTopic;

	public CommunityPost getGroupTopic() {
		return groupTopic;
	}

	public void setGroupTopic(CommunityPost groupTopic) {
		this.groupTopic = groupTopic;
	}
}
