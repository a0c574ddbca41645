/*
 * Describes a parameterless request to /getHotInfoKeys on the ServiceRequest base. prepareParams
 * adds nothing, and only the path sets it apart from the other hot-key requests.
 */
package app.api.hotkeys;

import android.content.Context;

import app.model.Pair;
import app.net.base.ServiceRequest;

import java.util.Set;

public class HotInfoKeysRequest extends ServiceRequest {

    public HotInfoKeysRequest(Context context) {
        super(context);
    }

    @Override
    public String getPath() {
        return "/getHotInfoKeys";
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {

    }
}
