/*
 * Describes a training program that holds an ordered list of VideoSegment entries, with static
 * helpers that navigate that list, check fee and status flags and build a description page URL.
 * The segment helpers find entries by segment id. getNextDaily and getPrevDaily wrap around the
 * ends of the list, and both rely on getDailyIndex, which reports 0 for an id it cannot find. The
 * fee checks read flagFee and flagFeeVip, where 0 means free. Most helpers return false, null or 0
 * for a null program, but getFirstCoach and getProgramDescUrl expect a non-null one.
 */
package app.model;

import java.util.Date;
import java.util.List;
import java.util.Map;

import app.server.ServerManager;

public class Program extends PhotoVariants {

    /**
     * Difficulty levels from none to senior; setDifficulty stores any int without checking it
     * against them.
     */
    public final static int DIFFICULTY_NONE = 0;
    public final static int DIFFICULTY_JUNIOR = 1;
    public final static int DIFFICULTY_MIDDLE = 2;
    public final static int DIFFICULTY_SENIOR = 3;

    /**
     * Status values compared by isOnline and isPreOnline; 0 means offline.
     */
    public static int STATUS_ONLINE = 1;
    public static int STATUS_PRE_ONLINE = 2;
    public static int STATUS_OFFLINE = 0;
    private String adText;

    private String adType;

    private String adUrl;

    private BodyGoalProfile baseRecommendFactor;

    private Map<String, Float> calculateFactor;

    private String coachDesc;

    private String coachId;

    private String coachName;

    private String coachPhoto;

    private String content;

    private Date createTime;

    private String descExerciser;

    private String descGoal;

    private String descSimple;

    private String descTime;

    private int difficulty;

    private int flagFee;

    private int flagFeeVip;

    private int id;

    private String instrument;

    private Map<String, Integer> intrinsicFactor;

    private String part;

    private String photo;

    /**
     * Boxed, so it may be null.
     */
    private Long playCount;

    private String previewUrl;

    /**
     * Ordered segments; indexes and next or previous navigation follow this list's order.
     */
    private List<VideoSegment> programDailyList;

    private String saleUrl;

    private String shareObject;

    private int status;

    private String subtitle;

    private String title;

    /**
     * Linear search for the segment with a matching id; null when none matches or when the program
     * or list is null.
     */
    public static VideoSegment getDailyBean(Program program,
            int programDailyId) {
        if (program != null && program.getProgramDailyList() != null)
            for (VideoSegment pd : program.getProgramDailyList()) {
                if (pd.getId() == programDailyId) return pd;
            }
        return null;
    }

    /**
     * Position of the segment with that id. A missing id, null program or null list also gives 0,
     * so 0 does not prove a match.
     */
    public static int getDailyIndex(Program program,
            int programDailyId) {
        if (program != null && program.getProgramDailyList() != null)
            for (int i = 0; i < program.getProgramDailyList().size(); i++) {
                if (program.getProgramDailyList().get(i).getId() == programDailyId) return i;
            }
        return 0;
    }

    /**
     * Maps a segment id to its video id, using 0 when the segment is missing.
     */
    public static int getDailyVideoId(Program program,
            int programDailyId) {
        VideoSegment pd = getDailyBean(program, programDailyId);
        return pd == null ? 0 : pd.getVideoId();
    }

    /**
     * coachId holds comma-separated ids and only the first is parsed, so "12,34" gives 12. A
     * non-numeric first entry, including an empty coachId, throws inside the try and yields null.
     */
    public static final Long getFirstCoach(Program p) {
        if (p.getCoachId() == null) return null;
        try {
            String[] ss = p.getCoachId().split(",");
            if (ss.length > 0) return Long.parseLong(ss[0]);
        } catch (Exception e) {
            // nothing
        }
        return null;
    }

