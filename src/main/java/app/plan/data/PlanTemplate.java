/*
 * Response payload that carries a single plan Report through a plain getter and setter.
 */
package app.plan.data;

import app.model.plan.Report;
import app.api.response.BaseResponse;

public class PlanTemplate extends BaseResponse {
    private Report report;

    public Report getReport() {
        return report;
    }

    public void setReport(Report report) {
        this.report = report;
    }
}
