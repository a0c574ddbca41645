/*
 * Query request for /getNewVideoInfos on the current server's service address. It sends no
 * parameters of its own.
 */
package app.api.base;

import android.content.Context;

import app.model.Pair;

import java.util.Set;

public class NewVideoInfosRequest extends ConfiguredApiRequest {

    public NewVideoInfosRequest(Context context) {
        super(context);
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> parames) {}

    @Override
    public String getPath() {
        return "/getNewVideoInfos";
    }

}
