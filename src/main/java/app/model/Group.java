/*
 * Plain bean for a group, holding only its numeric id.
 */
package app.model;

/**
 * A discussion group.
 */
public class Group extends BaseModel {
	private long id;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}
}
