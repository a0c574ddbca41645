package app.model.plan;

import app.model.BaseModel;

/**
 * A template item that the user has done in a plan: uthid is the server record of that training.
 */
public class UserPlanItem extends BaseModel {
	private int itemId;
	/**
	 * Boxed, so a done item may have no training record (null).
	 */
	private Long uthid;

	public int getItemId() {
		return itemId;
	}

	public Long getUthid() {
		return uthid;
	}

	public void setItemId(int itemId) {
		this.itemId = itemId;
	}

	public void setUthid(Long uthid) {
		this.uthid = uthid;
	}
}
