/*
 * Extends TrainingTotals with an id and a week key, and reports a date derived from that key as
 * the update time.
 */
package app.model;

import java.util.Date;

import org.codehaus.jackson.annotate.JsonIgnore;

import com.talrizo.core.util.DateUtil;

public class WeekKeyRecord extends TrainingTotals {

    private long id;
    private String weekKey;

    public long getId() {
        return id;
    }

    // Date derived from the week key; takes precedence over the stored update time
    @JsonIgnore
    private Date fixedUpdateTime;

    @Override
    public Date getUpdateTime() {
        if (fixedUpdateTime != null) {
            return fixedUpdateTime;
        } else {
            return super.getUpdateTime();
        }
    }

    public String getWeekKey() {
        return weekKey;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setWeekKey(String weekKey) {
        this.weekKey = weekKey;
        // Recomputed on every call, so the key and the derived date stay in step; a record never
        // given a week key, or one whose key converts to null, falls back to the stored update
        // time.
        this.fixedUpdateTime = DateUtil.weekToDate(weekKey);
    }
}
