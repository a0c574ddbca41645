/*
 * Response wrapping a list of TagBanner entries under tags, stored and returned as the same
 * reference.
 */
package app.api.response;

import java.util.List;

import app.model.TagBanner;

public class TagsResponse extends BaseResponse{

	/**
	 * Tags are carried as TagBanner entries.
	 */
	private List<TagBanner> tags;

	public List<TagBanner> getTags() {
		return tags;
	}

	public void setTags(List<TagBanner> tags) {
		this.tags = tags;
	}
}
