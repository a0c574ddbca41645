/*
 * Describes a reward with display text, color, group, sequence and two image pairs, one for owned
 * and one for not-owned display. isGot treats any positive gotTime as owned. The image getters
 * fill a blank field from its partner and store the result, so reading one getter can change what
 * the other returns.
 */
package app.model;

public class RewardItem extends BaseModel{

	private int id;
	private String reward;
	private Integer seq;
	private String rewardUrl; 
	private String title;
	private String content;
	private String color;
	private String group;
	private String thumbnail;
	private String imageUrl;
	private String thumbnailNotOwn;
	private String imageUrlNotOwn;


	private long gotTime;
	
	public static final boolean isGot(RewardItem reward){
		return reward!=null && reward.getGotTime()>0;
	}

	public String getColor() {
		return color;
	}

	public String getContent() {
		return content;
	}

	public long getGotTime() {
		return gotTime;
	}

	public String getGroup() {
		// A null group is replaced by an empty string and stored, so this getter never returns
		// null.
		if(group==null) {
			group = "";
		}
		return group;
	}

	public int getId() {
		return id;
	}

	public String getImageUrl() {
		// Example: with imageUrl null and thumbnail "t.png", this returns "t.png" and keeps it in
		// imageUrl; if both are blank, the blank thumbnail value, possibly null, is returned.
		if(imageUrl==null || imageUrl.trim().length()==0){
			imageUrl = thumbnail;
		}
		return imageUrl;
	}

	public String getImageUrlNotOwn() {
		if(imageUrlNotOwn==null || imageUrlNotOwn.trim().length()==0){
			imageUrlNotOwn = thumbnailNotOwn;
		}
		return imageUrlNotOwn;
	}

	public String getReward() {
		return reward;
	}

	public String getRewardUrl() {
		return rewardUrl;
	}

	public Integer getSeq() {
		return seq;
	}

	public String getThumbnail() {
		if(thumbnail==null || thumbnail.trim().length()==0){
			thumbnail = imageUrl;
		}
		return thumbnail;
	}

	public String getThumbnailNotOwn() {
		// Mirrors getImageUrlNotOwn; the not-owned pair falls back only within itself and never to
		// the owned images.
		if(thumbnailNotOwn==null || thumbnailNotOwn.trim().length()==0){
			thumbnailNotOwn = imageUrlNotOwn;
		}
		return thumbnailNotOwn;
	}

	public String getTitle() {
		return title;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setGotTime(long gotTime) {
		this.gotTime = gotTime;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setImageUrlNotOwn(String imageUrlNotOwn) {
		this.imageUrlNotOwn = imageUrlNotOwn;
	}

	public void setReward(String reward) {
		this.reward = reward;
	}

	public void setRewardUrl(String rewardUrl) {
		this.rewardUrl = rewardUrl;
	}

	public void setSeq(Integer seq) {
		this.seq = seq;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public void setThumbnailNotOwn(String thumbnailNotOwn) {
		this.thumbnailNotOwn = thumbnailNotOwn;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	
}
