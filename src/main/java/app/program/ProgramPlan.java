/*
 * Models progress through a program as one of two item lists, planItems or freeItems, chosen by
 * mode. Static null-tolerant helpers look items up by dailyId or by position and decide whether a
 * plan item is still locked. The mode-based helpers route MODE_PLAN and MODE_NONE to planItems and
 * MODE_FREE to freeItems. Locking compares an item's schedule time with the clock and depends on
 * the item before it being finished. The deprecated steps accessors convert an older list into
 * planItems and stamp a version so that converted data is not converted again.
 */
package app.program;

import app.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class ProgramPlan extends BaseModel {

    /**
     * Item of free mode, where a set finishTime counts as at least one completion.
     */
    public static class FreeItem extends ProgramItem {

        private int count;

        private Long finishTime;

        public int getCount() {
            // A count of 0 or below with a finish time present reports 1 (count 0 with finishTime
            // set gives 1). With no finish time, the stored count is returned, even if it is
            // negative.
            if (this.count <= 0 && this.finishTime != null) {
                return 1;
            }
            return this.count;
        }

        public Long getFinishTime() {
            return finishTime;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setFinishTime(Long finishTime) {
            this.finishTime = finishTime;
        }

    }

    /**
     * Item of plan mode; version is compared with VERSION to tell whether setSteps still has to
     * convert a list.
     */
    public static class PlanItem extends ProgramItem {

        static final int VERSION = 1;

        private Long finishTime;

        private boolean rest;

        private long scheduleTime;

        private int version;

        public Long getFinishTime() {
            return finishTime;
        }

        public long getScheduleTime() {
            // Reading has a side effect: an unset schedule time of 0 is filled from a positive
            // finishTime and kept, so later reads return it even if finishTime changes.
            if (this.scheduleTime == 0) {
                if (this.finishTime != null && this.finishTime > 0) {
                    this.scheduleTime = this.finishTime;
                }

            }

            return scheduleTime;
        }

        public int getVersion() {
            return version;
        }

        public boolean isRest() {
            return rest;
        }

        public void setFinishTime(Long finishTime) {
            this.finishTime = finishTime;
        }

        public void setRest(boolean rest) {
            this.rest = rest;
        }

        public void setScheduleTime(long scheduleTime) {
            this.scheduleTime = scheduleTime;
        }

        public void setVersion(int version) {
            this.version = version;
        }
    }

    public static class ProgramItem extends BaseModel {

        private int dailyId;

        public int getDailyId() {
            return dailyId;
        }

        public void setDailyId(int dailyId) {
            this.dailyId = dailyId;
        }
    }

    /**
     * Values stored in mode; the list helpers below treat MODE_NONE like MODE_PLAN.
     */
    public static final int MODE_FREE = 2;
    public static final int MODE_NONE = 0;
    public static final int MODE_PLAN = 1;

    /**
     * Linear scan that returns the first free item whose dailyId matches, so with duplicate ids
     * the later ones are never found. A null plan, a null list or no match gives null.
     */
    public static final FreeItem getFreeItem(ProgramPlan p, int dailyId) {
        if (p == null || p.getFreeItems() == null) {
            return null;
        }

        for (FreeItem fi : p.getFreeItems()) {
            if (fi.getDailyId() == dailyId) {
                return fi;
            }
        }

        return null;
    }

    /**
     * A negative or out-of-range index returns null instead of throwing.
     */
    public static final FreeItem getFreeItemAtIndex(ProgramPlan p, int index) {
        if (p == null || p.getFreeItems() == null || index < 0 || index >= p.getFreeItems().size()) {
            return null;
        }
        return p.getFreeItems().get(index);
    }

    /**
     * Any mode other than the three constants yields null.
     */
    public static final ProgramItem getItemByModeAtIndex(ProgramPlan p, int index) {
        if (p != null) {
            if (p.getMode() == MODE_PLAN || p.getMode() == MODE_NONE) {
                return getPlanItemAtIndex(p, index);
            } else if (p.getMode() == MODE_FREE) {
                return getFreeItemAtIndex(p, index);
            }
        }
        return null;
    }

    public static final ProgramItem getItemsByMode(ProgramPlan p, int dailyId) {
        if (p != null) {
            if (p.getMode() == MODE_PLAN || p.getMode() == MODE_NONE) {
                return getPlanItem(p, dailyId);
            } else if (p.getMode() == MODE_FREE) {
                return getFreeItem(p, dailyId);
            }
        }
        return null;
    }

    /**
     * Returns the plan's own list, not a copy; a mode outside the three constants yields null.
     */
    public static final List<? extends ProgramItem> getItemsByMode(ProgramPlan p) {
        if (p != null) {
            if (p.getMode() == MODE_PLAN || p.getMode() == MODE_NONE) {
                return p.getPlanItems();
            } else if (p.getMode() == MODE_FREE) {
                return p.getFreeItems();
            }
        }
        return null;
    }

    /**
     * For a non-null plan, collapses mode to two values: MODE_FREE stays, and anything else,
     * including MODE_NONE and unknown values, becomes MODE_PLAN (mode 0 gives 1). Only a null plan
     * gives MODE_NONE.
     */
    public static final int getModel(ProgramPlan p) {
        return p == null ? MODE_NONE : p.getMode() != MODE_FREE ? MODE_PLAN : MODE_FREE;
    }

    public static final PlanItem getPlanItem(ProgramPlan p, int dailyId) {
        if (p == null || p.getPlanItems() == null) {
            return null;
        }

        for (PlanItem pi : p.getPlanItems()) {
            if (pi.getDailyId() == dailyId) {
                return pi;
            }
        }

        return null;
    }

    public static final PlanItem getPlanItemAtIndex(ProgramPlan p, int index) {
        if (p == null || p.getPlanItems() == null || index < 0 || index >= p.getPlanItems().size()) {
            return null;
        }
        return p.getPlanItems().get(index);
    }

    /**
     * Returns true when every plan item before the first one with dailyId has a finish time; items
     * after it are not checked. If no item has that id, all items must be finished. A null or
     * empty list gives false.
     */
    public static boolean isPlanFinishedExceptDaily(ProgramPlan p, int dailyId) {
        if (p == null || p.getPlanItems() == null || p.getPlanItems().size() <= 0) {
            return false;
        }
        for (PlanItem item : p.getPlanItems()) {
            if (item.getDailyId() == dailyId) {
                break;
            }
            if (item.getFinishTime() == null) {
                return false;
            }
        }
        return true;
    }

    // An item is unlocked once finished, when it is the first one, or when the previous one
    // is finished and the item is scheduled within the next day.
    public static boolean isPlanItemLockedAtDaily(ProgramPlan p, int dailyId) {
        // A missing plan or list counts as locked, as does a dailyId not found in the list.
        if (p == null || p.getPlanItems() == null) {
            return true;
        }

        PlanItem lastItem = null;
        for (PlanItem item : p.getPlanItems()) {
            if (item.getDailyId() == dailyId) {
                if (item.getFinishTime() != null && item.getFinishTime() > 0) {
                    return false;
                }
                if (lastItem == null) {
                    return false;
                } else if (lastItem.getFinishTime() != null) {
                    // Locked while the schedule time is more than 24 hours (86,400,000 ms) ahead
                    // of now: scheduled 30 hours out gives true, while 10 hours out or a past time
                    // gives false.
                    return item.getScheduleTime() - System.currentTimeMillis() > 1000 * 60 * 60 * 24;
                } else {
                    return true;
                }
            }
            lastItem = item;
        }
        return true;
    }

    /**
     * Same rule as isPlanItemLockedAtDaily, but by position. An out-of-range index counts as
     * locked, and index 0 is unlocked like the first item.
     */
    public static boolean isPlanItemLockedAtIndex(ProgramPlan p, int index) {
        if (p == null || p.getPlanItems() == null || index < 0 || index >= p.getPlanItems().size()) {
            return true;
        }

        PlanItem item = p.getPlanItems().get(index);
        if (item.getFinishTime() != null && item.getFinishTime() > 0) {
            return false;
        }
        if (index <= 0) {
            return false;
        }
        PlanItem lastItem = p.getPlanItems().get(index - 1);
        return lastItem.getFinishTime() != null ? item.getScheduleTime() - System.currentTimeMillis() > 1000 * 60 * 60 * 24 : true;
    }

    private long beginTime;

    private int freeDailyId;

    private List<FreeItem> freeItems;

    private boolean join;

    private int mode = 0;

    private List<PlanItem> planItems;

    private int programId;

    private boolean remind;

    private long remindTime;

    private int round;

    private List<PlanItem> steps;

    private boolean unlocked;

    private long updateTime;

    public ProgramPlan() {

    }

    /**
     * An unset beginTime of 0 reads as the current time, so the returned value changes between
     * calls until a begin time is set.
     */
    public long getBeginTime() {
        return beginTime == 0 ? System.currentTimeMillis() : beginTime;
    }

    public int getFreeDailyId() {
        return freeDailyId;
    }

    public List<FreeItem> getFreeItems() {
        return freeItems;
    }

    public int getMode() {
        return mode;
    }

    public List<PlanItem> getPlanItems() {
        return planItems;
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

    @Deprecated
    public List<PlanItem> getSteps() {
        // Marks every plan item with the current VERSION before returning planItems, so that if
        // this list is handed back to setSteps it is recognised as converted and ignored.
        if (this.planItems != null) {
            for (PlanItem item : this.planItems) {
                item.setVersion(PlanItem.VERSION);
            }
        }
        return planItems;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public boolean isJoin() {
        // Without a mode the plan counts as joined, whatever join holds; isUnlocked follows the
        // same rule.
        if (this.mode == MODE_NONE) {
            return true;
        }
        return join;
    }

    public boolean isRemind() {
        return remind;
    }

    public boolean isUnlocked() {
        if (this.mode == MODE_NONE) {
            return true;
        }
        return unlocked;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
        // This setter only raises updateTime, keeping it no earlier than beginTime: updateTime 100
        // and beginTime 250 leave both at 250.
        if (this.updateTime < beginTime) {
            this.updateTime = beginTime;
        }
    }

    public void setFreeDailyId(int freeDailyId) {
        this.freeDailyId = freeDailyId;
    }

    public void setFreeItems(List<FreeItem> freeItems) {
        this.freeItems = freeItems;
    }

    public void setJoin(boolean join) {
        this.join = join;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setPlanItems(List<PlanItem> planItems) {
        this.planItems = planItems;
    }

    public void setProgramId(int programId) {
        this.programId = programId;
    }

    public void setRemind(boolean remind) {
        this.remind = remind;
    }

    public void setRemindTime(long remindTime) {
        this.remindTime = remindTime;
    }

    public void setRound(int round) {
        this.round = round;
    }

    @Deprecated
    public void setSteps(List<PlanItem> steps) {
        // Null or empty input changes nothing.
        if (steps != null && steps.size() > 0) {
            try {
                // A first item at VERSION or newer means the list is already converted, so
                // planItems is left as it is. An exception while reading the version falls through
                // to the conversion.
                if (steps.get(0).version >= PlanItem.VERSION) {
                    return;
                }
            } catch (Exception ex) {

            }
            // Rebuilds planItems from scratch, dropping rest entries and copying each finish time
            // into the schedule time, which the lock checks compare with the clock.
            this.planItems = new ArrayList<>();
            for (PlanItem item : steps) {
                if (item.isRest()) {
                    continue;
                }
                if (item.getFinishTime() != null) {
                    item.setScheduleTime(item.getFinishTime());
                }
                this.planItems.add(item);
            }
        }
    }

    public void setUnlocked(boolean unlocked) {
        this.unlocked = unlocked;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

}
