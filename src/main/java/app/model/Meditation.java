package app.model;

/**
 * One meditation course; the cache keys it by id.
 */
public class Meditation extends BaseModel {
	/**
	 * An int id, used as the cache key and 0 until set.
	 */
	private int id;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
