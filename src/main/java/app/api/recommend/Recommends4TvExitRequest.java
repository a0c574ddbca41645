/*
 * Query request for /listRecommends4TvExit that always sends a vip flag and, optionally, a
 * position.
 */
package app.api.recommend;

import android.content.Context;

import app.api.base.ConfiguredApiRequest;
import app.model.Pair;
import app.cache.store.BaseRequest;

import java.util.Set;

public class Recommends4TvExitRequest extends ConfiguredApiRequest {

    /**
     * Sent as "1" when true and "0" when false.
     */
    boolean vip;
    /**
     * Left null by the two-argument constructor, in which case no pos parameter is sent.
     */
    Integer pos;

    public Recommends4TvExitRequest(Context context, boolean vip) {
        super(context);
        this.vip = vip;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> parames) {
        if(vip) {
            BaseRequest.addToParames(parames, "vip", "1");
        }else{
            BaseRequest.addToParames(parames, "vip", "0");
        }

        if(pos!=null){
            BaseRequest.addToParames(parames, "pos", ""+pos);
        }
    }

    @Override
    public String getPath() {
        return "/listRecommends4TvExit";
    }

    /**
     * Use this constructor to also send pos. Passing null behaves like the two-argument
     * constructor.
     */
    public Recommends4TvExitRequest(Context context, boolean vip, Integer pos) {
        super(context);
        this.vip = vip;
        this.pos = pos;
    }


}
