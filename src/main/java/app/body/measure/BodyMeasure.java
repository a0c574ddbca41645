/*
 * Holds a set of body measurements (weight, body-fat rate, five girths and a photo id) plus a
 * date, and offers static helpers for hint values and for checking completeness. Each hint helper
 * prefers the record's own positive value, then yesterday's when the record is dated today, then a
 * fixed default. A field left at 0 counts as not entered, which both the hints and isAllFinished
 * rely on. Day, week, month and year keys are derived from the date through DateUtil and cached in
 * fields kept out of JSON. setDate refreshes them eagerly, and their getters fill them lazily.
 */
package app.body.measure;

import app.model.BaseModel;

import com.talrizo.core.util.DateUtil;

import java.util.Date;

import org.codehaus.jackson.annotate.JsonIgnore;

/**
 * "我"体测相关.
 */
public class BodyMeasure  extends BaseModel {

    /**
     * Fallbacks returned by the hint methods when neither record has a positive value for the
     * field; the weight and bfr defaults are multiples of 100, matching the rounding in their
     * setters.
     */
    public static final int DEFAULT_WEIGHT = 55000;
    public static final int DEFAULT_BFR = 17000;
    public static final int DEFAULT_BUST = 800;
    public static final int DEFAULT_WAIST = 600;
    public static final int DEFAULT_HIPS = 600;
    public static final int DEFAULT_UPPERARM = 300;
    public static final int DEFAULT_THIGH = 400;
    public static final int DEFAULT_SHIN = 300;

    /**
     * Three-step fallback: today's weight if above zero; else yesterday's if yesterdayMeasure is
     * non-null, its weight is positive and todayMeasure is dated today per DateUtil.isToday; else
     * DEFAULT_WEIGHT. Example: today 0 and dated today, yesterday 54800 gives 54800; the same
     * records with todayMeasure dated earlier give 55000. todayMeasure is read first, so it must
     * not be null.
     */
    public static final int getWeightHint(BodyMeasure todayMeasure, BodyMeasure yesterdayMeasure) {
        if (todayMeasure.getWeight()>0) return todayMeasure.getWeight();
        if (yesterdayMeasure!=null && DateUtil.isToday(todayMeasure.getDate())) {
            if (yesterdayMeasure.getWeight()>0) return yesterdayMeasure.getWeight();
        }
        return DEFAULT_WEIGHT;
    }
    /**
     * Same fallback order as getWeightHint, applied to the body-fat rate.
     */
    public static final int getBfrHint(BodyMeasure todayMeasure, BodyMeasure yesterdayMeasure) {
        if (todayMeasure.getBfr()>0) return todayMeasure.getBfr();
        if (yesterdayMeasure!=null && DateUtil.isToday(todayMeasure.getDate())) {
            if (yesterdayMeasure.getBfr()>0) return yesterdayMeasure.getBfr();
        }
        return DEFAULT_BFR;
    }

    /**
     * The bust, waist, hips, upper-arm, thigh and shin hints repeat that order field by field,
     * each ending in its own DEFAULT_ constant.
     */
    public static final int getBustHint(BodyMeasure todayMeasure, BodyMeasure yesterdayMeasure) {
        if (todayMeasure.getBust()>0) return todayMeasure.getBust();
        if (yesterdayMeasure!=null && DateUtil.isToday(todayMeasure.getDate())) {
            if (yesterdayMeasure.getBust()>0) return yesterdayMeasure.getBust();
        }
        return DEFAULT_BUST;
    }
    public static final int getWaistHint(BodyMeasure todayMeasure, BodyMeasure yesterdayMeasure) {
        if (todayMeasure.getWaist()>0) return todayMeasure.getWaist();
        if (yesterdayMeasure!=null && DateUtil.isToday(todayMeasure.getDate())) {
            if (yesterdayMeasure.getWaist()>0) return yesterdayMeasure.getWaist();
        }
        return DEFAULT_WAIST;
    }
    public static final int getHipsHint(BodyMeasure todayMeasure, BodyMeasure yesterdayMeasure) {
        if (todayMeasure.getHips()>0) return todayMeasure.getHips();
        if (yesterdayMeasure!=null && DateUtil.isToday(todayMeasure.getDate())) {
            if (yesterdayMeasure.getHips()>0) return yesterdayMeasure.getHips();
        }
        return DEFAULT_HIPS;
    }
    public static final int getUpperArmHint(BodyMeasure todayMeasure, BodyMeasure yesterdayMeasure) {
        if (todayMeasure.getUpperArm()>0) return todayMeasure.getUpperArm();
        if (yesterdayMeasure!=null && DateUtil.isToday(todayMeasure.getDate())) {
            if (yesterdayMeasure.getUpperArm()>0) return yesterdayMeasure.getUpperArm();
        }
        return DEFAULT_UPPERARM;
    }
    public static final int getThighHint(BodyMeasure todayMeasure, BodyMeasure yesterdayMeasure) {
        if (todayMeasure.getThigh()>0) return todayMeasure.getThigh();
        if (yesterdayMeasure!=null && DateUtil.isToday(todayMeasure.getDate())) {
            if (yesterdayMeasure.getThigh()>0) return yesterdayMeasure.getThigh();
        }
        return DEFAULT_THIGH;
    }
    public static final int getShinHint(BodyMeasure todayMeasure, BodyMeasure yesterdayMeasure) {
        if (todayMeasure.getShin()>0) return todayMeasure.getShin();
        if (yesterdayMeasure!=null && DateUtil.isToday(todayMeasure.getDate())) {
            if (yesterdayMeasure.getShin()>0) return yesterdayMeasure.getShin();
        }
        return DEFAULT_SHIN;
    }

