/*
 * Describes one task inside a DayPlan: its type, duration, link, video IDs, subitems, sort order
 * and status. Completion is tracked only through taskId, and the video ID list starts empty.
 */
package app.plan;

import app.model.plan.PlanSubitem;

import java.util.ArrayList;
import java.util.List;

public final class PlanTask {
	int type;
	long duration;
	String link;
	// 视频id，可以有多个
	List<Long> movIds;
	// 已经完成则有taskId，未完成则没有
	Long taskId;
	Long ownerId;
	// 是否进阶
	boolean advanced;
	List<PlanSubitem> subitems;
	int sortOrder;
	Integer status;

	public PlanTask() {
		this.movIds = new ArrayList<Long>();
	}

	public String getLink() {
		return link;
	}

	public long getDuration() {
		return duration;
	}

	public Long getTaskId() {
		return taskId;
	}

	public Integer getStatus() {
		return status;
	}

	public boolean isAdvanced() {
		return advanced;
	}

	public List<Long> getMovIds() {
		return movIds;
	}

	public List<PlanSubitem> getSubitems() {
		return subitems;
	}

	public void setMovIds(List<Long> movIds) {
		this.movIds = movIds;
	}

	public void setSubitems(List<PlanSubitem> subitems) {
		this.subitems = subitems;
	}

	/**
	 * A null task counts as unfinished; DayPlan.getFinishedCount relies on this check.
	 */
	public static final boolean isFinished(PlanTask task) {
		return task != null && task.getTaskId() != null;
	}

	public int getType() {
		return type;
	}

	public void setTaskId(Long taskId) {
		this.taskId = taskId;
	}

}
