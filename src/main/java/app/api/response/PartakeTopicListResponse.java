/*
 * Carries a list of TopicRecord entries under partakeTopics, alongside the inherited status and
 * message fields.
 */
package app.api.response;

import app.model.TopicRecord;
import java.util.List;

public class PartakeTopicListResponse extends BaseResponse {

	private List<TopicRecord> partakeTopics;

	public List<TopicRecord> getPartakeTopics() {
		return partakeTopics;
	}

	public void setPartakeTopics(List<TopicRecord> partakeTopics) {
		this.partakeTopics = partakeTopics;
	}
}