    /**
     * True only when all eight measured fields are above zero; a null record or any field still 0
     * or negative yields false. Photo id and date are not checked.
     */
    public static final boolean isAllFinished(BodyMeasure m) {
        if (m==null) return false;
        if (m.getWeight()<=0) return false;
        if (m.getBfr()<=0) return false;
        if (m.getWaist()<=0) return false;
        if (m.getBust()<=0) return false;
        if (m.getHips()<=0) return false;
        if (m.getShin()<=0) return false;
        if (m.getThigh()<=0) return false;
        if (m.getUpperArm()<=0) return false;
        return true;
    }

    /**
     * Stamps the current time; the derived keys stay null until their getters first build them.
     */
    public BodyMeasure() {
        this.date = new Date();
    }
    /**
     * Stores the date without computing keys, unlike setDate; the key getters derive them later.
     */
    public BodyMeasure(Date date) {
        this.date = date;
    }
    /**
     * 体重
     */
    private int weight = 0;
    /**
     * 脂肪率
     */
    private int bfr = 0;
    /**
     * Girths start at 0, meaning not entered; their setters store values unchanged, without the
     * rounding used for weight and bfr.
     */
    private int bust = 0;
    private int waist = 0;
    private int hips = 0;
    private int upperArm = 0;
    private int thigh = 0;
    private int shin = 0;
    private Date date;

    /**
     * Keys derived from date, excluded from JSON; a null key is rebuilt by its getter, and setDate
     * overwrites all four.
     */
    @JsonIgnore
    private String dayKey;
    @JsonIgnore
    private String weekKey;
    @JsonIgnore
    private String monthKey;
    @JsonIgnore
    private String yearKey;

    private String photoId;

    /**
     * Set only through its setter and excluded from JSON, so it is not carried through
     * serialization.
     */
    @JsonIgnore
    private boolean photoChanged;

    public int getBfr() {
        return this.bfr;
    }

    public int getBust() {
        return this.bust;
    }

    public Date getDate() {
        return this.date;
    }

    /**
     * Lazy key: built from date via DateUtil.formatDate, or from the current time via
     * DateUtil.formatDay when date is null. Once set it is returned as is, so a new date shows up
     * only when it goes through setDate.
     */
    @JsonIgnore
    public String getDayKey() {
        if (this.dayKey==null && this.date!=null) {
            this.dayKey = DateUtil.formatDate(this.date);
        }
        if (this.dayKey==null) {
            this.dayKey = DateUtil.formatDay(System.currentTimeMillis());
        }
        return this.dayKey;
    }

    public int getHips() {
        return this.hips;
    }

    /**
     * Same caching as getDayKey, using DateUtil.formatMonth for both the date and the current-time
     * fallback.
     */
    @JsonIgnore
    public String getMonthKey() {
        if (this.monthKey==null && this.date!=null) {
            this.monthKey = DateUtil.formatMonth(this.date);
        }
        if (this.monthKey==null) {
            this.monthKey = DateUtil.formatMonth(System.currentTimeMillis());
        }
        return this.monthKey;
    }

    public String getPhotoId() {
        return this.photoId;
    }

    public int getShin() {
        return this.shin;
    }

    public int getThigh() {
        return this.thigh;
    }

    public int getUpperArm() {
        return this.upperArm;
    }

    public int getWaist() {
        return this.waist;
    }

    /**
     * Same caching, with the key from DateUtil.getWeekNumber.
     */
    @JsonIgnore
    public String getWeekKey() {
        if (this.weekKey==null && this.date!=null) {
            this.weekKey = DateUtil.getWeekNumber(this.date);
        }
        if (this.weekKey==null) {
            this.weekKey = DateUtil.getWeekNumber(System.currentTimeMillis());
        }
        return this.weekKey;
    }

    public int getWeight() {
        return this.weight;
    }

    @JsonIgnore
    public String getYearKey() {
        if (this.yearKey==null && this.date!=null) {
            this.yearKey = DateUtil.formatYear(this.date);
        }
        if (this.yearKey==null) {
            this.yearKey = DateUtil.formatYear(System.currentTimeMillis());
        }
        return this.yearKey;
    }

    @JsonIgnore
    public boolean isPhotoChanged() {
        return this.photoChanged;
    }

    /**
     * 脂肪率, 向下取整到100的倍数
     */
    public void setBfr(int bfr) {
        // Integer division truncates toward zero: 17350 becomes 17300, and -150 becomes -100.
        this.bfr = (bfr/100)*100;
    }

    public void setBust(int bust) {
        this.bust = bust;
    }

    /**
     * Recomputes all four keys together so the cached values match the new date instead of
     * whatever was cached before.
     */
    public void setDate(Date date) {
        this.date = date;
        this.dayKey = DateUtil.formatDate(this.date);
        this.weekKey = DateUtil.getWeekNumber(this.date);
        this.monthKey = DateUtil.formatMonth(this.date);
        this.yearKey = DateUtil.formatYear(this.date);
    }

    public void setHips(int hips) {
        this.hips = hips;
    }

    @JsonIgnore
    public void setPhotoChanged(boolean photoChanged) {
        this.photoChanged = photoChanged;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public void setShin(int shin) {
        this.shin = shin;
    }

    public void setThigh(int thigh) {
        this.thigh = thigh;
    }

    public void setUpperArm(int upperArm) {
        this.upperArm = upperArm;
    }

    public void setWaist(int waist) {
        this.waist = waist;
    }


    /**
     * 体重, 向下取整到100的倍数
     */
    public void setWeight(int weight) {
        // Same truncation as setBfr: 54999 becomes 54900.
        this.weight = (weight/100)*100;
    }

}
