/*
 * Plain bean for one template item. It is filled from the server's JSON through its setters and
 * read back through its getters; nothing here computes or checks a value.
 */
package app.model.plan;

import app.model.BaseModel;

/**
 * One item of a plan template: on day (counted from the plan start) at position (the section of the day), a link (url) with its title and duration.
 */
public class CourseItem extends BaseModel {
	private int id;
	private int day;
	private int type;
	private String title;
	private String imageUrl;
	private String url;
	private int totalTime;
	private int position;
	private int canAdvance;
	/**
	 * posterId is an Integer, not an int, so an item with no poster stays null instead of reading
	 * as 0.
	 */
	private Integer posterId;

	public int getId() {
		return id;
	}

	public int getDay() {
		return day;
	}

	public int getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getUrl() {
		return url;
	}

	public int getTotalTime() {
		return totalTime;
	}

	public int getPosition() {
		return position;
	}

	public int getCanAdvance() {
		return canAdvance;
	}

	/**
	 * Callers must handle null here; unboxing a null straight into an int would throw.
	 */
	public Integer getPosterId() {
		return posterId;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setTotalTime(int totalTime) {
		this.totalTime = totalTime;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setCanAdvance(int canAdvance) {
		this.canAdvance = canAdvance;
	}

	public void setPosterId(Integer posterId) {
		this.posterId = posterId;
	}
}
