/*
 * Plain bean for a plan template, filled from the server's JSON, with one static helper that reads
 * its free flag. The boxed fields (free, frequency, needLock, feedTagId) stay null when the reply
 * leaves them out, so isFree checks for null before it compares. The items and subitems lists may
 * also be null.
 */
package app.model.plan;

import app.model.BaseModel;
import java.math.BigDecimal;
import java.util.List;

/**
 * A plan template: its items by day and their sub-entries.
 */
public class CourseItemList extends BaseModel {

	/**
	 * A template is free when its free flag is 1; a null template or flag is not free.
	 */
	public static boolean isFree(CourseItemList template) {
		// The && chain stops before getFree() is unboxed, so a missing flag gives false; a flag of
		// 0 or 2 is also not free.
		return template != null && template.getFree() != null && template.getFree().intValue() == 1;
	}

	private int id;
	private int type;
	private String title;
	private String subtitle;
	private String imgUrl;
	private int totalTime;
	private Integer free;
	private Integer frequency;
	private Integer needLock;
	private BigDecimal avgWeightLoss;
	private Long feedTagId;
	private List<CourseItem> items;
	private List<PlanSubitem> subitems;

	public int getId() {
		return id;
	}

	public int getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public int getTotalTime() {
		return totalTime;
	}

	/**
	 * Returns the raw flag. Use isFree for a yes or no answer, because unboxing a null here would
	 * throw.
	 */
	public Integer getFree() {
		return free;
	}

	public Integer getFrequency() {
		return frequency;
	}

	public Integer getNeedLock() {
		return needLock;
	}

	public BigDecimal getAvgWeightLoss() {
		return avgWeightLoss;
	}

	public Long getFeedTagId() {
		return feedTagId;
	}

	public List<CourseItem> getItems() {
		return items;
	}

	public List<PlanSubitem> getSubitems() {
		return subitems;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setTotalTime(int totalTime) {
		this.totalTime = totalTime;
	}

	public void setFree(Integer free) {
		this.free = free;
	}

	public void setFrequency(Integer frequency) {
		this.frequency = frequency;
	}

	public void setNeedLock(Integer needLock) {
		this.needLock = needLock;
	}

	public void setAvgWeightLoss(BigDecimal avgWeightLoss) {
		this.avgWeightLoss = avgWeightLoss;
	}

	public void setFeedTagId(Long feedTagId) {
		this.feedTagId = feedTagId;
	}

	public void setItems(List<CourseItem> items) {
		this.items = items;
	}

	public void setSubitems(List<PlanSubitem> subitems) {
		this.subitems = subitems;
	}
}
