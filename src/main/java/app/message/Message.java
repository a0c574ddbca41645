/*
 * Models one notification: the numeric type code picks which params class the JSON text in content
 * is parsed into, and the parsed object is cached in one shared field. Static helpers sort the
 * type codes into comment, praise-and-thank, system and at groups, each as an is-check on a
 * message paired with an array of the same codes. getMessageContent dispatches on type to a typed
 * accessor. That accessor reuses the cache when it already holds the wanted class, and otherwise
 * parses content and replaces the cache. setContent triggers that dispatch at once, and getUserId
 * falls back to the parsed object's user id.
 */
package app.message;

import app.model.BaseModel;
import app.message.content.AuthorFeedParams;
import app.message.content.CommentFeedParams;
import app.message.content.CommentTopicParams;
import app.message.content.BaseParams;
import app.message.content.FeedSenderParams;
import app.message.content.TopicSenderParams;
import app.message.content.FeedPointsParams;
import app.message.content.FollowMessage;
import app.message.content.FeedPraiseParams;
import app.message.content.CommentFeedPraiseParams;
import app.message.content.CommentInfoPraiseParams;
import app.message.content.CommentPraiseProgramParams;
import app.message.content.PraiseTopicParams;
import app.message.content.CommentPraiseTopicParams;
import app.message.content.CommentFeedReplyParams;
import app.message.content.CommentTopicReplyParams;
import app.message.content.CommentInfoReplyParams;
import app.message.content.CommentProgramReplyParams;
import app.message.content.ShareContentParams;
import app.message.content.FeedPraiseFeedParams;
import app.message.content.TopicPraiseParams;
import app.message.content.TopicPointsParams;

import com.talrizo.core.util.JsonUtil;

import org.codehaus.jackson.annotate.JsonIgnore;

public class Message extends BaseModel {

	/**
	 * Type codes run from 1 to 21 with no value repeated, and getMessageContent has a case for
	 * each one. A new code needs its own case and accessor, or it falls through to the
	 * cached-object fallback.
	 */
	public static final int TYPE_REPLY_INFO_COMMENT = 1;
	public static final int TYPE_REPLY_PROGRAM_COMMENT = 2;
	public static final int TYPE_REPLY_FEED_COMMENT = 3;
	public static final int TYPE_AT_FEED = 16;
	public static final int TYPE_COMMENT_FEED = 17;
	

	public static final int TYPE_PRAISE_FEED = 4;
	public static final int TYPE_PRAISE_FEED_COMMENT = 14;
	public static final int TYPE_PRAISE_INFO_COMMENT = 13;
	public static final int TYPE_PRAISE_TOPIC = 10;
	public static final int TYPE_PRAISE_TOPIC_COMMENT = 15;
	public static final int TYPE_PRAISE_PROGRAM_COMMENT = 12;
	
	public static final int TYPE_THANK_PRAISE_TOPIC = 11;
	public static final int TYPE_THANK_PRAISE_FEED = 5;
	
	public static final int TYPE_FEED_TIPS = 21;
	public static final int TYPE_TOPIC_TIPS = 20;

	public static final int TYPE_FOLLOW = 6;
	public static final int TYPE_SYSTEM = 7;

	public static final int TYPE_COMMENT_TOPIC = 8;
	public static final int TYPE_REPLY_TOPIC_COMMENT = 9;
	
	public static final int TYPE_ELITE_FEED = 18; // 大V 发送的 （时间流）
	public static final int TYPE_ELITE_TOPIC = 19; // 大V 发送的 通知

	/**
	 * Boon is a nullable Integer, so the null check must come before the comparison with 1, which
	 * unboxes it. A null message or a null boon gives false.
	 */
	public static boolean isBoon(Message msg){
		return msg != null && msg.getBoon() != null && msg.getBoon() == 1;
	}

	/**
	 * Only a deleted value of exactly 1 counts as deleted; any other value, or a null message,
	 * gives false.
	 */
	public static boolean isDeleted(Message msg){
		return msg != null && msg.getDeleted() == 1;
	}

