/*
 * Snapshot of one user's training that pairs a selected Union with lists of UserTrainingTime
 * entries for the week and the month, stamped with snapshotDate. Values are only stored and
 * returned; nothing here computes or refreshes the lists.
 */
package app.model;

import java.util.Date;
import java.util.List;

public class TrainingSummary extends BaseModel {

    private Union selectUnion;
    /**
     * The id is a String and userId is a boxed Long, so both can be null, unlike the primitive ids
     * in the other models.
     */
    private String id;
    private List<UserTrainingTime> monthFollowTrains;
    private Date snapshotDate;
    private Long userId;
    private List<UserTrainingTime> weekFollowTrains;

    public String getId() {
        return id;
    }

    public List<UserTrainingTime> getMonthFollowTrains() {
        return monthFollowTrains;
    }

    public Union getSelectUnion() {
        return selectUnion;
    }

    public Date getSnapshotDate() {
        return snapshotDate;
    }

    public Long getUserId() {
        return userId;
    }

    public List<UserTrainingTime> getWeekFollowTrains() {
        return weekFollowTrains;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMonthFollowTrains(List<UserTrainingTime> monthFollowTrains) {
        this.monthFollowTrains = monthFollowTrains;
    }

    public void setSelectUnion(Union selectUnion) {
        this.selectUnion = selectUnion;
    }

    public void setSnapshotDate(Date snapshotDate) {
        this.snapshotDate = snapshotDate;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setWeekFollowTrains(List<UserTrainingTime> weekFollowTrains) {
        this.weekFollowTrains = weekFollowTrains;
    }
}
