/*
 * Response wrapping a list of TopicThank entries under praiseTopics, with no paging flag or count.
 */
package app.api.response;

import java.util.List;

import app.model.TopicThank;

/**
 * Topic点赞列表
 *
 */
public class PraiseTopicsResponse extends BaseResponse{

	private List<TopicThank> praiseTopics;

	public List<TopicThank> getPraiseTopics() {
		return praiseTopics;
	}

	public void setPraiseTopics(List<TopicThank> praiseTopics) {
		this.praiseTopics = praiseTopics;
	}

}
