package app.model;

/**
 * Social counts for one user (follows, fans, feeds, favourite infos) along with a relation code
 * and a vip flag. Two null-tolerant static helpers turn the code and the flag into booleans.
 */
public class UserSocialInfo extends BaseModel {

	/**
	 * Relation codes: 3 (RELATIONSHIP_BOTH_FOLLOW) covers both one-way cases, 1 and 2, at once.
	 */
	public static final int RELATIONSHIP_NONE = 0 ;
	public static final int RELATIONSHIP_WO_FOLLOW_TA = 1 ;
	public static final int RELATIONSHIP_TA_FOLLOW_WO = 2 ;
	public static final int RELATIONSHIP_BOTH_FOLLOW = 3 ;
	
	/**
	 * True only for RELATIONSHIP_WO_FOLLOW_TA (1) or RELATIONSHIP_BOTH_FOLLOW (3). Code 2, code 0,
	 * any other value and a null argument all give false.
	 */
	public static final boolean isFollowed(UserSocialInfo info){
		return (info != null && (info.getRelation() == RELATIONSHIP_BOTH_FOLLOW || info.getRelation() == RELATIONSHIP_WO_FOLLOW_TA));
	}
	
	/**
	 * Only a vip value of exactly 1 counts; any other value, or a null argument, gives false.
	 */
	public static final boolean isV(UserSocialInfo info){
		return (info != null && info.getVip() == 1);
	}
	
	private long userId;
	private int followCount;
	private int fansCount;
	private int feedCount;
	private int favInfoCount;
	private int relation;
	private int vip ;
	public int getFansCount() {
		return fansCount;
	}
	public int getFavInfoCount() {
		return favInfoCount;
	}
	public int getFeedCount() {
		return feedCount;
	}
	public int getFollowCount() {
		return followCount;
	}
	public int getRelation() {
		return relation;
	}
	public long getUserId() {
		return userId;
	}
	public int getVip() {
		return vip;
	}
	public void setFansCount(int fansCount) {
		this.fansCount = fansCount;
	}
	public void setFavInfoCount(int favInfoCount) {
		this.favInfoCount = favInfoCount;
	}
	public void setFeedCount(int feedCount) {
		this.feedCount = feedCount;
	}
	public void setFollowCount(int followCount) {
		this.followCount = followCount;
	}
	public void setRelation(int relation) {
		this.relation = relation;
	}
	public void setUserId(long userId) {
		this.userId = userId;
	}
	public void setVip(int vip) {
		this.vip = vip;
	}
	
}
