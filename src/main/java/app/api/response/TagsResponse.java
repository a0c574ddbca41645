package app.api.response;

import java.util.List;

import app.model.Banner2;

public class TagsResponse extends BaseResponse{

	/**
	 * Tags are carried as Banner2 entries.
	 */
	private List<Banner2> tags;

	public List<Banner2> getTags() {
		return tags;
	}

	public void setTags(List<Banner2> tags) {
		this.tags = tags;
	}
}
