/*
 * Describes one recommended user: record id, user id, type code, reason text and elite feed ids.
 * It extends BaseModel rather than the response base, so it travels inside responses such as the
 * recommend user lists.
 */
package app.api.response;

import app.model.BaseModel;
import java.util.List;

public class RecommendUser extends BaseModel {
	public static final int RECOMMEND_TYPE_MASTER_SNS = 1;
	public static final int RECOMMEND_TYPE_MASTER_FIT = 2;
	public static final int RECOMMEND_TYPE_MASTER_FOOD = 3;
	public static final int RECOMMEND_TYPE_COACH = 4;
	public static final int RECOMMEND_TYPE_NEARBY = 5; // 附近的人

	private long id;
	private long userId;
	/**
	 * The setter accepts any int; the RECOMMEND_TYPE constants define the codes 1 to 5.
	 */
	private int type; // 类型
	private String reason; // 推荐理由
	private List<Long> eliteFeedIds; // 精华Feed ID

	public List<Long> getEliteFeedIds() {
		return eliteFeedIds;
	}

	public long getId() {
		return id;
	}

	public String getReason() {
		return reason;
	}

	public int getType() {
		return type;
	}

	public long getUserId() {
		return userId;
	}

	public void setEliteFeedIds(List<Long> eliteFeedIds) {
		this.eliteFeedIds = eliteFeedIds;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}
}
