/*
 * Adds a monthly key and id to TrainingTotals and, when a month key is set, reports the start of
 * that month as its update time in place of the inherited one.
 */
package app.model;

import java.util.Date;

import com.talrizo.core.util.DateUtil;

import org.codehaus.jackson.annotate.JsonIgnore;

public class MonthlyRecord extends TrainingTotals {

    @JsonIgnore
    private Date fixedUpdateTime;

    private long id;

    private String monthKey;

    public long getId() {
        return id;
    }

    public String getMonthKey() {
        return monthKey;
    }

    /**
     * Falls back to the inherited time when no month key has been set or parseMonth gave null.
     */
    @Override
    public Date getUpdateTime() {
        return this.fixedUpdateTime != null ? this.fixedUpdateTime : super.getUpdateTime();
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMonthKey(String monthKey) {
        this.monthKey = monthKey;
        // Parsing here keeps fixedUpdateTime in step with every change to monthKey.
        fixedUpdateTime = DateUtil.parseMonth(monthKey);
    }
}
