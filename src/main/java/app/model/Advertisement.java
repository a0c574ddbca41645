/*
 * Describes one advertisement for a placement, with its content, links, tracking lists and timing,
 * and decides whether it may still be used. Availability is worked out on each call to isAvailable
 * from the raw available flag, two expiry windows measured from createTime against the current
 * clock, and local flags marking which track events were already uploaded. The hasUpload flags and
 * the two expiry checks carry @JsonIgnore, so Jackson never reads or writes them. getDuration
 * fills in a default the first time it finds no value.
 */
package app.model;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;

/**
 * Extends BaseModel; all its rules live in getDuration, isAvailable and the two expiry checks.
 */
public class Advertisement extends BaseModel {

    /**
     * Placement codes as plain strings; the ones ending in Tv use a TV_ prefix in their value, the
     * rest do not.
     */
    public static final String AdvPositionDanceVideoPrefixTv = "TV_DANCE_VIDEO_PRE";
    public static final String AdvPositionDanceVideoSuffixTv = "TV_DANCE_VIDEO_SUF";
    public static final String AdvPositionFeedList = "FEED_NEARBY";
    public static final String AdvPositionFeedRecommend = "FEED_RECOMMEND";
    public static final String AdvPositionHomeTrainBanner = "TRAINNING_BANNER";
    public static final String AdvPositionInfoBanner = "DISCOVER_RECOMMEND_BANNER";
    public static final String AdvPositionInfoDietList = "DISCOVER_DIET";
    public static final String AdvPositionInfoList = "DISCOVER_RECOMMEND_COLLECT";
    public static final String AdvPositionInfoMotivateList = "DISCOVER_MOTIVATE";
    public static final String AdvPositionInfoQAList = "DISCOVER_QA";
    public static final String AdvPositionInfoTipsList = "DISCOVER_TIPS";
    public static final String AdvPositionInfoVideoBanner = "DISCOVER_VIDEO_BANNER";
    public static final String AdvPositionNewBilling = "NEW_BILLING";
    public static final String AdvPositionSplash = "BOOT_SCREEN";
    public static final String AdvPositionSplashTv = "TV_BOOT_SCREEN";
    public static final String AdvPositionSplashYogaTv = "TV_YOGA_BOOT_SCREEN";
    public static final String AdvPositionTopicList = "BBS_HOT";
    public static final String AdvPositionVideoFinish = "SUF_VIDEO";
    public static final String AdvPositionVideoPaused = "PAUSE_VIDEO";
    public static final String AdvPositionVideoPrefix = "PRE_VIDEO";
    public static final String AdvPositionVideoPrefixTv = "TV_VIDEO_PRE";
    public static final String AdvPositionVideoSuffixTv = "TV_VIDEO_SUF";
    public static final String AdvPositionYogaVideoPrefixTv = "TV_YOGA_VIDEO_PRE";
    public static final String AdvPositionYogaVideoSuffixTv = "TV_YOGA_VIDEO_SUF";

    /**
     * Raw flag from the data; null is treated the same as true by isAvailable.
     */
    private Boolean available;

    /**
     * Allowed age after createTime before isClickExpire turns true; if null, click expiry never
     * applies.
     */
    private Long clickExpireInterval;

    private String content;

    /**
     * Start of both expiry windows, compared with System.currentTimeMillis(); if null, neither
     * window applies.
     */
    private Long createTime;

    /**
     * Read through getDuration, which replaces null with 10000.
     */
    private Long duration;

    private Long feedId;

    @JsonIgnore
    private boolean hasUploadClick;

    @JsonIgnore
    private boolean hasUploadDownload;

    @JsonIgnore
    private boolean hasUploadInstall;

    @JsonIgnore
    private boolean hasUploadPrepare;

    @JsonIgnore
    private boolean hasUploadShow;

    private String identifier;

    private String imageUrl;

    private Integer infoId;

    private String landingUrl;

    private String packageName;

    private String position;

    private Long showExpireInterval;

    private String title;

    private Long topicId;

    /**
     * The click, download, install, prepare and show lists share their suffixes with the five
     * hasUpload flags.
     */
    private List<String> trackClick;

    private List<String> trackDownload;

    private List<String> trackInstall;

    private List<String> trackPrepare;

    private List<String> trackShow;

    private String videoUrl;

    public Long getClickExpireInterval() {
        return clickExpireInterval;
    }

    public String getContent() {
        return content;
    }

    public Long getCreateTime() {
        return createTime;
    }

    /**
     * Lazily stores the default 10000 when no duration is set, so later calls and serialization
     * see 10000 rather than null; setDuration(null) lets the next call restore the default.
     */
    public Long getDuration() {
        if (duration == null) {
            duration = 10000L;
        }
        return duration;
    }

