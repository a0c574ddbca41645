/*
 * Builds the parameters for a check-in post sent to the "/dakaSt" path, reading every value from
 * the Feed given at construction. The base class hands prepareParams a parameter set, which is
 * filled in this order: content, image and training fields first, then optional location, privacy
 * and extra fields, then the plan group, sf_id and uid entries. getPath supplies the endpoint.
 * When the feed is null, no parameter is added at all.
 */
package app.net.checkin;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.ExtraItem;
import app.model.Feed;
import app.model.Pair;
import feed.SnsRequestBase;

import java.util.HashSet;
import java.util.Set;

public class CheckInPostRequest extends SnsRequestBase {

    /**
     * Source of every parameter; may be null, in which case prepareParams leaves the set empty.
     */
    private Feed feed;
    public CheckInPostRequest(Context context, Feed feed) {
        super(context);
        this.feed = feed;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        if (null != feed) {
            params.add(new Pair<String, String>("content", feed
                    .getContent()));
            params.add(new Pair<String, String>("image", feed
                    .getImage()));
            params.add(new Pair<String, String>("image_desc", feed
                    .getImageDesc()));
            params.add(new Pair<String, String>("uthid", feed
                    .getUthid() + ""));
            params.add(new Pair<String, String>("training_type", feed.getTrainingType()));
            params.add(new Pair<String, String>("training_volume", feed.getTrainingVolume()));

            // The optional fields below are added only when non-null. Without these checks, string
            // concatenation would send the text "null" for lat, lon and priv.
            if (null != feed.getUuid()) {
                params.add(new Pair<String, String>("uuid", feed
                        .getUuid()));
            }
            if (null != feed.getLat()) {
                params.add(new Pair<String, String>("s_lat", feed.getLat()
                        + ""));
            }
            if (null != feed.getLon()) {
                params.add(new Pair<String, String>("s_lon", feed.getLon()
                        + ""));
            }

            if (null != feed.getAdcode()) {
                params.add(new Pair<String, String>("s_adcode", feed.getAdcode()));
            }

            if (null != feed.getAddress()) {
                params.add(new Pair<String, String>("address", feed.getAddress()));
            }

            if (null != feed.getPriv()) {
                params.add(new Pair<String, String>("priv", feed.getPriv() + ""));
            }

            if (null != feed.getExtra()) {
                params.add(new Pair<String, String>("extra", feed.getExtra()));
            }
            // The three plan fields travel together or not at all. Plan id and template id must be
            // nonzero and the title must be non-blank after trimming. For example, plan id 5,
            // template 2 and title "  " trim to length 0, so no plan parameter is sent.
            if (0 != feed.getPlanId() && feed.getPlanTitle().trim().length() > 0 && 0 != feed.getPlanTempId()){
                BaseRequest.addToParames(params, "plan_id", feed.getPlanId() + "");
                BaseRequest.addToParames(params, "plan_title", feed.getPlanTitle() + "");
                BaseRequest.addToParames(params, "plan_temp_id", feed.getPlanTempId() + "");
            }

            if (null != feed.getSquareFeedId()) {
                BaseRequest.addToParames(params, "sf_id", feed.getSquareFeedId() + "");
            }
            // one "uid" param per distinct user of the type-1 extra items
            if (null != feed.getExtraObj()){
                // The HashSet drops repeated ids. Type-1 items for users 7, 7 and 9 give two uid
                // pairs, 7 and 9, and items of any other type are ignored.
                Set<Long> uids = new HashSet<Long>();
                for(ExtraItem item : feed.getExtraObj()){
                    if (item.getType() == 1) {
                        uids.add(item.getUserId());
                    }
                }
                for (Long uid : uids) {
                    params.add(new Pair<String, String>("uid", uid + ""));
                }
            }
        }
    }

    @Override
    public String getPath() {
        return "/dakaSt";
    }
}
