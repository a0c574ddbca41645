/*
 * Models a community post that keeps three payloads in two forms each: the JSON strings content,
 * extra and voteSummary, and their parsed forms, an Article, a list of ExtraItem and a list of
 * VoteOption. Each string setter parses its JSON into the object form, and each object setter
 * serializes back into the string, so either side can be set first. The object forms carry
 * Jackson's JsonIgnore, so when Jackson writes or binds a post only the strings travel, and
 * binding through the string setters rebuilds the parsed forms. Static helpers read images, text
 * and vote tallies out of the parsed forms.
 */
package app.model;

import java.util.ArrayList;
import java.util.List;

import com.talrizo.core.util.JsonUtil;

import org.codehaus.jackson.annotate.JsonIgnore;

public class CommunityPost extends BaseModel {

    /**
     * One entry of the parsed vote summary, holding an option id and its vote count;
     * getVoteSummary finds entries by that id.
     */
    public static class VoteOption extends BaseModel {

        private long count;

        private long id;

        public long getCount() {
            return count;
        }

        public long getId() {
            return id;
        }

        public void setCount(long count) {
            this.count = count;
        }

        public void setId(long id) {
            this.id = id;
        }

    }

    /**
     * Value of elite that marks a post as elite.
     */
    public static final int ELITE_YES = 1;

    /**
     * Values of type; isSupport accepts any type up to TYPE_RECOMMEND_PERSON, so posts with a type
     * above 3 are reported as unsupported.
     */
    public static final int TYPE_ARTICLE = 1;

    public static final int TYPE_VOTE = 2;

    public static final int TYPE_RECOMMEND_PERSON = 3;

    /**
     * Collects the image of every type 1 section of the parsed article, in section order, adding
     * whatever getImage returns. A null post, article or section list gives an empty list rather
     * than null.
     */
    public static List<String> getAllContentImage(CommunityPost p) {
        List<String> list = new ArrayList<String>();
        if (p != null) {
            if (p.getContentArticele() != null && p.getContentArticele().getSections() != null) {
                for (Article.ArticleSection as : p.getContentArticele().getSections()) {
                    // image section
                    if (as.getType() == 1) {
                        list.add(as.getImage());
                    }
                }
            }
        }
        return list;
    }