    public Long getFeedId() {
        return feedId;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Integer getInfoId() {
        return infoId;
    }

    public String getLandingUrl() {
        return landingUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPosition() {
        return position;
    }

    public Long getShowExpireInterval() {
        return showExpireInterval;
    }

    public String getTitle() {
        return title;
    }

    public Long getTopicId() {
        return topicId;
    }

    public List<String> getTrackClick() {
        return trackClick;
    }

    public List<String> getTrackDownload() {
        return trackDownload;
    }

    public List<String> getTrackInstall() {
        return trackInstall;
    }

    public List<String> getTrackPrepare() {
        return trackPrepare;
    }

    public List<String> getTrackShow() {
        return trackShow;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * Ignored by Jackson so the flag does not appear as a property of the serialized ad.
     */
    @JsonIgnore
    public boolean hasUploadClick() {
        return hasUploadClick;
    }

    @JsonIgnore
    public boolean hasUploadDownload() {
        return hasUploadDownload;
    }

    @JsonIgnore
    public boolean hasUploadInstall() {
        return hasUploadInstall;
    }

    @JsonIgnore
    public boolean hasUploadPrepare() {
        return hasUploadPrepare;
    }

    @JsonIgnore
    public boolean hasUploadShow() {
        return hasUploadShow;
    }

    /**
     * True only if available is null or true, neither window has expired, and none of the show,
     * click, download or install flags is set; hasUploadPrepare does not affect the result.
     * Because this getter is not ignored, Jackson writes the computed result under the name
     * available. Example: available=null, createTime=now-5000, showExpireInterval=3000 gives 5000
     * > 3000, so it returns false.
     */
    public final boolean isAvailable() {
        return (available == null || available) && !isShowExpire() && !isClickExpire()
                && !hasUploadShow && !hasUploadClick && !hasUploadDownload && !hasUploadInstall;
    }

    /**
     * Example: createTime=now-2000 and clickExpireInterval=2000 gives 2000 > 2000, which is false,
     * so the ad expires only after strictly more than the interval has passed.
     */
    @JsonIgnore
    public final boolean isClickExpire() {
        return createTime != null && clickExpireInterval != null
                && System.currentTimeMillis() - createTime > clickExpireInterval;
    }

    /**
     * Same rule as isClickExpire, but uses showExpireInterval; a null createTime or interval means
     * the ad never expires this way.
     */
    @JsonIgnore
    public final boolean isShowExpire() {
        return createTime != null && showExpireInterval != null
                && System.currentTimeMillis() - createTime > showExpireInterval;
    }

    /**
     * Sets only the raw flag; isAvailable can still return false after setAvailable(true).
     */
    public void setAvailable(Boolean available) {
        this.available = available;
    }

    public void setClickExpireInterval(Long clickExpireInterval) {
        this.clickExpireInterval = clickExpireInterval;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    /**
     * Passing null clears the value, so the next getDuration call stores 10000 again.
     */
    public void setDuration(Long duration) {
        this.duration = duration;
    }

    public void setFeedId(Long feedId) {
        this.feedId = feedId;
    }

    /**
     * Setting any of the show, click, download or install flags to true makes isAvailable return
     * false from then on.
     */
    @JsonIgnore
    public void setHasUploadClick(boolean hasUploadClick) {
        this.hasUploadClick = hasUploadClick;
    }

    @JsonIgnore
    public void setHasUploadDownload(boolean hasUploadDownload) {
        this.hasUploadDownload = hasUploadDownload;
    }

    @JsonIgnore
    public void setHasUploadInstall(boolean hasUploadInstall) {
        this.hasUploadInstall = hasUploadInstall;
    }

    @JsonIgnore
    public void setHasUploadPrepare(boolean hasUploadPrepare) {
        this.hasUploadPrepare = hasUploadPrepare;
    }

    @JsonIgnore
    public void setHasUploadShow(boolean hasUploadShow) {
        this.hasUploadShow = hasUploadShow;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setInfoId(Integer infoId) {
        this.infoId = infoId;
    }

    public void setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setShowExpireInterval(Long showExpireInterval) {
        this.showExpireInterval = showExpireInterval;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopicId(Long topicId) {
        this.topicId = topicId;
    }

    public void setTrackClick(List<String> trackClick) {
        this.trackClick = trackClick;
    }

    public void setTrackDownload(List<String> trackDownload) {
        this.trackDownload = trackDownload;
    }

    public void setTrackInstall(List<String> trackInstall) {
        this.trackInstall = trackInstall;
    }

    public void setTrackPrepare(List<String> trackPrepare) {
        this.trackPrepare = trackPrepare;
    }

    public void setTrackShow(List<String> trackShow) {
        this.trackShow = trackShow;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
