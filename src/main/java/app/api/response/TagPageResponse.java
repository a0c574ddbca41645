/*
 * Page of untyped tag objects with a last flag; the setLast override writes this class's own
 * field.
 */
package app.api.response;

import java.util.List;

/**
 * tag分页
 *
 */
public class TagPageResponse extends BaseResponse{

	private Boolean last;

	private List<Object> tags;

	public Boolean getLast() {
		return last;
	}

	public List<Object> getTags() {
		return tags;
	}

	@Override
	public void setLast(Boolean last) {
		this.last = last;
	}

	public void setTags(List<Object> tags) {
		this.tags = tags;
	}

}
