package app.model.plan;

import app.model.BaseModel;

/**
 * A sub-entry (a link with a title) under one item of a plan template.
 */
public class PlanSubitem extends BaseModel {
	/**
	 * The id of the template item (CourseItem) this entry sits under.
	 */
	private int itemId;
	private String title;
	private String url;

	public int getItemId() {
		return itemId;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public void setItemId(int itemId) {
		this.itemId = itemId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
