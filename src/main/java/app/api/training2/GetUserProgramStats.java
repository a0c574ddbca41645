/*
 * Fetches a user's program statistics through the plain service base, sending the long user id as
 * a decimal string and adding TV=1 when the app runs in debug mode.
 */
package app.api.training2;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;
import app.net.base.ServiceRequest;
import com.talrizo.core.app.AppManager;

import java.util.Set;

public class GetUserProgramStats extends ServiceRequest {

    long userId;

    public GetUserProgramStats(Context context, long userId) {
        super(context);
        this.userId = userId;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        BaseRequest.addToParames(params, "user_id", userId + "");
        // Exceptions from the debug check are swallowed, so the request still goes out with
        // user_id alone.
        try {
            if (AppManager.getInstance().isDebugMode()) {
                params.add(Pair.newEntry("TV", "1"));
            }
        } catch (Exception e) {
        }
    }

    @Override
    public String getPath() {
        return "/getUserProgramStats";
    }
}
