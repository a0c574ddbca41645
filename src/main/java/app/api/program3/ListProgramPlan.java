/*
 * Requests the program plan list through the plain service request base rather than the video one,
 * with no parameters of its own.
 */
package app.api.program3;

import android.content.Context;

import app.model.Pair;
import app.net.base.ServiceRequest;

import java.util.Set;

public class ListProgramPlan extends ServiceRequest {

    public ListProgramPlan(Context context) {
        super(context);
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
    }

    @Override
    public String getPath() {
        return "/listProgramPlan";
    }
}
