/*
 * Describes a parameterless request to /getHotFeedKeys on the ServiceRequest base. prepareParams
 * adds nothing, and only the path sets it apart from the other hot-key requests.
 */
package app.api.hotkeys;

import android.content.Context;

import app.model.Pair;
import app.net.base.ServiceRequest;

import java.util.Set;

public class HotFeedKeysRequest extends ServiceRequest {

    public HotFeedKeysRequest(Context context) {
        super(context);
    }

    @Override
    public String getPath() {
        return "/getHotFeedKeys";
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {

    }
}
