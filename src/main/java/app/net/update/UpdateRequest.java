/*
 * Form request that sends a caller-supplied map as its parameters, one pair per entry.
 */
package app.net.update;

import android.content.Context;

import app.model.Pair;
import app.net.base.AuthServiceRequest;

import java.util.Map;
import java.util.Set;

public class UpdateRequest extends AuthServiceRequest {
    private Map<String, String> params;

    public UpdateRequest(Context context, Map<String, String> params) {
        super(context);
        this.params = params;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> pairs) {
        // A null map sends nothing; otherwise the entries follow the map's own iteration order,
        // and keys and values are passed unchanged.
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                pairs.add(new Pair<String, String>(entry.getKey(), entry.getValue()));
            }
        }
    }

    @Override
    public String getPath() {
        return "/update";
    }
}
