/*
 * Models one feed post as a mutable bean holding ids, location, privacy settings, counters and
 * training details. Static helpers classify a post by its type code, deleted flag, privacy value
 * or official flag. Most accessors read or write a single field, but a few derive their result:
 * getContent supplies default text for type 7, and getUpdateTime falls back to createTime. The
 * extra and extraObj setters each rewrite the other field, so the JSON string and the parsed list
 * stay in step whichever setter ran last.
 */
package app.model;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import com.talrizo.core.util.JsonUtil;
import org.codehaus.jackson.annotate.JsonIgnore;

public class Feed extends BaseModel {

	/**
	 * These are String codes, which matches the String type of the feel field.
	 */
	public static final String FEEL_1 = "1";
	public static final String FEEL_2 = "2";
	public static final String FEEL_3 = "3";
	
	/**
	 * These are the values of status, but nothing in this class checks that status holds one of
	 * them.
	 */
	public static final int STATUS_OFFLINE = 0;
	public static final int STATUS_ONLINE = 1;

	
	/**
	 * These are the values of trainChanel, but the field is a plain int and accepts any number.
	 */
	public static final int TRAIN_CHANEL_QR = 1;
	public static final int TRAIN_CHANEL_PHONE = 2;

	/**
	 * Maps 1, 2 and 3 to the beginner, intermediate and advanced labels. Any other value returns
	 * an empty string rather than null: getDiffDesc(0) and getDiffDesc(4) both return "".
	 */
	public static final String getDiffDesc(int diff) {
		switch (diff) {
			case 1:
			return "初级";
			case 2:
			return "中级";
			case 3:
			return "高级";
			default:
			return "";
		}
	}
	
	/**
	 * Type codes 3 and 4 both match. Unlike isDeleted, there is no null check before getType, so
	 * the caller must pass a non-null feed.
	 */
	public static final boolean isCustomOrShareLifeType(Feed feed) {
		return feed.getType() == 3
				|| feed.getType() == 4;
	}
	
	/**
	 * A null feed counts as not deleted. Only deleted == 1 counts as deleted, so any other value,
	 * such as 2, reads as not deleted.
	 */
	public static final boolean isDeleted(Feed feed) {
		return ((feed != null) && (feed.getDeleted() == 1));
	}
	
	/**
	 * A null feed and a null flag both yield false, so an unset Boolean behaves like false.
	 */
	public static final boolean isOfficalSt(Feed feed) {
		return feed != null && feed.getOfficalStFeed() != null && feed.getOfficalStFeed().booleanValue();
	}
	
	
	/**
	 * A null feed or a null priv gives false, and any value other than exactly 1 also gives false.
	 */
	public static final boolean isPrivate(Feed feed) {
		return feed != null && feed.getPriv() != null && feed.getPriv().intValue() == 1;
	}
	
	
	/**
	 * Only type 5 matches. Like isCustomOrShareLifeType, it reads feed without a null check, so
	 * feed must not be null.
	 */
	public static final boolean isRunDakaType(Feed feed) {
		return feed.getType() == 5;
	}
	
	
	private long id;

	private int org;
	
	private long structId;
	

	/**
	 * 用户id
	 */
	private long userId;

	/**
	 * The static type helpers read this code (3, 4 and 5), and so does getContent (7).
	 */
	private int type;

	/**
	 * This is primitive, so an unset value reads as 0.
	 */
	private int videoId;

	/**
	 * 0-不显示，1-显示
	 */
	private Integer hide;

	/* 私密图片的键值 */
	private String image;
	/* 私密的图片描述 */
	private String imageDesc;

	/**
	 * 纬度
	 */
	private Float lat;

	/**
	 * 经度
	 */
	private Float lon;

	/**
	 * 地址
	 */
	private String address;

	private String adcode;

	private long distance;
	
	private Date updateTime;

	/**
	 * Stored as epoch milliseconds in a long, unlike updateTime, which is a Date. getUpdateTime
	 * converts it when updateTime is missing.
	 */
	private long createTime;

	/**
	 * 0-offline，1-online
	 */
	private int status;

