/*
 * Builds the parameters for a run check-in at "/dakaRun", adding the run's uthid and map privacy
 * to the usual feed fields. The base request reads prepareParams and getPath. A null feed produces
 * an empty parameter set.
 */
package app.net.checkin;

import android.content.Context;

import app.model.Pair;
import app.model.Feed;
import app.model.ExtraItem;
import app.cache.store.BaseRequest;

import feed.SnsRequestBase;

import java.util.HashSet;
import java.util.Set;

public class DakaRunRequest extends SnsRequestBase {
    /**
     * Holds every value that is sent; it is not replaced after construction.
     */
    private Feed info;

    public DakaRunRequest(Context context, Feed feed) {
        super(context);
        this.info = feed;
    }

    @Override
    protected void prepareParams(Set<Pair<String,String>> kps) {
        if(info!=null) {
            // These six are sent for every non-null feed, null or empty values included.
            kps.add(new Pair<String, String>("content", info.getContent()));
            kps.add(new Pair<String, String>("image", info.getImage()));
            kps.add(new Pair<String, String>("image_desc", info.getImageDesc()));
            // uthid and map_priv pass through +"" string conversion, so a value of 0 is sent as
            // "0".
            kps.add(new Pair<String, String>("uthid", info.getUthid()+""));
            kps.add(new Pair<String, String>("map_priv", info.getMapPriv()+""));
            kps.add(new Pair<String, String>("uuid", info.getUuid()));
            // The remaining location and privacy fields are sent only when non-null; empty strings
            // still pass.
            if(info.getLat()!=null) kps.add(new Pair<String, String>("s_lat", info.getLat()+""));
            if(info.getLon()!=null) kps.add(new Pair<String, String>("s_lon", info.getLon()+""));
            if(info.getAdcode()!=null) kps.add(new Pair<String, String>("s_adcode", info.getAdcode()+""));
            if(info.getAddress()!=null) kps.add(new Pair<String, String>("address", info.getAddress()));
            if(info.getPriv()!=null) kps.add(new Pair<String, String>("priv", info.getPriv()+""));
            if(info.getExtra()!=null) kps.add(new Pair<String, String>("extra", info.getExtra()));
            // All three plan values are sent, or none: both ids must be non-zero and the title
            // non-blank.
            if(info.getPlanId()!=0&&info.getPlanTitle().trim().length()>0&&info.getPlanTempId()!=0) {
                BaseRequest.addToParames(kps, "plan_id", info.getPlanId()+"");
                BaseRequest.addToParames(kps, "plan_title", info.getPlanTitle()+"");
                BaseRequest.addToParames(kps, "plan_temp_id", info.getPlanTempId()+"");
            }
            if(info.getExtraObj()!=null) {
                // Each distinct id from a type-1 item becomes one "uid" entry, in no fixed order.
                Set<Long> uids = new HashSet<>();
                for(ExtraItem item : info.getExtraObj()) {
                    if(item.getType()==1) uids.add(item.getUserId());
                }
                for(Long uid : uids) {
                    kps.add(new Pair<String, String>("uid", uid+""));
                }
            }
        }
    }

    @Override
    public String getPath() {
        return "/dakaRun";
    }
}
