/*
 * Assembles a user's profile data in one response: lists of feeds, published topics, partaken
 * infos and partaken topics, each paired with its own total, plus a favInfo string and a publish
 * flag. The totals are separate primitive longs, not derived from list sizes, so a list and its
 * total can differ; unset totals read 0. hasPublishInfo is a boxed Boolean and stays null when not
 * set, which is distinct from false.
 */
package app.api.response;

import app.model.CommunityPost;
import app.model.Feed;
import app.model.PartakeInfoRecord;
import app.model.TopicRecord;
import java.util.List;

public class UserProfileResponse extends BaseResponse {

	private List<Feed> feeds;

	private List<CommunityPost> publishTopics;

	private List<PartakeInfoRecord> partakeInfos;

	private List<TopicRecord> partakeTopics;

	private String favInfo;

	private Boolean hasPublishInfo;

	/**
	 * Set independently of feeds; nothing here keeps it equal to feeds.size().
	 */
	private long totalFeeds;

	private long totalPublishTopics;

	private long totalPartakeInfos;

	private long totalPartakeTopics;

	/**
	 * A primitive long, so a response that never sets it reports user id 0.
	 */
	private long userId;

	public String getFavInfo() {
		return favInfo;
	}

	public List<Feed> getFeeds() {
		return feeds;
	}

	public Boolean getHasPublishInfo() {
		return hasPublishInfo;
	}

	public List<PartakeInfoRecord> getPartakeInfos() {
		return partakeInfos;
	}

	public List<TopicRecord> getPartakeTopics() {
		return partakeTopics;
	}

	public List<CommunityPost> getPublishTopics() {
		return publishTopics;
	}

	public long getTotalFeeds() {
		return totalFeeds;
	}

	public long getTotalPartakeInfos() {
		return totalPartakeInfos;
	}

	public long getTotalPartakeTopics() {
		return totalPartakeTopics;
	}

	public long getTotalPublishTopics() {
		return totalPublishTopics;
	}

	public long getUserId() {
		return userId;
	}

	public void setFavInfo(String favInfo) {
		this.favInfo = favInfo;
	}

	public void setFeeds(List<Feed> feeds) {
		this.feeds = feeds;
	}

	public void setHasPublishInfo(Boolean hasPublishInfo) {
		this.hasPublishInfo = hasPublishInfo;
	}

	public void setPartakeInfos(List<PartakeInfoRecord> partakeInfos) {
		this.partakeInfos = partakeInfos;
	}

	public void setPartakeTopics(List<TopicRecord> partakeTopics) {
		this.partakeTopics = partakeTopics;
	}

	public void setPublishTopics(List<CommunityPost> publishTopics) {
		this.publishTopics = publishTopics;
	}

	public void setTotalFeeds(long totalFeeds) {
		this.totalFeeds = totalFeeds;
	}

	public void setTotalPartakeInfos(long totalPartakeInfos) {
		this.totalPartakeInfos = totalPartakeInfos;
	}

	public void setTotalPartakeTopics(long totalPartakeTopics) {
		this.totalPartakeTopics = totalPartakeTopics;
	}

	public void setTotalPublishTopics(long totalPublishTopics) {
		this.totalPublishTopics = totalPublishTopics;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

}
