package app.api.response;

import java.util.List;

import app.model.TopicThankRecord;

/**
 * 点赞列表，分页
 *
 */
public class PraiseTopicPageResponse extends BaseResponse{

	/**
	 * Null when absent; true marks the final page.
	 */
	private Boolean last;

	private List<TopicThankRecord> praises;

	public Boolean getLast() {
		return last;
	}

	public List<TopicThankRecord> getPraises() {
		return praises;
	}

	@Override
	public void setLast(Boolean last) {
		this.last = last;
	}

	public void setPraises(List<TopicThankRecord> praises) {
		this.praises = praises;
	}

}
