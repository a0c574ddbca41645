/*
 * Response wrapping a list of ProgramProgressRecord entries under userPrograms; the no-arg
 * constructor leaves the list null until setUserPrograms runs.
 */
package app.api.response;

import java.util.List;

import app.model.ProgramProgressRecord;

/**
 * 用户计划
 *
 */
public class UserProgramsResponse extends BaseResponse {

    private List<ProgramProgressRecord> userPrograms;

    public UserProgramsResponse() {
    }

    public List<ProgramProgressRecord> getUserPrograms() {
        return userPrograms;
    }

    public void setUserPrograms(List<ProgramProgressRecord> userPrograms) {
        this.userPrograms = userPrograms;
    }

}
