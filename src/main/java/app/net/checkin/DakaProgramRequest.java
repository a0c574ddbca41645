/*
 * Builds the parameter set for checking in a finished program session at "/dakaProgram". The feed
 * supplies the post content and ids. Round, mode, daily play count and three share flags come
 * through the constructor. Core text fields are added without any null or empty check, and nothing
 * is added when the feed is null.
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

public class DakaProgramRequest extends SnsRequestBase {


    /**
     * Each share flag is sent as "1" only when true; false sends no key at all.
     */
    private boolean shareWx;
    private boolean shareQzone;
    private boolean shareWeibo;

    /**
     * Numeric program values taken at construction and sent as decimal strings whenever the feed
     * is non-null.
     */
    private int programRound, programMode, programDailyPlayCount;

    private Feed info;

    public DakaProgramRequest(Context context, Feed feed, int programRound, int programMode, int programDailyPlayCount, boolean shareWx, boolean shareWeibo, boolean shareQzone) {
        super(context);
        this.info = feed;
        this.programRound = programRound;
        this.programMode = programMode;
        this.programDailyPlayCount = programDailyPlayCount;
        this.shareWx = shareWx;
        this.shareWeibo = shareWeibo;
        this.shareQzone = shareQzone;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> kps) {
        if(info!=null) {
            // content, image, image_desc, feel and uuid are added as they are, even when null or
            // empty.
            kps.add(new Pair<String, String>("content", info.getContent()));
            kps.add(new Pair<String, String>("image", info.getImage()));
            kps.add(new Pair<String, String>("image_desc", info.getImageDesc()));
            // Ids become strings through +"", so a zero id is still sent as "0".
            kps.add(new Pair<String, String>("program_id", info.getProgramId() + ""));
            kps.add(new Pair<String, String>("program_daily_id", info.getProgramDailyId() + ""));
            kps.add(new Pair<String, String>("feel", info.getFeel()));
            kps.add(new Pair<String, String>("uuid", info.getUuid()));
            kps.add(new Pair<String, String>("program_round", programRound + ""));
            // Mode and play count go through BaseRequest.addToParames rather than a direct Pair.
            BaseRequest.addToParames(kps, "program_mode",  programMode + "");
            BaseRequest.addToParames(kps, "program_daily_play_count",  programDailyPlayCount + "");

            if(info.getLat()!=null) kps.add(new Pair<String, String>("s_lat", info.getLat()+""));
            if(info.getLon()!=null) kps.add(new Pair<String, String>("s_lon", info.getLon()+""));
            // address, adcode and extra are checked only for null, so an empty string is still
            // sent.
            if(info.getAddress()!=null) kps.add(new Pair<String, String>("address", info.getAddress()));
            if(info.getAdcode()!=null) kps.add(new Pair<String, String>("s_adcode", info.getAdcode()+""));
            if (info.getPriv() != null) kps.add(new Pair<String, String>("priv", info.getPriv() + ""));
            if (info.getExtra() != null)
                kps.add(new Pair<String, String>("extra", info.getExtra()));
            // The plan triple is all-or-nothing: both ids must be non-zero and the title
            // non-blank.
            if (info.getPlanId() != 0 && info.getPlanTitle().trim().length() > 0 && info.getPlanTempId() != 0) {
                BaseRequest.addToParames(kps, "plan_id", info.getPlanId() + "");
                BaseRequest.addToParames(kps, "plan_title", info.getPlanTitle() + "");
                BaseRequest.addToParames(kps, "plan_temp_id", info.getPlanTempId() + "");
            }
            if (info.getExtraObj() != null) {
                // Each distinct tagged user id becomes one "uid" entry, and only items of type 1
                // count.
                Set<Long> uids = new HashSet<>();
                for (ExtraItem item : info.getExtraObj()) {
                    if (item.getType() == 1) uids.add(item.getUserId());
                }
                for (Long uid : uids) {
                    kps.add(new Pair<String, String>("uid", uid + ""));
                }
            }
            // With shareWx true, shareWeibo false and shareQzone true, only share_wx=1 and
            // share_qzone=1 are added.
            if (shareWx) BaseRequest.addToParames(kps, "share_wx", "1");
            if (shareWeibo) BaseRequest.addToParames(kps, "share_weibo", "1");
            if (shareQzone) BaseRequest.addToParames(kps, "share_qzone", "1");
        }
    }

    @Override
    public String getPath() {
        return "/dakaProgram";
    }
}