	/**
	 * Builds a new array on each call, so a caller may change it freely. It must list the same six
	 * codes that isTypeComment tests, or list queries and single-message checks disagree.
	 */
	public static int[] getTypeComment() {
		int[] r = { TYPE_COMMENT_TOPIC, TYPE_REPLY_FEED_COMMENT, TYPE_REPLY_INFO_COMMENT,
				TYPE_REPLY_PROGRAM_COMMENT, TYPE_REPLY_TOPIC_COMMENT, TYPE_COMMENT_FEED };
		return r;
	}
	
	/**
	 * TYPE_FOLLOW (6) is in none of the four groups, so every is-check below returns false for
	 * follow messages.
	 */
	public static boolean isTypeComment(Message msg) {
		return msg != null
				&& (msg.getType() == TYPE_COMMENT_TOPIC || msg.getType() == TYPE_REPLY_FEED_COMMENT
						|| msg.getType() == TYPE_REPLY_INFO_COMMENT || msg.getType() == TYPE_REPLY_PROGRAM_COMMENT
						|| msg.getType() == TYPE_REPLY_TOPIC_COMMENT||msg.getType()==TYPE_COMMENT_FEED);
	}

	/**
	 * Ten codes in all: the six praise codes, the two thank codes and the two tips codes (21 and
	 * 20). The list must match getTypePraiseAndThank.
	 */
	public static boolean isTypePraiseAndThank(Message msg) {
		return msg != null
				&& (msg.getType() == TYPE_PRAISE_FEED || msg.getType() == TYPE_PRAISE_FEED_COMMENT
						|| msg.getType() == TYPE_PRAISE_INFO_COMMENT || msg.getType() == TYPE_PRAISE_PROGRAM_COMMENT
						|| msg.getType() == TYPE_PRAISE_TOPIC || msg.getType() == TYPE_PRAISE_TOPIC_COMMENT
						|| msg.getType() == TYPE_THANK_PRAISE_TOPIC || msg.getType() == TYPE_THANK_PRAISE_FEED
						|| msg.getType() == TYPE_FEED_TIPS || msg.getType() == TYPE_TOPIC_TIPS);

	}

	public static int[] getTypePraiseAndThank() {
		int[] r = { TYPE_PRAISE_FEED, TYPE_PRAISE_FEED_COMMENT, TYPE_PRAISE_INFO_COMMENT, TYPE_PRAISE_PROGRAM_COMMENT,
				TYPE_PRAISE_TOPIC, TYPE_PRAISE_TOPIC_COMMENT, TYPE_THANK_PRAISE_TOPIC, TYPE_THANK_PRAISE_FEED,
				TYPE_FEED_TIPS, TYPE_TOPIC_TIPS };
		return r;
	}

	/**
	 * Plain system messages plus the two elite-sender types, 19 and 18; this must match
	 * getTypeSystem.
	 */
	public static boolean isTypeSystem(Message msg) {
		return msg != null && (msg.getType() == TYPE_SYSTEM || msg.getType() == TYPE_ELITE_TOPIC || msg.getType() == TYPE_ELITE_FEED);
	}

	public static int[] getTypeSystem() {
		int[] r = { TYPE_SYSTEM, TYPE_ELITE_TOPIC, TYPE_ELITE_FEED };
		return r;
	}

	/**
	 * The at group holds the single code 16.
	 */
	public static boolean isTypeAt(Message msg) {
		return msg != null
				&& msg.getType() == TYPE_AT_FEED;

	}
	public static int[] getTypeAt() {
		int[] r = { TYPE_AT_FEED };
		return r;
	}


	private long id;
	private int deleted;
	private String title;
	private String subTitle;
	/**
	 * Raw JSON text; its parsed form lives in parsedContent and is derived from it, never the
	 * other way round.
	 */
	private String content;
	private String alt;
	/**
	 * Stays 0 until setType is called, and 0 matches no case in getMessageContent.
	 */
	private int type;
	private long createTime;
	private boolean read;
	/**
	 * 0 means unset, in which case getUserId reads the id from the parsed content instead.
	 */
	private long userId;
	private boolean notification;
	/**
	 * Null when absent; isBoon treats only the value 1 as true.
	 */
	private Integer boon;

	public String getAlt() {
		return alt;
	}

	public Integer getBoon() {
		return boon;
	}

	public String getContent() {
		return content;
	}

	public long getCreateTime() {
		return createTime;
	}

	public int getDeleted() {
		return deleted;
	}

