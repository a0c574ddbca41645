package app.model;

import org.codehaus.jackson.annotate.JsonIgnore;

/**
 * A marked span of a text: type 1 mentions the user userId, type 2 is a #tag#; loc and len give
 * the span.
 */
public class ExtraItem extends BaseModel {

	/**
	 * Packed ARGB int colours with full alpha (0xFF).
	 */
	public static final int COLOR_AT = 0xFF3D8FE0;
	public static final int COLOR_TAG = 0xFFFF8A1F;

	private int type;
	private int loc;
	private int len;
	/**
	 * userId is meaningful only for type 1, and tag only for type 2.
	 */
	private long userId;
	private String tag;

	/**
	 * Tags show in the tag colour, everything else in the mention colour.
	 */
	@JsonIgnore
	public int getColor() {
		// Any type other than 2, including 0 from an item never set, gets COLOR_AT.
		return type == 2 ? COLOR_TAG : COLOR_AT;
	}

	public int getType() {
		return type;
	}

	public int getLoc() {
		return loc;
	}

	public int getLen() {
		return len;
	}

	public long getUserId() {
		return userId;
	}

	public String getTag() {
		return tag;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setLoc(int loc) {
		this.loc = loc;
	}

	public void setLen(int len) {
		this.len = len;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}
}
