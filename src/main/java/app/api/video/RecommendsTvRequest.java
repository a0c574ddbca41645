/*
 * Builds the /listRecommends4Tv request from a vip flag and an optional position.
 */
package app.api.video;

import android.content.Context;

import app.api.base.ConfiguredApiRequest;
import app.cache.store.BaseRequest;
import app.model.Pair;

import java.util.Set;

public class RecommendsTvRequest extends ConfiguredApiRequest {
    Integer pos;
    boolean vip;

    public RecommendsTvRequest(Context context, boolean vip, Integer pos) {
        super(context);
        this.vip = vip;
        this.pos = pos;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> paramSet) {
        // The flag is always sent as "1" or "0", never as true or false.
        if (vip) BaseRequest.addToParames(paramSet, "vip", "1");
        else BaseRequest.addToParames(paramSet, "vip", "0");
        // pos is a boxed Integer so that it can be absent: null leaves it out, while 5 is sent as
        // pos=5.
        if (pos != null) {
            BaseRequest.addToParames(paramSet, "pos", "" + pos);
        }
    }

    @Override
    public String getPath() {
        return "/listRecommends4Tv";
    }

}
