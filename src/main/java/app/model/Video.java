/*
 * Describes one workout video with its titles, several URLs, difficulty, fee flag, calorie and
 * play counts, and file size, and extends PhotoVariants. Static helpers total the size and
 * duration of a list and test the fee and single flags with null-safe checks. The file size and
 * instrument getters substitute defaults; getVideoInfos relies on the size default, so a missing
 * size counts as zero.
 */
package app.model;

import java.math.BigDecimal;
import java.util.List;

public class Video extends PhotoVariants {

    /**
     * Difficulty levels run from DIFFICULTY_NONE 0 to DIFFICULTY_SENIOR 3, four values in all,
     * which DIFFICULTY_COUNT records.
     */
    public static final int DIFFICULTY_COUNT = 4;
    public static final int DIFFICULTY_JUNIOR = 1;
    public static final int DIFFICULTY_MIDDLE = 2;
    public static final int DIFFICULTY_NONE = 0;
    public static final int DIFFICULTY_SENIOR = 3;
    /**
     * Label that getInstrument returns when no instrument is set or it is blank.
     */
    public static final String INSTRUMENT_NONE = "无器械";

    // Returns {total size in bytes, total time in milliseconds}
    public static final long[] getVideoInfos(List<Video> videos) {
        long[] ret = new long[2];
        if (videos != null) {
            for (Video v : videos) {
                if (v != null) {
                    // fileSize is scaled by 1024 twice, so it is read as megabytes: 1.5 becomes
                    // 1572864 bytes, and the cast drops any fraction of a byte.
                    ret[0] += (long) (v.getFileSize().doubleValue() * 1024D * 1024D);
                    // Time is taken as seconds, so a 60-second video adds 60000.
                    ret[1] += v.getTime() * 1000;
                }
            }
        }
        return ret;
    }

    /**
     * A video is free only when flagFee is exactly 0; a null video counts as not free.
     */
    public static final boolean isFree(Video video) {
        return video != null && video.flagFee == 0;
    }

    /**
     * Only single equal to 1 counts; a null video or any other value returns false.
     */
    public static final boolean isSingle(Video video) {
        return video != null && video.single == 1 ? true : false;
    }

    private int id;
    private String title;
    private String title2;
    /**
     * Duration in seconds, as getVideoInfos uses it.
     */
    private int time;
    private int single;
    private String url;
    private String youkuUrl;
    private String qiniuUrl;
    private String qiniuAndroid;
    private String hdUrl;
    /**
     * The constructor sets this to 2; setSource can overwrite it.
     */
    private int source;
    private int flagFee;
    private int difficulty;
    private int kcal;
    private long playCount;
    private String part;
    private String instrument;
    private String file;
    private String content;
    /**
     * Read through getFileSize, which replaces null with zero and stores that zero.
     */
    private BigDecimal fileSize;
    private String previewUrl;
    private String photo2;

    public Video() {
        source = 2;
    }

    public String getContent() {
        return content;
    }

    public int getDifficulty() {
        return difficulty;
    }

    public String getFile() {
        return file;
    }

    public BigDecimal getFileSize() {
        if (fileSize == null)
            fileSize = BigDecimal.ZERO;
        return fileSize;
    }

    public int getFlagFee() {
        return flagFee;
    }

    public String getHdUrl() {
        return hdUrl;
    }

    public int getId() {
        return id;
    }

    public String getInstrument() {
        // A null or whitespace-only instrument reads as INSTRUMENT_NONE; otherwise the raw,
        // untrimmed value is returned.
        return instrument == null || instrument.trim().length() == 0 ? INSTRUMENT_NONE : instrument;
    }

    public int getKcal() {
        return kcal;
    }

    public String getPart() {
        return part;
    }

    public String getPhoto2() {
        return photo2;
    }

    public long getPlayCount() {
        return playCount;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public String getQiniuAndroid() {
        return qiniuAndroid;
    }

    public String getQiniuUrl() {
        return qiniuUrl;
    }

    public int getSingle() {
        return single;
    }

    public int getSource() {
        return source;
    }

    public int getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public String getTitle2() {
        return title2;
    }

    public String getUrl() {
        return url;
    }

    public String getYoukuUrl() {
        return youkuUrl;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDifficulty(int difficulty) {
        this.difficulty = difficulty;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public void setFileSize(BigDecimal fileSize) {
        this.fileSize = fileSize;
    }

    public void setFlagFee(int flagFee) {
        this.flagFee = flagFee;
    }

    public void setHdUrl(String hdUrl) {
        this.hdUrl = hdUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInstrument(String instrument) {
        this.instrument = instrument;
    }

    public void setKcal(int kcal) {
        this.kcal = kcal;
    }

    public void setPart(String part) {
        this.part = part;
    }

    public void setPhoto2(String photo2) {
        this.photo2 = photo2;
    }

    public void setPlayCount(long playCount) {
        this.playCount = playCount;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public void setQiniuAndroid(String qiniuAndroid) {
        this.qiniuAndroid = qiniuAndroid;
    }

    public void setQiniuUrl(String qiniuUrl) {
        this.qiniuUrl = qiniuUrl;
    }

    public void setSingle(int single) {
        this.single = single;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitle2(String title2) {
        this.title2 = title2;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setYoukuUrl(String youkuUrl) {
        this.youkuUrl = youkuUrl;
    }
}
