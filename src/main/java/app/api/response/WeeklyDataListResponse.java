/*
 * Response wrapping a list of WeekKeyRecord entries under data, with no count or paging flag.
 */
package app.api.response;

import java.util.List;

import app.model.WeekKeyRecord;

public class WeeklyDataListResponse extends BaseResponse {

    private List<WeekKeyRecord> data;

    public List<WeekKeyRecord> getData() {
        return this.data;
    }

    public void setData(List<WeekKeyRecord> data) {
        this.data = data;
    }
}