    public static final VideoSegment getNextDaily(Program program,
            int currentDailyId) {
        // A null or empty list has no next segment.
        if (program == null || program.getProgramDailyList() == null || program.getProgramDailyList().size() == 0) return null;
        // Wraps to the first segment after the last one, and a one-entry list returns that entry.
        // With segment ids [5, 8, 9]: 9 gives 5, 5 gives 8, and an id not in the list gives 8
        // because getDailyIndex falls back to 0.
        if (isLastOne(program, currentDailyId) || program.getProgramDailyList().size() == 1) {
            return program.getProgramDailyList().get(0);
        } else {
            return program.getProgramDailyList().get(getDailyIndex(program, currentDailyId) + 1);
        }
    }

    public static final int getNextDailyId(Program program,
            int currentDailyId) {
        // 0 stands for no next segment.
        VideoSegment pd = getNextDaily(program, currentDailyId);
        return pd == null ? 0 : pd.getId();
    }

    public static final VideoSegment getPrevDaily(Program program,
            int currentDailyId) {
        if (program == null || program.getProgramDailyList() == null || program.getProgramDailyList().size() == 0) return null;
        // Wraps backwards: the first segment, or any id whose index comes back as 0 (unknown ids
        // included), yields the last entry. With ids [5, 8, 9]: 5 gives 9, 9 gives 8, and 3 gives
        // 9.
        if (isFirstOne(program, currentDailyId) || getDailyIndex(program, currentDailyId) == 0) {
            return program.getProgramDailyList().get(program.getProgramDailyList().size() - 1);
        } else {
            return program.getProgramDailyList().get(getDailyIndex(program, currentDailyId) - 1);
        }

    }

    public static final String getProgramDescUrl(Program program) {
        // Joins the current server's base with the program id, so id 42 gives the base followed by
        // "/client/p42.html"; this needs ServerManager to have a current server.
        return ServerManager.getInstance().getCurrentServer().getBase() + "/client/p" + program.getId() + ".html";
    }

    public static final boolean hasVideo(Program program,
            int videoId) {
        // Matches on video id rather than segment id, across every segment.
        if (program != null && program.getProgramDailyList() != null)
            for (VideoSegment pd : program.getProgramDailyList()) {
                if (pd.getVideoId() == videoId) return true;
            }
        return false;
    }

    public static final boolean isFirstOne(Program program,
            int currentDailyId) {
        // Compares against the first entry's id; false for a null program or a null or empty list.
        return program != null && program.getProgramDailyList() != null && program.getProgramDailyList().size() > 0 && program.getProgramDailyList().get(0).getId() == currentDailyId;
    }

    public static final boolean isFree(Program p) {
        return isFree(p, false);
    }

    public static final boolean isFree(Program p,
            boolean hasUserTryed) {
        // A user who has already tried the program is never treated as free, whatever flagFee
        // says.
        if (hasUserTryed) return false;
        // A flagFee of 0 means free; any other value means paid.
        return p != null && p.getFlagFee() == 0;
    }

    public static final boolean isLastOne(Program program,
            int currentDailyId) {
        // Compares against the last entry's id; false for a null program or a null or empty list.
        return program != null && program.getProgramDailyList() != null && program.getProgramDailyList().size() > 0 && program.getProgramDailyList().get(program.getProgramDailyList().size() - 1).getId() == currentDailyId;
    }

    public static final boolean isOneSong(Program p) {
        // Ids below 1000 count as one-song programs, so 999 does and 1000 does not.
        return p != null && p.getId() < 1000;
    }

    public static final boolean isOnline(Program p) {
        return p != null && p.getStatus() == STATUS_ONLINE;
    }

    public static final boolean isOnlyVipFree(Program p) {
        // True only when flagFee is non-zero and flagFeeVip is 0. A null program gives false
        // because isVFree rejects it.
        return !isFree(p) && isVFree(p);
    }

    public static final boolean isPreOnline(Program p) {
        return p != null && p.getStatus() == STATUS_PRE_ONLINE;
    }

