/*
 * Builds the parameters for a share-life check-in at "/dakaShareLife". Only uuid is sent without
 * condition, and a null feed yields an empty set. Text fields must be non-empty, priv and
 * coordinates non-null, plan fields come as a group, and tagged users become repeated "uid"
 * entries.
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
 * 分享生活打卡
 */
public class DakaShareLifeRequest extends SnsRequestBase {
   /**
    * The only input; when it is null, prepareParams returns at once and adds nothing.
    */
   private Feed info;

    public DakaShareLifeRequest(Context context, Feed info) {
        super(context);
        this.info = info;
    }

    @Override
    protected void prepareParams(Set<Pair<String,String>> kps) {
        if(info==null) return;
        kps.add(new Pair<String, String>("uuid", info.getUuid()));
        // Null or empty text is left out, so the server never receives "".
        if(info.getContent()!=null&&info.getContent().length()>0) kps.add(new Pair<String, String>("content", info.getContent()+""));
        if(info.getImage()!=null&&info.getImage().length()>0) kps.add(new Pair<String, String>("image", info.getImage()+""));
        if(info.getImageDesc()!=null&&info.getImageDesc().length()>0) kps.add(new Pair<String, String>("image_desc", info.getImageDesc()+""));
        if(info.getAddress()!=null&&info.getAddress().length()>0) kps.add(new Pair<String, String>("address", info.getAddress()+""));
        // priv, lat and lon need only be non-null, so a zero value is still sent.
        if(info.getPriv()!=null) kps.add(new Pair<String, String>("priv", info.getPriv()+""));
        if(info.getExtra()!=null&&info.getExtra().length()>0) kps.add(new Pair<String, String>("extra", info.getExtra()+""));
        if(info.getAdcode()!=null&&info.getAdcode().length()>0) kps.add(new Pair<String, String>("s_adcode", info.getAdcode()+""));
        if(info.getLat()!=null) kps.add(new Pair<String, String>("s_lat", info.getLat()+""));
        if(info.getLon()!=null) kps.add(new Pair<String, String>("s_lon", info.getLon()+""));

        // Plan id 3 with template id 0 and title "Run" sends no plan value, since both ids must be
        // non-zero.
        if(info.getPlanId()!=0&&info.getPlanTitle().trim().length()>0&&info.getPlanTempId()!=0) {
            BaseRequest.addToParames(kps, "plan_id", info.getPlanId()+"");
            BaseRequest.addToParames(kps, "plan_title", info.getPlanTitle()+"");
            BaseRequest.addToParames(kps, "plan_temp_id", info.getPlanTempId()+"");
        }
        if(info.getExtraObj()!=null) {
            // Repeated user ids from type-1 items are sent once each.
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
        return "/dakaShareLife";
    }
}
