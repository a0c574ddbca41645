/*
 * Calls "/loadAllLabels" with no parameters of its own; prepareParams leaves the set it is given
 * untouched.
 */
package app.request.account;

import android.content.Context;

import app.model.Pair;
import app.net.base.AuthServiceRequest;

import java.util.Set;

public class LoadAllLabelsRequest extends AuthServiceRequest {



    public LoadAllLabelsRequest(Context context) {
        super(context);
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
    }

    @Override
    public String getPath() {
        return "/loadAllLabels";
    }

}