    public static final boolean isVFree(Program p) {
        return p != null && p.getFlagFeeVip() == 0;
    }

    public String getAdText() {
        return adText;
    }

    public String getAdType() {
        return adType;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public BodyGoalProfile getBaseRecommendFactor() {
        return baseRecommendFactor;
    }

    public Map<String, Float> getCalculateFactor() {
        return calculateFactor;
    }

    public String getCoachDesc() {
        return coachDesc;
    }

    public String getCoachId() {
        return coachId;
    }

    public String getCoachName() {
        return coachName;
    }

    public String getCoachPhoto() {
        return coachPhoto;
    }

    public String getContent() {
        return content;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public String getDescExerciser() {
        return descExerciser;
    }

    public String getDescGoal() {
        return descGoal;
    }

    public String getDescSimple() {
        return descSimple;
    }

    public String getDescTime() {
        return descTime;
    }

    public int getDifficulty() {
        return difficulty;
    }

    public int getFlagFee() {
        return flagFee;
    }

    public int getFlagFeeVip() {
        return flagFeeVip;
    }

    public int getId() {
        return id;
    }

    public String getInstrument() {
        // A null or blank instrument falls back to a fixed default label, so callers never get
        // null or whitespace here.
        if (instrument == null || instrument.trim().length() == 0) return "无器械";
        return instrument;
    }

    public Map<String, Integer> getIntrinsicFactor() {
        return intrinsicFactor;
    }

    public String getPart() {
        return part;
    }

    @Override
    public String getPhoto() {
        return photo;
    }

    public Long getPlayCount() {
        return playCount;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public List<VideoSegment> getProgramDailyList() {
        return programDailyList;
    }

    public String getSaleUrl() {
        return saleUrl;
    }

    public String getShareObject() {
        return shareObject;
    }

    public int getStatus() {
        return status;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public void setAdText(String adText) {
        this.adText = adText;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    public void setBaseRecommendFactor(BodyGoalProfile baseRecommendFactor) {
        this.baseRecommendFactor = baseRecommendFactor;
    }

    public void setCalculateFactor(Map<String, Float> calculateFactor) {
        this.calculateFactor = calculateFactor;
    }

    public void setCoachDesc(String coachDesc) {
        this.coachDesc = coachDesc;
    }

    public void setCoachId(String coachId) {
        this.coachId = coachId;
    }

    public void setCoachName(String coachName) {
        this.coachName = coachName;
    }

    public void setCoachPhoto(String coachPhoto) {
        this.coachPhoto = coachPhoto;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setDescExerciser(String descExerciser) {
        this.descExerciser = descExerciser;
    }

    public void setDescGoal(String descGoal) {
        this.descGoal = descGoal;
    }

    public void setDescSimple(String descSimple) {
        this.descSimple = descSimple;
    }

    public void setDescTime(String descTime) {
        this.descTime = descTime;
    }

    public void setDifficulty(int difficulty) {
        this.difficulty = difficulty;
    }

    public void setFlagFee(int flagFee) {
        this.flagFee = flagFee;
    }

    public void setFlagFeeVip(int flagFeeVip) {
        this.flagFeeVip = flagFeeVip;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInstrument(String instrument) {
        this.instrument = instrument;
    }

    public void setIntrinsicFactor(Map<String, Integer> intrinsicFactor) {
        this.intrinsicFactor = intrinsicFactor;
    }

    public void setPart(String part) {
        this.part = part;
    }

    @Override
    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setPlayCount(Long playCount) {
        this.playCount = playCount;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public void setProgramDailyList(List<VideoSegment> programDailyList) {
        this.programDailyList = programDailyList;
    }

    public void setSaleUrl(String saleUrl) {
        this.saleUrl = saleUrl;
    }

    public void setShareObject(String shareObject) {
        this.shareObject = shareObject;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
