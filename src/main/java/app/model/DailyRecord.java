/*
 * Holds one day's training totals keyed by a day string, and reports the parsed day as its update
 * time.
 */
package app.model;

import java.util.Date;

import com.talrizo.core.util.DateUtil;

import org.codehaus.jackson.annotate.JsonIgnore;

public class DailyRecord extends TrainingTotals {

    private String dayKey;

    @JsonIgnore
    private Date fixedUpdateTime;

    private long id;

    public DailyRecord() {
        super();
    }

    public String getDayKey() {
        return dayKey;
    }

    public long getId() {
        return id;
    }

    @Override
    public Date getUpdateTime() {
        // The date parsed from dayKey takes priority; without one, the inherited update time is
        // used.
        if (fixedUpdateTime != null) return fixedUpdateTime;
        return super.getUpdateTime();
    }

    public void setDayKey(String dayKey) {
        this.dayKey = dayKey;
        fixedUpdateTime = DateUtil.parseDay(dayKey);
    }

    public void setId(long id) {
        this.id = id;
    }

}
