/*
 * Holds the progress record of one program: its id, mode, round, state, remind settings,
 * timestamps and an unlock flag. History is kept both as a list of entries and as a separate
 * single freeHistory entry. All members are plain accessors with no checks, so nothing here makes
 * mode or state match the constants declared below.
 */
package app.program;

import app.model.BaseModel;

import java.util.List;

public class ProgramProgress extends BaseModel {

    /**
     * One history entry: a dailyId paired with a long time value, both stored unchanged by the
     * setters.
     */
    public static class HistoryItem extends BaseModel {

        private int dailyId;

        private long time;

        public int getDailyId() {
            return dailyId;
        }

        public long getTime() {
            return time;
        }

        public void setDailyId(int dailyId) {
            this.dailyId = dailyId;
        }

        public void setTime(long time) {
            this.time = time;
        }

    }

    /**
     * Uses the same values, 0, 1 and 2, as the mode constants in ProgramPlan.
     */
    public static final int MODE_FREE = 2;
    public static final int MODE_NONE = 0;
    public static final int MODE_PLAN = 1;

    /**
     * Values for state; the field starts at STATE_NONE because an int field defaults to zero.
     */
    public static final int STATE_IN_CANCELLED = 3;
    public static final int STATE_IN_COMPLETED = 2;
    public static final int STATE_IN_PROGRESS = 1;
    public static final int STATE_NONE = 0;

    /**
     * A single entry that is separate from the history list; the setters change the two
     * independently.
     */
    private HistoryItem freeHistory;

    private List<HistoryItem> history;

    private int mode;

    private int programId;
    private boolean remindDisabled;

    private long remindTime;

    private int round;

    private int state;

    private long time;

    private long updateTime;

    private boolean unlock;

    public ProgramProgress() {

    }

    public HistoryItem getFreeHistory() {
        return freeHistory;
    }

    public List<HistoryItem> getHistory() {
        return history;
    }

    public int getMode() {
        return mode;
    }

    public int getProgramId() {
        return programId;
    }

    public long getRemindTime() {
        return remindTime;
    }

    public int getRound() {
        return round;
    }

    public int getState() {
        return state;
    }

    public long getTime() {
        return time;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public boolean isRemindDisabled() {
        return remindDisabled;
    }

    public boolean isUnlock() {
        return unlock;
    }

    public void setFreeHistory(HistoryItem freeHistory) {
        this.freeHistory = freeHistory;
    }

    public void setHistory(List<HistoryItem> history) {
        this.history = history;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setProgramId(int programId) {
        this.programId = programId;
    }

    public void setRemindDisabled(boolean remindDisabled) {
        this.remindDisabled = remindDisabled;
    }

    public void setRemindTime(long remindTime) {
        this.remindTime = remindTime;
    }

    public void setRound(int round) {
        this.round = round;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setUnlock(boolean unlock) {
        this.unlock = unlock;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

}