	public long getId() {
		return id;
	}
	
	/**
	 * Routes each of the 21 known codes to its typed accessor, which parses content only when the
	 * cache does not already hold that class. It is excluded from JSON, so serialization sends the
	 * raw content string rather than the parsed object.
	 */
	@JsonIgnore
	public BaseParams getMessageContent(){
		switch (getType()) {
			case TYPE_REPLY_INFO_COMMENT : return messageReplyInfoComment();
			case TYPE_REPLY_PROGRAM_COMMENT : return messageReplyProgramComment();
			case TYPE_REPLY_FEED_COMMENT : return messageReplyFeedComment();
			case TYPE_PRAISE_FEED : return messagePraiseFeed();
			case TYPE_THANK_PRAISE_FEED : return messageThankPraiseFeed();
			case TYPE_FOLLOW : return messageFollow();
			case TYPE_SYSTEM : return messageSystem();
			case TYPE_COMMENT_TOPIC : return messageCommentGroupTopic();
			case TYPE_COMMENT_FEED : return messageCommentFeed();
			case TYPE_AT_FEED : return messageAtFeed();
			case TYPE_FEED_TIPS : return messageFeedTips();
			case TYPE_TOPIC_TIPS : return messageTopicTips();
			case TYPE_ELITE_FEED : return messageEliteFeed();
			case TYPE_ELITE_TOPIC : return messageEliteTopic();
			case TYPE_PRAISE_PROGRAM_COMMENT : return messagePraiseProgramComment();
			case TYPE_PRAISE_INFO_COMMENT : return messagePraiseInfoComment();
			case TYPE_PRAISE_FEED_COMMENT : return messagePraiseFeedComment();
			case TYPE_PRAISE_TOPIC_COMMENT : return messagePraiseTopicComment();
			case TYPE_PRAISE_TOPIC : return messagePraiseTopic();
			case TYPE_THANK_PRAISE_TOPIC : return messageThankPraiseTopic();
			case TYPE_REPLY_TOPIC_COMMENT : return messageReplyGroupTopicComment();
		}
		// Reached only for codes outside 1 to 21. No parsing happens here, so the result is
		// whatever was cached before, possibly null or an object parsed for an earlier type.
		return parsedContent;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public String getTitle() {
		return title;
	}

	public int getType() {
		return type;
	}

	/**
	 * Example: with userId 0 and parsed content whose user id is 42, this returns 42; a nonzero
	 * userId such as 7 is returned as is. With userId 0 and nothing parsed yet, it returns 0.
	 */
	public long getUserId() {
		if (userId == 0 && parsedContent != null)
			return parsedContent.getUserId();
		return userId;
	}

	public boolean isNotification() {
		return notification;
	}

	public boolean isRead() {
		return read;
	}

	/**
	 * A single cache slot shared by every typed accessor. When it holds a class other than the one
	 * a caller asks for, that accessor parses again and overwrites it.
	 */
	@JsonIgnore
	private BaseParams parsedContent;
	
	
	/**
	 * Every accessor below follows the same steps: return the cache if it is already this class,
	 * otherwise parse content into this class, store the result and return it. Calling one that
	 * does not fit the type, such as messageFollow on a type 4 message, replaces the cache, so the
	 * next getMessageContent parses again.
	 */
	@JsonIgnore
	public AuthorFeedParams messageAtFeed(){
		if(parsedContent instanceof AuthorFeedParams) {
			return (AuthorFeedParams)parsedContent;
		} else {
			parsedContent = JsonUtil.fromJsonString(this.content, AuthorFeedParams.class);
			return (AuthorFeedParams)parsedContent;
		}
	}

	@JsonIgnore
	public CommentFeedParams messageCommentFeed(){
		if(parsedContent instanceof CommentFeedParams) {
			return (CommentFeedParams)parsedContent;
		} else {
			parsedContent = JsonUtil.fromJsonString(this.content, CommentFeedParams.class);
			return (CommentFeedParams)parsedContent;
		}
	}

	@JsonIgnore
	public CommentTopicParams messageCommentGroupTopic(){
		if(parsedContent instanceof CommentTopicParams) {
			return (CommentTopicParams)parsedContent;
		} else {
			parsedContent = JsonUtil.fromJsonString(this.content, CommentTopicParams.class);
			return (CommentTopicParams)parsedContent;
		}
	}

	/**
	 * Serves type 18; the elite topic type 19 parses into TopicSenderParams instead.
	 */
	@JsonIgnore
	public FeedSenderParams messageEliteFeed(){
		if(parsedContent instanceof FeedSenderParams) {
			return (FeedSenderParams)parsedContent;
		} else {
			parsedContent = JsonUtil.fromJsonString(this.content, FeedSenderParams.class);
			return (FeedSenderParams)parsedContent;
		}
	}

	@JsonIgnore
	public TopicSenderParams messageEliteTopic(){
		if(parsedContent instanceof TopicSenderParams) {
			return (TopicSenderParams)parsedContent;
		} else {
			parsedContent = JsonUtil.fromJsonString(this.content, TopicSenderParams.class);
			return (TopicSenderParams)parsedContent;
		}
	}

	/**
	 * Feed tips (type 21) parse into a points class rather than a praise class, even though
	 * isTypePraiseAndThank groups them with praise.
	 */
	@JsonIgnore
	public FeedPointsParams messageFeedTips(){
		if(parsedContent instanceof FeedPointsParams) {
			return (FeedPointsParams)parsedContent;
		} else {
			parsedContent = JsonUtil.fromJsonString(this.content,FeedPointsParams.class);
			return (FeedPointsParams)parsedContent;
		}
	}

	@JsonIgnore
	public FollowMessage messageFollow(){
		if(parsedContent instanceof FollowMessage) {
			return (FollowMessage)parsedContent;
		} else {
			parsedContent = JsonUtil.fromJsonString(this.content, FollowMessage.class);
			return (FollowMessage)parsedContent;
		}
	}

	@JsonIgnore
	public FeedPraiseParams messagePraiseFeed(){
		if(parsedContent instanceof FeedPraiseParams) {
			return (FeedPraiseParams)parsedContent;
		} else {
			parsedContent = JsonUtil.fromJsonString(this.content, FeedPraiseParams.class);
			return (FeedPraiseParams)parsedContent;
		}
	}
	
	@JsonIgnore
	public CommentFeedPraiseParams messagePraiseFeedComment() {
		if(parsedContent instanceof CommentFeedPraiseParams) {
			return (CommentFeedPraiseParams)parsedContent;
		} else {
			parsedContent = JsonUtil.fromJsonString(this.content, CommentFeedPraiseParams.class);
			return (CommentFeedPraiseParams)parsedContent;
		}
	}

	@JsonIgnore
	public CommentInfoPraiseParams messagePraiseInfoComment() {
		if(parsedContent instanceof CommentInfoPraiseParams) {
			return (CommentInfoPraiseParams)parsedContent;
		} else {
			parsedContent = JsonUtil.fromJsonString(this.content, CommentInfoPraiseParams.class);
			return (CommentInfoPraiseParams)parsedContent;
		}
	}

	@JsonIgnore
	public CommentPraiseProgramParams messagePraiseProgramComment() {
		if(parsedContent instanceof CommentPraiseProgramParams) {
			return (CommentPraiseProgramParams)parsedContent;
		} else {
			parsedContent = JsonUtil.fromJsonString(this.content, CommentPraiseProgramParams.class);
			return (CommentPraiseProgramParams)parsedContent;
		}
	}

	/**
	 * Serves type 10, whereas the thank-for-topic-praise type 11 uses TopicPraiseParams in
	 * messageThankPraiseTopic.
	 */
	@JsonIgnore
	public PraiseTopicParams messagePraiseTopic(){
		if(parsedContent instanceof PraiseTopicParams) {
			return (PraiseTopicParams)parsedContent;
		} else {
			parsedContent = JsonUtil.fromJsonString(this.content, PraiseTopicParams.class);
			return (PraiseTopicParams)parsedContent;
		}
	}

	@JsonIgnore
	public CommentPraiseTopicParams messagePraiseTopicComment() {
		if(parsedContent instanceof CommentPraiseTopicParams) {
			return (CommentPraiseTopicParams)parsedContent;
		} else {
			parsedContent = JsonUtil.fromJsonString(this.content, CommentPraiseTopicParams.class);
			return (CommentPraiseTopicParams)parsedContent;
		}
	}

	@JsonIgnore
	public CommentFeedReplyParams messageReplyFeedComment(){
		if(parsedContent instanceof CommentFeedReplyParams) {
			return (CommentFeedReplyParams)parsedContent;
		} else {
			parsedContent = JsonUtil.fromJsonString(this.content, CommentFeedReplyParams.class);
			return (CommentFeedReplyParams)parsedContent;
		}
	}

	@JsonIgnore
	public CommentTopicReplyParams messageReplyGroupTopicComment(){
		if(parsedContent instanceof CommentTopicReplyParams) {
			return (CommentTopicReplyParams)parsedContent;
		} else {
			parsedContent = JsonUtil.fromJsonString(this.content, CommentTopicReplyParams.class);
			return (CommentTopicReplyParams)parsedContent;
		}
	}

	@JsonIgnore
	public CommentInfoReplyParams messageReplyInfoComment(){
		if(parsedContent instanceof CommentInfoReplyParams) {
			return (CommentInfoReplyParams)parsedContent;
		} else {
			parsedContent = JsonUtil.fromJsonString(this.content, CommentInfoReplyParams.class);
			return (CommentInfoReplyParams)parsedContent;
		}
	}

	@JsonIgnore
	public CommentProgramReplyParams messageReplyProgramComment(){
		if(parsedContent instanceof CommentProgramReplyParams) {
			return (CommentProgramReplyParams)parsedContent;
		} else {
			parsedContent = JsonUtil.fromJsonString(this.content, CommentProgramReplyParams.class);
			return (CommentProgramReplyParams)parsedContent;
		}
	}

	/**
	 * System messages (type 7) parse into ShareContentParams.
	 */
	@JsonIgnore
	public ShareContentParams messageSystem(){
		if(parsedContent instanceof ShareContentParams) {
			return (ShareContentParams)parsedContent;
		} else {
			parsedContent = JsonUtil.fromJsonString(this.content, ShareContentParams.class);
			return (ShareContentParams)parsedContent;
		}
	}

	/**
	 * The thank-for-feed-praise type 5 uses FeedPraiseFeedParams, a different class from the
	 * FeedPraiseParams used for type 4.
	 */
	@JsonIgnore
	public FeedPraiseFeedParams messageThankPraiseFeed(){
		if(parsedContent instanceof FeedPraiseFeedParams) {
			return (FeedPraiseFeedParams)parsedContent;
		} else {
			parsedContent = JsonUtil.fromJsonString(this.content, FeedPraiseFeedParams.class);
			return (FeedPraiseFeedParams)parsedContent;
		}
	}

	@JsonIgnore
	public TopicPraiseParams messageThankPraiseTopic(){
		if(parsedContent instanceof TopicPraiseParams) {
			return (TopicPraiseParams)parsedContent;
		} else {
			parsedContent = JsonUtil.fromJsonString(this.content, TopicPraiseParams.class);
			return (TopicPraiseParams)parsedContent;
		}
	}

	@JsonIgnore
	public TopicPointsParams messageTopicTips(){
		if(parsedContent instanceof TopicPointsParams) {
			return (TopicPointsParams)parsedContent;
		} else {
			parsedContent = JsonUtil.fromJsonString(this.content, TopicPointsParams.class);
			return (TopicPointsParams)parsedContent;
		}
	}

	public void setAlt(String alt) {
		this.alt = alt;
	}

	public void setBoon(Integer boon) {
		this.boon = boon;
	}

	/**
	 * Stores the text, then parses it at once through getMessageContent and discards any
	 * exception, so a bad payload does not make the setter fail. If type is still 0 at this point,
	 * nothing is parsed here and parsing waits for the first accessor call, so set the type first
	 * to get the eager parse.
	 */
	public void setContent(String content) {
		this.content = content;
		try {
			getMessageContent();
		} catch (Exception e) {}
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setDeleted(int deleted) {
		this.deleted = deleted;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setNotification(boolean notification) {
		this.notification = notification;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Changing the type does not clear parsedContent. The next accessor for the new type parses
	 * again only when the cached object has a different class.
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Setting 0 brings back the fallback to the parsed content's user id in getUserId.
	 */
	public void setUserId(long userId) {
		this.userId = userId;
	}

}
