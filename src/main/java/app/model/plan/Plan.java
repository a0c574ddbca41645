/*
 * Plain bean for one user's plan, filled from the server's JSON. It records which template the
 * plan follows, when it started, which template items are done (items) and which pauses shift its
 * days (offDate). Nothing here computes a plan day; each field is read back as it was set.
 */
package app.model.plan;

import app.model.BaseModel;
import java.util.Date;
import java.util.List;

/**
 * A user's plan: a template started on startDate, with the items done and the pauses taken.
 */
public class Plan extends BaseModel {
	private int id;
	private long userId;
	private int templateId;
	private Date startDate;
	private List<UserPlanItem> items;
	private List<OffDate> offDate;
	/**
	 * campId, block and blockReason are boxed or nullable, so a plan without them reads as null,
	 * not as 0 or an empty string.
	 */
	private Integer campId;
	private Integer block;
	private String blockReason;

	public int getId() {
		return id;
	}

	public long getUserId() {
		return userId;
	}

	public int getTemplateId() {
		return templateId;
	}

	public Date getStartDate() {
		return startDate;
	}

	public List<UserPlanItem> getItems() {
		return items;
	}

	public List<OffDate> getOffDate() {
		return offDate;
	}

	public Integer getCampId() {
		return campId;
	}

	public Integer getBlock() {
		return block;
	}

	public String getBlockReason() {
		return blockReason;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public void setTemplateId(int templateId) {
		this.templateId = templateId;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public void setItems(List<UserPlanItem> items) {
		this.items = items;
	}

	public void setOffDate(List<OffDate> offDate) {
		this.offDate = offDate;
	}

	public void setCampId(Integer campId) {
		this.campId = campId;
	}

	public void setBlock(Integer block) {
		this.block = block;
	}

	public void setBlockReason(String blockReason) {
		this.blockReason = blockReason;
	}
}
