/*
 * Authenticated request to /qqUnbind that adds no parameters of its own.
 */
package app.request.account;

import android.content.Context;

import app.model.Pair;
import app.net.base.AuthServiceRequest;

import java.util.Set;

public class UnbindQqRequest extends AuthServiceRequest {

    public UnbindQqRequest(Context context) {
        super(context);
    }

    @Override
    public String getPath() {
        return "/qqUnbind";
    }

    /**
     * Left empty on purpose, because this path needs no request-specific fields.
     */
    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {

    }
}