    /**
     * Returns the image of the first type 1 section, or null when there is none or when the post,
     * article or section list is null.
     */
    public static String getFirstContentImage(CommunityPost p) {
        if (p != null) {
            if (p.getContentArticele() != null && p.getContentArticele().getSections() != null) {
                for (Article.ArticleSection as : p.getContentArticele().getSections()) {
                    // image section
                    if (as.getType() == 1) {
                        return as.getImage();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the first type 0 section text that is non-empty after trimming, in trimmed form. For
     * sections [text "  ", image, text " hi "] the blank text is skipped and "hi" is returned;
     * null when no such section exists.
     */
    public static String getFirstContentText(CommunityPost p) {
        if (p != null) {
            if (p.getContentArticele() != null && p.getContentArticele().getSections() != null) {
                for (Article.ArticleSection as : p.getContentArticele().getSections()) {
                    // text section
                    if (as.getType() == 0) {
                        String t = as.getText() == null ? null : as.getText().trim();
                        if (t != null && t.length() > 0) return t;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Looks up the tally for one option id in the parsed vote summary, giving null when nothing is
     * parsed or no option has that id. The result is the live list entry, so changing its count
     * reaches the voteSummary string only after update().
     */
    public static VoteOption getVoteSummary(CommunityPost cp,
            long voteChoiceId) {
        if (cp.getVoteSummaryOb() != null) {
            for (VoteOption option : cp.getVoteSummaryOb()) {
                if (option.getId() == voteChoiceId) return option;
            }
        }
        return null;
    }

    public static boolean isDeleted(CommunityPost p) {
        // Only a deleted value of exactly 1 counts as deleted; a null post is not deleted.
        return p != null && p.getDeleted() == 1;
    }

    public static boolean isSupport(CommunityPost p) {
        // True for a null post; otherwise the post must not be deleted and its type must be at
        // most TYPE_RECOMMEND_PERSON, so type 2 passes and type 4 fails.
        return p == null || (p.getDeleted() != 1 && p.getType() <= TYPE_RECOMMEND_PERSON);
    }

    private String choice;

    private long commentCount;

    private String content;

    /**
     * Parsed form of content, kept in step by setContent and setContentArticele and left out of
     * JSON.
     */
    @JsonIgnore
    protected Article contentArticele;

    private long createTime;

    private int deleted;

    private int elite;

    private String extra;

    @JsonIgnore
    private List<ExtraItem> extraObj;

    private long groupId;

    private String hotImage;

    private long id;

    private String image;

    private String imageDesc;

    private long praiseCount;

    private boolean praised;

    private int recommend;

    private int type;

    /**
     * Boxed, so unlike createTime it can be null.
     */
    private Long updateTime;

    private long userId;

    private String uuid;

    private long viewCount;

    private String voteSummary;

    /**
     * Parsed form of voteSummary, left out of JSON; edits to its entries reach voteSummary only
     * through update() or setVoteSummaryOb.
     */
    @JsonIgnore
    private List<VoteOption> voteSummaryOb;

    public CommunityPost() {
        super();
    }

    public String getChoice() {
        return choice;
    }

    public long getCommentCount() {
        return commentCount;
    }

    public String getContent() {
        return content;
    }

    @JsonIgnore
    public Article getContentArticele() {
        return contentArticele;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getDeleted() {
        return deleted;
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

    public long getGroupId() {
        return groupId;
    }

    public String getHotImage() {
        return hotImage;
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

    public int getRecommend() {
        return recommend;
    }

    public int getType() {
        return type;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public long getUserId() {
        // The article's author id wins when it is non-zero: author 88 with userId 5 returns 88,
        // and author 0 returns 5.
        if (contentArticele != null && contentArticele.getAuthorId() != 0) return contentArticele.getAuthorId();
        return userId;
    }

    public String getUuid() {
        return uuid;
    }

    public long getViewCount() {
        return viewCount;
    }

    public String getVoteSummary() {
        return voteSummary;
    }

    @JsonIgnore
    public List<VoteOption> getVoteSummaryOb() {
        return voteSummaryOb;
    }

    public boolean isPraised() {
        return praised;
    }

    public void setChoice(String choice) {
        this.choice = choice;
    }

    public void setCommentCount(long commentCount) {
        this.commentCount = commentCount;
    }

    public void setContent(String content) {
        this.content = content;
        // Null or empty content skips parsing, so an article parsed earlier stays in place while
        // the content string itself is replaced.
        if (content != null && content.length() > 0) contentArticele = JsonUtil.fromJsonString(content, Article.class);
    }

    @JsonIgnore
    public void setContentArticele(Article contentArticele) {
        this.contentArticele = contentArticele;
        // Serializes the article back into content so both forms describe the same post.
        this.content = JsonUtil.toJsonString(contentArticele);
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public void setElite(int elite) {
        this.elite = elite;
    }

    public void setExtra(String extra) {
        this.extra = extra;
        // Reparses extra on every call and replaces extraObj with the result.
        this.extraObj = JsonUtil.fromJsonStringToList(extra, ExtraItem.class);
    }

    @JsonIgnore
    public void setExtraObj(List<ExtraItem> extraObj) {
        this.extraObj = extraObj;
        // Writes the list back into extra so the JSON field matches it.
        this.extra = JsonUtil.toJsonString(extraObj);
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public void setHotImage(String hotImage) {
        this.hotImage = hotImage;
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

    public void setRecommend(int recommend) {
        this.recommend = recommend;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setViewCount(long viewCount) {
        this.viewCount = viewCount;
    }

    public void setVoteSummary(String voteSummary) {
        this.voteSummary = voteSummary;
        // Reparses the tallies on every call, replacing any option objects held before, so
        // references obtained earlier from getVoteSummary no longer belong to this post.
        this.voteSummaryOb = JsonUtil.fromJsonStringToList(voteSummary, VoteOption.class);
    }

    @JsonIgnore
    public void setVoteSummaryOb(List<VoteOption> voteSummaryOb) {
        this.voteSummaryOb = voteSummaryOb;
        // Serializes the options back into voteSummary so the JSON field matches them.
        this.voteSummary = JsonUtil.toJsonString(voteSummaryOb);
    }

    @JsonIgnore
    public void update() {
        // Re-serializes the parsed options after in-place edits, such as raising a VoteOption
        // count. When no options are parsed, voteSummary is left as it is.
        if (this.voteSummaryOb != null) this.voteSummary = JsonUtil.toJsonString(this.voteSummaryOb);
    }

}
