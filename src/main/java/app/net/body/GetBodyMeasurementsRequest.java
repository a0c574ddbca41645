/*
 * Query request to the get-body-measurements path that adds no parameters of its own.
 */
package app.net.body;

import android.content.Context;

import app.model.Pair;
import app.net.base.ServiceRequest;

import java.util.Set;

public class GetBodyMeasurementsRequest extends ServiceRequest {

    public GetBodyMeasurementsRequest(Context context) {
        super(context);
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> pairs) {
    }

    @Override
    public String getPath() {
        // The base constructor calls this before the subclass is built, so it must stay a
        // constant.
        return "/getBodyMeasurements";
    }
}
