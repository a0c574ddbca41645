/*
 * Response holding a list of activity events plus a separate activityForNew event. Each accessor
 * reads or replaces one field as given, with no copying or checks.
 */
package app.api.response;

import java.util.List;

import app.model.ActivityEvent;

public class ActivitiesResponse extends BaseResponse {

    private List<ActivityEvent> activities;
    /**
     * Kept apart from the activities list; nothing in this class ties the two together.
     */
    private ActivityEvent activityForNew;

    public List<ActivityEvent> getActivities() {
        return this.activities;
    }

    public ActivityEvent getActivityForNew() {
        return this.activityForNew;
    }

    public void setActivities(List<ActivityEvent> activities) {
        this.activities = activities;
    }

    public void setActivityForNew(ActivityEvent activityForNew) {
        this.activityForNew = activityForNew;
    }
}
