/*
 * Response payload that bundles a plan with its course content, its training camp and a list of
 * body measurements, each read and set through plain accessors.
 */
package app.plan.data;

import app.model.TrainingCamp;
import app.body.measure.BodyMeasure;
import app.model.plan.CourseItemList;
import app.model.plan.Plan;
import app.api.response.BaseResponse;

import java.util.List;

public class PlanRecord extends BaseResponse {
    /**
     * Starts null and stays null until set. No empty list is created by default.
     */
    private List<BodyMeasure> bodyMeasurements;
    private TrainingCamp campClass;
    private Plan plan;
    private CourseItemList planContent;

    public List<BodyMeasure> getBodyMeasurements() {
        return this.bodyMeasurements;
    }

    public TrainingCamp getCampClass() {
        return this.campClass;
    }

    public Plan getPlan() {
        return this.plan;
    }

    public CourseItemList getPlanContent() {
        return this.planContent;
    }

    public void setBodyMeasurements(List<BodyMeasure> bodyMeasurements) {
        this.bodyMeasurements = bodyMeasurements;
    }

    public void setCampClass(TrainingCamp campClassDto) {
        this.campClass = campClassDto;
    }

    public void setPlan(Plan plan) {
        this.plan = plan;
    }

    public void setPlanContent(CourseItemList planContent) {
        this.planContent = planContent;
    }
}
