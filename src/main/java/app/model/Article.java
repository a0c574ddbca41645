/*
 * Holds an article as an ordered list of typed sections, plus a title, a brief, an author id, a
 * creation time and a vote flag. ArticleSection is a tagged record: its int type says what kind of
 * content it carries. The two static factories show the pairings: text sections use text, and
 * image sections use image and imageDesc. getBrief falls back to reading the sections when no
 * brief is stored.
 */
package app.model;

import java.util.Date;
import java.util.List;

public class Article extends BaseModel {

    /**
     * One choice in a vote, with an id, an image and a text. A list of these is attached to an
     * ArticleSection through voteOptions.
     */
    public static class VoteOption extends BaseModel {
        private long id;
        private String image;
        private String text;

        public long getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public String getText() {
            return text;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    public static class ArticleSection extends BaseModel {

        /**
         * These are the values for type, but nothing here checks that type holds one of them. A
         * new section starts with type 0, which is TYPE_TEXT.
         */
        public static final int TYPE_TEXT = 0;
        public static final int TYPE_IMAGE = 1;
        public static final int TYPE_URL = 2;
        public static final int TYPE_VOTE = 3;

        private int type;
        private String image;
        private String imageDesc;
        private String text;
        private String url;
        /**
         * The elements are typed only as Object, so callers must cast whatever they read from this
         * list.
         */
        private List<Object> users;
        private List<VoteOption> voteOptions;

        public String getImage() {
            return image;
        }

        public String getImageDesc() {
            return imageDesc;
        }

        public String getText() {
            return text;
        }

        public int getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public List<Object> getUsers() {
            return users;
        }

        public List<VoteOption> getVoteOptions() {
            return voteOptions;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setImageDesc(String imageDesc) {
            this.imageDesc = imageDesc;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setUsers(List<Object> users) {
            this.users = users;
        }

        public void setVoteOptions(List<VoteOption> voteOptions) {
            this.voteOptions = voteOptions;
        }

    }

    /**
     * The url argument is stored as image and text as imageDesc, while the section's own url field
     * stays null. For example, newArticleContentImage("a.jpg", "cap") gives type 1, image "a.jpg"
     * and imageDesc "cap".
     */
    public static final ArticleSection newArticleContentImage(String url, String text) {
        ArticleSection section = new ArticleSection();
        section.setImage(url);
        section.setImageDesc(text);
        section.setType(ArticleSection.TYPE_IMAGE);
        return section;
    }

    /**
     * Builds a section of type 0 that carries only text; image, url and the lists stay null.
     */
    public static final ArticleSection newArticleContentText(String text) {
        ArticleSection section = new ArticleSection();
        section.setText(text);
        section.setType(ArticleSection.TYPE_TEXT);
        return section;
    }

    private long authorId;
    private String brief;
    private Date createTime;

    /**
     * Stored on its own: nothing in this class derives it from the sections, so whoever fills the
     * article must keep it in step.
     */
    private boolean hasVote;
    private List<ArticleSection> sections;
    private String title;

    private String uuid;

    public long getAuthorId() {
        return authorId;
    }

    public String getBrief() {
        // without a brief, fall back to the first non-blank text section
        if ((this.brief == null || this.brief.trim().length() == 0)
                && this.sections != null) {
            // Scans the sections in list order, so the first text section with non-blank text
            // wins, and its text is returned untrimmed. A whitespace-only brief counts as absent.
            // With brief null and sections [image, text "  ", text "Hi"], the result is "Hi".
            for (final ArticleSection s : this.sections) {
                if (s.getType() == ArticleSection.TYPE_TEXT && s.getText() != null
                        && s.getText().trim().length() > 0)
                    return s.getText();
            }

        }

        // Reached when the brief has content, when sections is null, or when no text section has
        // content. The stored brief is then returned as it is, which may be null or blank.
        return this.brief;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public List<ArticleSection> getSections() {
        return sections;
    }

    public String getTitle() {
        return title;
    }

    public String getUuid() {
        return uuid;
    }

    public boolean isHasVote() {
        return hasVote;
    }

    public void setAuthorId(long authorId) {
        this.authorId = authorId;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setHasVote(boolean hasVote) {
        this.hasVote = hasVote;
    }

    public void setSections(List<ArticleSection> sections) {
        this.sections = sections;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

}
