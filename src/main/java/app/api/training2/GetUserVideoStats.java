/*
 * Fetches a user's video statistics with the same parameters as GetUserProgramStats, user_id plus
 * TV=1 in debug mode, but adds user_id as a direct Pair and uses its own path.
 */
package app.api.training2;

import android.content.Context;

import app.model.Pair;
import app.net.base.ServiceRequest;
import com.talrizo.core.app.AppManager;

import java.util.Set;

public class GetUserVideoStats extends ServiceRequest {

    private long userId;

    public GetUserVideoStats(Context context, long userId) {
        super(context);
        this.userId = userId;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        params.add(new Pair<String, String>("user_id", userId + ""));
        // If the debug check throws, the error is dropped and only user_id is sent.
        try {
            if (AppManager.getInstance().isDebugMode()) {
                params.add(Pair.newEntry("TV", "1"));
            }
        } catch (Exception e) {
        }
    }

    @Override
    public String getPath() {
        return "/getUserVideoStats";
    }
}