	/**
	 * 状态 0-正常 1-删除
	 */
	private int deleted;

	/**
	 * 内容
	 */
	private String content;

	/**
	 * 推荐
	 */
	private int elite;

	/**
	 * 感觉
	 */
	private String feel;
	
	/**
	 * This counter is primitive, so an unset count reads as 0, never null.
	 */
	private long commentCount;
	
	private int trainChanel;

	/**
	 * This is boxed, so null can mean "never set". By contrast, programId and programDailyId are
	 * primitives and default to 0.
	 */
	private Integer programMode;

	private Integer programRound;


	/** 点赞数量 */
	private long praiseCount;

	/** 是否点赞 */
	private boolean praised;


	/** 圈子公开范围，1 - 仅自己可见，其他 - 所有人可见 */
	private Integer priv;
	
	/** 地图公开范围，1 - 仅自己可见，其他 - 所有人可见 */
	private Integer mapPriv;
	
	private long uthid;
	
	
	private String stLabel;
	
	private String stDesc;
	
	private String stMatters;
	
	private String stPart;
	
	private int stDifficulty;
	
	private long stId;
	
	private String stTitle;
	
	private Long stWeight;
	
	private int stPlayCount;

	/**
	 * Held as a BigDecimal, so null means no rating was set.
	 */
	private BigDecimal stRating;

	private int stLabelCount;
	
	private Integer stTime;
	
	private String stSummary;
	
	private String timerTitle;
	
	
	private Integer programDailyPlayCount;
	
	private Integer videoPlayCount;
	
	private String uuid;
	
	/**
	 * The accessors for this field are getOfficalStFeed and setOfficalStFeed. The field may be
	 * null, and isOfficalSt treats null as false.
	 */
	private Boolean isOfficalStFeed;
	
	private String planTitle;
	
	private int programId;

	private int programDailyId;

	private int planId;

	private int planTempId;
	
	private String trainingVolume;
	
	private String trainingType;
	
	private String posterImage;
	
	private Integer posterId;
	
	private long shareCount;
	
	private Long squareFeedId;

	
	/**
	 * The JSON text form of extraObj. setExtra parses this text into the list, and setExtraObj
	 * regenerates it from the list.
	 */
	private String extra;
	
	/**
	 * The annotation excludes this list from JSON, so serialized output carries only the extra
	 * string.
	 */
	@JsonIgnore
	private List<ExtraItem> extraObj;
	
	/**
	 * This public field has no getter or setter, so other code reads and writes it directly.
	 */
	public boolean isDailyTraining;

	public String getAdcode() {
		return adcode;
	}

	public String getAddress() {
		return address;
	}

	public long getCommentCount() {
		return commentCount;
	}

	
	public String getContent() {
		// Here "blank" means null, or only whitespace after trim. A type-7 feed whose content is
		// three spaces returns the fixed sentence. For any other type, the stored value is
		// returned unchanged, even when it is null or blank.
		if ((this.content ==null || this.content.trim().length() == 0) && this.type==7) {
			return "我刚刚在广场发布了一个训练，大家快来试试看。";
		} else {
			return this.content;
		}
	}

	/**
	 * @return milliseconds since 1970-01-01 00:00:00.000
	 */
	public long getCreateTime() {
		// Returns the raw millisecond value, with no conversion.
		return createTime;
	}

	public int getDeleted() {
		return deleted;
	}

	public long getDistance() {
		return distance;
	}

	public int getElite() {
		return elite;
	}

	public String getExtra() {
		return extra;
	}
	
	@JsonIgnore
	public List<ExtraItem> getExtraObj() {
		return extraObj;
	}

	public String getFeel() {
		return feel;
	}

