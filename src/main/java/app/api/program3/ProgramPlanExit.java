/*
 * Leaves a program plan through an authenticated call, sending the program_id given at
 * construction as a decimal string; it matches ProgramPlanJoin except for the path.
 */
package app.api.program3;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;
import app.net.base.AuthServiceRequest;

import java.util.Set;

public class ProgramPlanExit extends AuthServiceRequest {

    int programId;

    public ProgramPlanExit(Context context, int programId) {
        super(context);
        this.programId = programId;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        BaseRequest.addToParames(params, "program_id", programId + "");
    }

    @Override
    public String getPath() {
        return "/programPlanExit";
    }
}
