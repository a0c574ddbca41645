/*
 * Response carrying a user's total points as a long, 0 until set.
 */
package app.api.response;

/**
 * 用户积分
 *
 */
public class PointsResponse extends BaseResponse{

	private long totalPoints;

	public long getTotalPoints() {
		return totalPoints;
	}

	public void setTotalPoints(long totalPoints) {
		this.totalPoints = totalPoints;
	}

}