	public Integer getHide() {
		return hide;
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

	public Float getLat() {
		return lat;
	}

	public Float getLon() {
		return lon;
	}

	public Integer getMapPriv() {
		return mapPriv;
	}
	
	/**
	 * This may return null. isOfficalSt gives a null-safe boolean instead.
	 */
	public Boolean getOfficalStFeed() {
		return isOfficalStFeed;
	}

	public int getOrg() {
		return org;
	}

	public int getPlanId() {
		return planId;
	}

	public int getPlanTempId() {
		return planTempId;
	}

	
	public String getPlanTitle() {
		return planTitle;
	}

	public Integer getPosterId() {
		return posterId;
	}

	public String getPosterImage() {
		return posterImage;
	}

	public long getPraiseCount() {
		return praiseCount;
	}


	public Integer getPriv() {
		return priv;
	}

	public int getProgramDailyId() {
		return programDailyId;
	}
	
	
	public Integer getProgramDailyPlayCount() {
		return programDailyPlayCount;
	}

	public int getProgramId() {
		return programId;
	}

	public Integer getProgramMode() {
		return programMode;
	}

	public Integer getProgramRound() {
		return programRound;
	}

	public long getShareCount() {
		return shareCount;
	}

	public Long getSquareFeedId() {
		return squareFeedId;
	}

	
	public String getStDesc() {
		return stDesc;
	}

	public int getStDifficulty() {
		return stDifficulty;
	}

	
	public long getStId() {
		return stId;
	}

	public String getStLabel() {
		return stLabel;
	}

	public int getStLabelCount() {
		return stLabelCount;
	}

	public String getStMatters() {
		return stMatters;
	}

	public String getStPart() {
		return stPart;
	}

	public int getStPlayCount() {
		return stPlayCount;
	}


	public BigDecimal getStRating() {
		return stRating;
	}

	

	public String getStSummary() {
		return stSummary;
	}

	public Integer getStTime() {
		return stTime;
	}

	public String getStTitle() {
		return stTitle;
	}

	public Long getStWeight() {
		return stWeight;
	}
	public int getStatus() {
		return status;
	}

	public long getStructId() {
		return structId;
	}
	public String getTimerTitle() {
		return timerTitle;
	}
	
	public int getTrainChanel() {
		return trainChanel;
	}
	public String getTrainingType() {
		return trainingType;
	}
	
	public String getTrainingVolume() {
		return trainingVolume;
	}
	public int getType() {
		return type;
	}
	

	public Date getUpdateTime() {

		// With no update time set, this builds a new Date from createTime: a feed with createTime
		// 1000 and no updateTime returns new Date(1000). Each call allocates a fresh Date.
		if (this.updateTime == null) {
			return new Date(this.createTime);
		}
		return this.updateTime;
	}

	public long getUserId() {
		return userId;
	}

	
	public long getUthid() {
		return uthid;
	}

	public String getUuid() {
		return uuid;
	}


	public int getVideoId() {
		return videoId;
	}


	public Integer getVideoPlayCount() {
		return videoPlayCount;
	}

	public boolean isPraised() {
		return praised;
	}

	public void setAdcode(String adcode) {
		this.adcode = adcode;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setCommentCount(long commentCount) {
		this.commentCount = commentCount;
	}

	
	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * While updateTime is null, this value also decides what getUpdateTime returns.
	 */
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	

	public void setDeleted(int deleted) {
		this.deleted = deleted;
	}

	public void setDistance(long distance) {
		this.distance = distance;
	}

	public void setElite(int elite) {
		this.elite = elite;
	}

	public void setExtra(String extra) {
		this.extra = extra;
		// The string is parsed right away, so getExtraObj matches the last extra passed through
		// here. What a null or malformed string produces depends on JsonUtil.
		this.extraObj = JsonUtil.fromJsonStringToList(this.extra, ExtraItem.class);
	}

	@JsonIgnore
	public void setExtraObj(List<ExtraItem> extraObj) {
		this.extraObj = extraObj;
		// The list is serialized back into extra at call time. Edits made to the same list after
		// this call do not reach extra until a setter runs again.
		this.extra = JsonUtil.toJsonString(this.extraObj);
	}
	public void setFeel(String feel) {
		this.feel = feel;
	}
	
	

	public void setHide(Integer hide) {
		this.hide = hide;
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
	public void setLat(Float lat) {
		this.lat = lat;
	}


	public void setLon(Float lon) {
		this.lon = lon;
	}

	public void setMapPriv(Integer mapPriv) {
		this.mapPriv = mapPriv;
	}
	
	public void setOfficalStFeed(Boolean isOfficalStFeed) {
		this.isOfficalStFeed = isOfficalStFeed;
	}

	public void setOrg(int org) {
		this.org = org;
	}

	public void setPlanId(int planId) {
		this.planId = planId;
	}

	public void setPlanTempId(int planTempId) {
		this.planTempId = planTempId;
	}
	
	public void setPlanTitle(String planTitle) {
		this.planTitle = planTitle;
	}

	public void setPosterId(Integer posterId) {
		this.posterId = posterId;
	}

	public void setPosterImage(String posterImage) {
		this.posterImage = posterImage;
	}

	public void setPraiseCount(long praiseCount) {
		this.praiseCount = praiseCount;
	}

	public void setPraised(boolean praised) {
		this.praised = praised;
	}
	

	public void setPriv(Integer priv) {
		this.priv = priv;
	}

	public void setProgramDailyId(int programDailyId) {
		this.programDailyId = programDailyId;
	}
	public void setProgramDailyPlayCount(Integer programDailyPlayCount) {
		this.programDailyPlayCount = programDailyPlayCount;
	}

	public void setProgramId(int programId) {
		this.programId = programId;
	}

	public void setProgramMode(Integer programMode) {
		this.programMode = programMode;
	}

	public void setProgramRound(Integer programRound) {
		this.programRound = programRound;
	}
	
	public void setShareCount(long shareCount) {
		this.shareCount = shareCount;
	}
	
	public void setSquareFeedId(Long squareFeedId) {
		this.squareFeedId = squareFeedId;
	}
	
	public void setStDesc(String stDesc) {
		this.stDesc = stDesc;
	}

	/**
	 * There is no range check here; only 1 to 3 produce a label in getDiffDesc.
	 */
	public void setStDifficulty(int stDifficulty) {
		this.stDifficulty = stDifficulty;
	}

	
	public void setStId(long stId) {
		this.stId = stId;
	}
	

	public void setStLabel(String stLabel) {
		this.stLabel = stLabel;
	}

	public void setStLabelCount(int stLabelCount) {
		this.stLabelCount = stLabelCount;
	}

	public void setStMatters(String stMatters) {
		this.stMatters = stMatters;
	}


	public void setStPart(String stPart) {
		this.stPart = stPart;
	}

	public void setStPlayCount(int stPlayCount) {
		this.stPlayCount = stPlayCount;
	}

	

	public void setStRating(BigDecimal stRating) {
		this.stRating = stRating;
	}

	public void setStSummary(String stSummary) {
		this.stSummary = stSummary;
	}


	public void setStTime(Integer stTime) {
		this.stTime = stTime;
	}

	public void setStTitle(String stTitle) {
		this.stTitle = stTitle;
	}

	public void setStWeight(Long stWeight) {
		this.stWeight = stWeight;
	}





	public void setStatus(int status) {
		this.status = status;
	}

	public void setStructId(long structId) {
		this.structId = structId;
	}

	public void setTimerTitle(String timerTitle) {
		this.timerTitle = timerTitle;
	}

	public void setTrainChanel(int trainChanel) {
		this.trainChanel = trainChanel;
	}

	public void setTrainingType(String trainingType) {
		this.trainingType = trainingType;
	}

	public void setTrainingVolume(String trainingVolume) {
		this.trainingVolume = trainingVolume;
	}

	/**
	 * getContent and the static type helpers read type directly, so changing it changes both the
	 * content fallback and the classification results.
	 */
	public void setType(int type) {
		this.type = type;
	}


	/**
	 * Passing null makes getUpdateTime fall back to createTime again.
	 */
	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}


	public void setUserId(long userId) {
		this.userId = userId;
	}
	

	public void setUthid(long uthid) {
		this.uthid = uthid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public void setVideoId(int videoId) {
		this.videoId = videoId;
	}
	
	
	public void setVideoPlayCount(Integer videoPlayCount) {
		this.videoPlayCount = videoPlayCount;
	}
	
}
