/*
 * Fetches "/getDefaultStructuredTrainings" with no parameters; unlike most requests here, it
 * extends ServiceRequest rather than AuthServiceRequest.
 */
package app.request.training;

import android.content.Context;

import app.model.Pair;
import app.net.base.ServiceRequest;

import java.util.Set;

public class GetDefaultStructuredTrainingsRequest extends ServiceRequest {

    public GetDefaultStructuredTrainingsRequest(Context context) {
        super(context);
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {

    }

    @Override
    public String getPath() {
        return "/getDefaultStructuredTrainings";
    }
}
