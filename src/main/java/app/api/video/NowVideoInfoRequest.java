/*
 * Builds the /getNowVideoInfo request on the configured API base; prepareParams adds nothing, so
 * the request is defined by its path alone.
 */
package app.api.video;

import android.content.Context;

import app.api.base.ConfiguredApiRequest;
import app.model.Pair;

import java.util.Set;

public class NowVideoInfoRequest extends ConfiguredApiRequest {

    public NowVideoInfoRequest(Context context) {
        super(context);
    }

    @Override
    public String getPath() {
        return "/getNowVideoInfo";
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> paramSet) {
    }

}
