/*
 * Models one training course read from JSON and builds derived views when its setters run.
 * setContent parses the content string into ContentItem entries, and setPart splits the
 * comma-separated part string into two lists. Those lists and contentItems are created in the
 * constructor, only filled in place, and excluded from JSON output. Static helpers total size and
 * time across courses and test the hidden flag. Several getters substitute defaults for missing
 * values.
 */
package app.model;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;

import com.talrizo.core.util.JsonUtil;

public class Course extends BaseModel {
    /**
     * Course type codes; getType maps any value outside 1..3 to TYPE_BY_TIME.
     */
    public static final int TYPE_BY_COUNT = 2;
    public static final int TYPE_BY_LONG_TIME_COUNT = 3;
    public static final int TYPE_BY_TIME = 1;
    public static final String all = "全部";
    public static final String femaleCoach = "女教练";
    public static final String maleCoach = "男教练";
    public static final String unlimited = "不限";

    /**
     * Returns {summed data size, summed cost time times 1000}; null lists and null entries add
     * nothing. Because getCostTime defaults to 3, courses with sizes 100 and 200 and cost times 0
     * and 10 give {300, 13000}.
     */
    public static final long[] getMovementInfos(List<Course> course) {
        long[] ret = new long[2];
        if (course != null) {
            for (Course v : course) {
                if (v != null) {
                    ret[0] += v.getDataSize();
                    ret[1] += v.getCostTime() * 1000;
                }
            }
        }
        return ret;
    }

    /**
     * Only a non-null hidden value equal to 1 hides a course; null or any other number counts as
     * visible.
     */
    public static final boolean isHidden(Course course) {
        return course != null && course.getHidden() != null && course.getHidden().intValue() == 1 ? true : false;
    }

    private String content;
    private long costTime;
    private String data;
    private long dataSize;
    @JsonIgnore
    private List<ContentItem> contentItems;
    private int gender;
    private Integer hidden;
    private long id;
    private String instrument;
    private BigDecimal kcalPerSec;
    @JsonIgnore
    private List<String> partOrig;
    @JsonIgnore
    private List<String> parts;
    private String part;
    private String photo;
    private String title;
    private String titleAudio;
    private int type;

    /**
     * Creates the lists so setContent and setPart can add to them without null checks, and starts
     * kcalPerSec at zero instead of null.
     */
    public Course() {
        kcalPerSec = BigDecimal.ZERO;
        contentItems = new ArrayList<ContentItem>();
        parts = new ArrayList<String>();
        partOrig = new ArrayList<String>();
    }

    public String getContent() {
        return content;
    }

    @JsonIgnore
    public List<ContentItem> getContentItems() {
        return contentItems;
    }

    // Defaults to 3 when no cost time is set
    public long getCostTime() {
        return costTime == 0 ? 3 : costTime;
    }

    public String getData() {
        return data;
    }

    public long getDataSize() {
        return dataSize;
    }

    public int getGender() {
        return gender;
    }

    public Integer getHidden() {
        return hidden;
    }

    public long getId() {
        return id;
    }

    public String getInstrument() {
        // A null or whitespace-only instrument comes back as an empty string; other values are
        // returned untrimmed.
        return instrument == null || instrument.trim().length() == 0 ? "" : instrument;
    }

    @JsonIgnore
    public List<String> getInstruments() {
        // A null instrument becomes an empty string, and splitting that yields one empty element,
        // so the list is never empty; "a,b" gives [a, b].
        String temp[] = (instrument == null ? "" : instrument).split(",");
        List<String> ret = new ArrayList<String>();
        for (String s : temp) {
            ret.add(s);
        }
        return ret;
    }

    public BigDecimal getKcalPerSec() {
        return kcalPerSec;
    }

    public String getPart() {
        return part == null ? "" : part;
    }

    @JsonIgnore
    public List<String> getPartOrig() {
        return partOrig;
    }

    @JsonIgnore
    public List<String> getParts() {
        return parts;
    }

    public String getPhoto() {
        return photo;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleAudio() {
        return titleAudio;
    }

    public int getType() {
        // Out-of-range codes, including the default 0, are replaced by TYPE_BY_TIME and stored
        // back, so later reads see 1.
        if (type < TYPE_BY_TIME || type > TYPE_BY_LONG_TIME_COUNT) {
            type = TYPE_BY_TIME;
        }
        return type;
    }

    public void setContent(String content) {
        this.content = content;
        // Parsed items are appended to those already held, so calling setContent twice keeps items
        // from both calls; a null parse result adds nothing.
        List<ContentItem> contentItems = JsonUtil.fromJsonStringToList(content, ContentItem.class);
        if (contentItems != null) {
            this.contentItems.addAll(contentItems);
        }
    }

    public void setCostTime(long costTime) {
        this.costTime = costTime;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setDataSize(long dataSize) {
        this.dataSize = dataSize;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setHidden(Integer hidden) {
        this.hidden = hidden;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setInstrument(String instrument) {
        this.instrument = instrument;
    }

    public void setKcalPerSec(BigDecimal kcalPerSec) {
        this.kcalPerSec = kcalPerSec;
    }

    // Splits the comma-separated parts; the displayed list always includes "all"
    public void setPart(String part) {
        this.part = part;
        String intPart[] = part.split(",");
        try {
            List<String> array = new ArrayList<String>();
            if (intPart != null) {
                for (String s : intPart) {
                    // Empty segments are dropped, so "chest,,back" keeps only chest and back.
                    if (s != null && s.length() > 0) {
                        array.add(s);
                    }
                }
            }
            // parts gets the all label appended when absent, while partOrig keeps only the split
            // values: "chest,back" gives parts [chest, back, 全部] and partOrig [chest, back].
            parts.clear();
            parts.addAll(array);
            if (!parts.contains("全部")) {
                parts.add("全部");
            }
            partOrig.clear();
            partOrig.addAll(array);
        } catch (Exception e) {
        }
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleAudio(String titleAudio) {
        this.titleAudio = titleAudio;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * One parsed content entry; its type is expected to be TYPE_TITLE, TYPE_CONTENT or TYPE_IMAGE,
     * though setType accepts any int.
     */
    public static final class ContentItem extends BaseModel {

        public static final int TYPE_CONTENT = 2;
        public static final int TYPE_IMAGE = 3;
        public static final int TYPE_TITLE = 1;
        private String image;
        private String text;
        private int type;

        public String getImage() {
            return image;
        }

        public String getText() {
            return text;
        }

        public int getType() {
            return type;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

}
