/*
 * Response payload that holds several course item lists as templates.
 */
package app.plan.data;

import app.model.plan.CourseItemList;
import app.api.response.BaseResponse;

import java.util.List;

public class TemplateGroup extends BaseResponse {
    /**
     * Starts null until set. No empty default list is created.
     */
    private List<CourseItemList> templates;

    public List<CourseItemList> getTemplates() {
        return templates;
    }

    public void setTemplates(List<CourseItemList> templates) {
        this.templates = templates;
    }
}
