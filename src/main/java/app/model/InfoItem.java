package app.model;

/**
 * One info article; the caches key it by id.
 */
public class InfoItem extends BaseModel {
	/**
	 * An int id, the same type as Comment.infoId.
	 */
	private int id;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
