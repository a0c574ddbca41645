/*
 * Builds the parameters for a video check-in sent to "/dakaVideo". Text, image, video id, feel and
 * uuid come from the Feed, and the play count comes from the constructor. prepareParams follows
 * the post check-in layout but adds video_id, feel and video_play_count in place of the training
 * fields, and has no sf_id entry. With a null feed, not even the play count is added, because
 * every step sits inside the null check.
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

public class CheckInVideoRequest extends SnsRequestBase{

    private Feed feed;
    /**
     * Supplied separately rather than read from the feed, and sent as video_play_count.
     */
    private int playCount;
    public CheckInVideoRequest(Context context, Feed feed, int playCount) {
        super(context);
        this.feed = feed;
        this.playCount = playCount;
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

            // video_id, feel and uuid are added unconditionally, unlike the location fields that
            // follow.
            params.add(new Pair<String, String>("video_id", feed.getVideoId() + ""));

            params.add(new Pair<String, String>("feel", feed.getFeel()));
            params.add(new Pair<String, String>("uuid", feed.getUuid()));

            BaseRequest.addToParames(params, "video_play_count", playCount + "");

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
            // Plan fields go out as a group only when plan id and template id are nonzero and the
            // trimmed title is non-empty.
            if (0 != feed.getPlanId() && feed.getPlanTitle().trim().length() > 0 && 0 != feed.getPlanTempId()){
                BaseRequest.addToParames(params, "plan_id", feed.getPlanId() + "");
                BaseRequest.addToParames(params, "plan_title", feed.getPlanTitle() + "");
                BaseRequest.addToParames(params, "plan_temp_id", feed.getPlanTempId() + "");
            }
            // one "uid" param per distinct user of the type-1 extra items
            if (null != feed.getExtraObj()){
                // Repeated user ids collapse in the HashSet, so type-1 items for users 3, 3 and 4
                // yield two uid pairs.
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
        return "/dakaVideo";
    }
}
