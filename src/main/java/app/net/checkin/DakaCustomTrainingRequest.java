/*
 * Builds the parameter set for a custom-training check-in post to "/dakaCustomTraining" from a
 * Feed. The base request calls prepareParams to fill the set and getPath to get the endpoint. Text
 * fields are sent only when non-empty, and plan fields travel as a group. Tagged users become
 * repeated "uid" entries.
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

/**
 * 自定义训练打卡
 */
public class DakaCustomTrainingRequest extends SnsRequestBase {
   /**
    * Source of every parameter; when it is null, no parameters are added at all.
    */
   private Feed info;

    public DakaCustomTrainingRequest(Context context, Feed info) {
        super(context);
        this.info = info;
    }

    @Override
    protected void prepareParams(Set<Pair<String,String>> kps) {
        // A null feed leaves the set empty rather than failing.
        if(info==null) return;
        // Once a feed exists, uuid is the one value that is always sent.
        kps.add(new Pair<String, String>("uuid", info.getUuid()));
        // Each optional text field is skipped when null or empty, so "" is never sent; the +""
        // only yields a String.
        if(info.getContent()!=null&&info.getContent().length()>0) kps.add(new Pair<String, String>("content", info.getContent()+""));
        if(info.getImage()!=null&&info.getImage().length()>0) kps.add(new Pair<String, String>("image", info.getImage()+""));
        if(info.getImageDesc()!=null&&info.getImageDesc().length()>0) kps.add(new Pair<String, String>("image_desc", info.getImageDesc()+""));
        if(info.getAddress()!=null&&info.getAddress().length()>0) kps.add(new Pair<String, String>("address", info.getAddress()+""));
        if(info.getFeel()!=null&&info.getFeel().length()>0) kps.add(new Pair<String, String>("feel", info.getFeel()+""));
        // priv, lat and lon are checked only for null, so a zero value is still sent.
        if(info.getPriv()!=null) kps.add(new Pair<String, String>("priv", info.getPriv()+""));
        if(info.getExtra()!=null&&info.getExtra().length()>0) kps.add(new Pair<String, String>("extra", info.getExtra()+""));
        if(info.getAdcode()!=null&&info.getAdcode().length()>0) kps.add(new Pair<String, String>("s_adcode", info.getAdcode()+""));
        if(info.getTrainingType()!=null&&info.getTrainingType().length()>0) kps.add(new Pair<String, String>("training_type", info.getTrainingType()+""));
        if(info.getTrainingVolume()!=null&&info.getTrainingVolume().length()>0) kps.add(new Pair<String, String>("training_volume", info.getTrainingVolume()+""));
        if(info.getLat()!=null) kps.add(new Pair<String, String>("s_lat", info.getLat()+""));
        if(info.getLon()!=null) kps.add(new Pair<String, String>("s_lon", info.getLon()+""));

        // All three plan values are sent together or not at all. Plan id and template id must be
        // non-zero and the title non-blank, so id 12 with title "  " sends none.
        if(info.getPlanId()!=0&&info.getPlanTitle().trim().length()>0&&info.getPlanTempId()!=0) {
            BaseRequest.addToParames(kps, "plan_id", info.getPlanId()+"");
            BaseRequest.addToParames(kps, "plan_title", info.getPlanTitle()+"");
            BaseRequest.addToParames(kps, "plan_temp_id", info.getPlanTempId()+"");
        }
        if(info.getExtraObj()!=null) {
            // A HashSet drops repeated ids. Items [type 1 uid 5, type 1 uid 5, type 2 uid 7] yield
            // a single "uid"=5, and entries come out in no fixed order.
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
        return "/dakaCustomTraining";
    }
}
