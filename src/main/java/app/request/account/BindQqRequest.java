/*
 * Authenticated request to /qqBind that sends a QQ account id and display name under the names
 * qq_id and qq_name.
 */
package app.request.account;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;
import app.net.base.AuthServiceRequest;

import java.util.Set;

public class BindQqRequest extends AuthServiceRequest {

    String qqId;
    String qqName;

    public BindQqRequest(Context context, String qqId, String qqName) {
        super(context);
        this.qqId = qqId;
        this.qqName = qqName;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        // Neither value is null-checked here, so how a null is handled is left to addToParames.
        BaseRequest.addToParames(params,"qq_id", qqId);
        BaseRequest.addToParames(params,"qq_name", qqName);
    }

    @Override
    public String getPath() {
        return "/qqBind";
    }
}
