/*
 * Builds the parameters for a general check-in at "/daka", adding an optional timer title to the
 * usual feed fields. The feed must be non-null, because prepareParams reads it without a check.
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

public class DakaRequest extends SnsRequestBase {

    /**
     * Optional; sent only when it holds non-whitespace text.
     */
    private String timerTitle;
    private Feed info;

    public DakaRequest(Context context, Feed feed, String timerTitle) {
        super(context);
        this.info = feed;
        this.timerTitle = timerTitle;
    }

    @Override
    protected void prepareParams(Set<Pair<String,String>> kps) {
        // There is no null guard, so a null info throws NullPointerException here.
        kps.add(new Pair<String, String>("content", info.getContent()));
        kps.add(new Pair<String, String>("image", info.getImage()));
        kps.add(new Pair<String, String>("image_desc", info.getImageDesc()));
        kps.add(new Pair<String, String>("feel", info.getFeel()));
        kps.add(new Pair<String, String>("uuid", info.getUuid()));
        // Location values are checked only for null, so an empty adcode or address is still sent.
        if(info.getLon()!=null) kps.add(new Pair<String, String>("s_lon", info.getLon()+""));
        if(info.getLat()!=null) kps.add(new Pair<String, String>("s_lat", info.getLat()+""));
        if(info.getAdcode()!=null) kps.add(new Pair<String, String>("s_adcode", info.getAdcode()+""));
        if(info.getAddress()!=null) kps.add(new Pair<String, String>("address", info.getAddress()));
        // Blank titles such as "   " are skipped, and a title that passes is sent untrimmed.
        if(timerTitle!=null&&timerTitle.trim().length()>0) BaseRequest.addToParames(kps, "timer_title", timerTitle+"");
        if(info.getPriv()!=null) kps.add(new Pair<String, String>("priv", info.getPriv()+""));
        if(info.getExtra()!=null) kps.add(new Pair<String, String>("extra", info.getExtra()));
        // Plan values go out together only when both ids are non-zero and the title is non-blank.
        if(info.getPlanId()!=0&&info.getPlanTitle().trim().length()>0&&info.getPlanTempId()!=0) {
            BaseRequest.addToParames(kps, "plan_id", info.getPlanId()+"");
            BaseRequest.addToParames(kps, "plan_title", info.getPlanTitle()+"");
            BaseRequest.addToParames(kps, "plan_temp_id", info.getPlanTempId()+"");
        }
        if(info.getExtraObj()!=null) {
            // The set keeps each tagged user id once, and items of any type other than 1 are
            // ignored.
            Set<Long> uids = new HashSet<>();
            for(ExtraItem item : info.getExtraObj()) {
                if(item.getType()==1) uids.add(item.getUserId());
            }
            for(Long uid : uids) {
                kps.add(new Pair<String, String>("uid", uid+""));
            }
        }
    }

    @Override
    public String getPath() {
        return "/daka";
    }
}
