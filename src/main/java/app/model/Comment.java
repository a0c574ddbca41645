/*
 * Holds one comment record as a bean, with its author, text, time, rating fields, reply targets
 * and praise state. The extra text and its parsed list are kept in step by their setters: setting
 * either one rewrites the other through JsonUtil, so the last setter called wins. The owner ids
 * are primitives that default to 0 when unset, while the reply ids are Long and may be null.
 */
package app.model;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;

import com.talrizo.core.util.JsonUtil;

/**
 * BASE数据 评论数据
 */
public class Comment extends BaseModel {

    /**
     * Two status codes, 1 and 0; nothing in this class checks the status field against them, so
     * any int can be stored.
     */
    public static final int STATUS_ONLINE = 1;
    public static final int STATUS_OFFLINE = 0;

    /**
     * A null comment gives false, and only a deleted value of exactly 1 counts, so 2 or -1 also
     * give false.
     */
    public static boolean isDelete(Comment comment) {
        return comment != null && comment.getDeleted() == 1;
    }

	private long id;
	
	private long userId;

    private String comment;
	
	private long createTime;
	
	private int deleted;
	
	private String extra;
	
	/**
	 * Kept out of JSON output, so serialized data carries only the extra string; the list is
	 * rebuilt from that string whenever setExtra is called.
	 */
	@JsonIgnore
	private List<ExtraItem> extraObj;
	
	private String image;
	
	private String imageDesc;
	
	private long praiseCount;
	
	private String stLabel;
	
	private int stRating;
	
	private int status;
	
	/**
	 * Long rather than long, so a comment that replies to nothing can hold null here and in
	 * toUserId.
	 */
	private Long toCommentId;
	
	private Long toUserId;

	private boolean praised;

	/**
	 * What the comment belongs to: one of these is set, by the kind of comment.
	 */
	private long feedId;

	private long topicId;

	private int infoId;

	private int programId;

	public String getComment() {
		return comment;
	}

	public long getCreateTime() {
		return createTime;
	}

	public int getDeleted() {
		return deleted;
	}

	public String getExtra() {
		return extra;
	}
	@JsonIgnore
	public List<ExtraItem> getExtraObj() {
		return extraObj;
	}

	public long getId() {
		return id;
	}

	public String getImage() {
		return image;
	}

	public String getImageDesc() {
		return imageDesc;
	}

	public long getPraiseCount() {
		return praiseCount;
	}

	public String getStLabel() {
		return stLabel;
	}

	public int getStRating() {
		return stRating;
	}

	public int getStatus() {
		return status;
	}

	public Long getToCommentId() {
		return toCommentId;
	}

	public Long getToUserId() {
		return toUserId;
	}

	public long getUserId() {
		return userId;
	}

	public boolean isPraised() {
		return praised;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setDeleted(int deleted) {
		this.deleted = deleted;
	}

	public void setExtra(String extra) {
		this.extra = extra;
		// Parses the new text at once so getExtraObj matches it; a later setExtraObj call
		// overwrites both fields.
		this.extraObj	= JsonUtil.fromJsonStringToList(extra, ExtraItem.class);
	}

	@JsonIgnore
	public void setExtraObj(List<ExtraItem> extraObj) {
		this.extraObj = extraObj;
		// Writes the list back as JSON text so getExtra and the stored string stay in step with
		// the list.
		this.extra	= JsonUtil.toJsonString(extraObj);
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setImageDesc(String imageDesc) {
		this.imageDesc = imageDesc;
	}

	public void setPraiseCount(long praiseCount) {
		this.praiseCount = praiseCount;
	}

	public void setPraised(boolean praised) {
		this.praised = praised;
	}

	public void setStLabel(String stLabel) {
		this.stLabel = stLabel;
	}

	public void setStRating(int stRating) {
		this.stRating = stRating;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setToCommentId(Long toCommentId) {
		this.toCommentId = toCommentId;
	}

	public void setToUserId(Long toUserId) {
		this.toUserId = toUserId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public long getFeedId() {
		return feedId;
	}

	public void setFeedId(long feedId) {
		this.feedId = feedId;
	}

	public long getTopicId() {
		return topicId;
	}

	public void setTopicId(long topicId) {
		this.topicId = topicId;
	}

	public int getInfoId() {
		return infoId;
	}

	public void setInfoId(int infoId) {
		this.infoId = infoId;
	}

	public int getProgramId() {
		return programId;
	}

	public void setProgramId(int programId) {
		this.programId = programId;
	}
}
