/*
 * Queries "/needSubmitCampDetail" with no parameters of its own; the ServiceRequest base calls
 * getPath for the endpoint, and the empty prepareParams leaves the set untouched.
 */
package app.api.plan;

import android.content.Context;

import app.model.Pair;
import app.net.base.ServiceRequest;

import java.util.Set;

public class NeedSubmitCampDetail extends ServiceRequest {

    public NeedSubmitCampDetail(Context context) {
        super(context);
    }

    @Override
    public String getPath() {
        return "/needSubmitCampDetail";
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
    }

}
