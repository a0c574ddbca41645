/*
 * Authenticated request to /bindWithOldUser that attaches third-party identities and profile
 * fields to the existing account given by oldUserId. old_user_id is sent every time. Every other
 * field is added only when it is non-null, and the WeChat ids are added only as a group.
 */
package app.request.account;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;
import app.net.base.AuthServiceRequest;

import java.util.Set;

public class BindWithOldUserRequest extends AuthServiceRequest {

    long oldUserId;
    String sinaId;
    String wxId;
    String wxOpenId;
    String wxUnionId;
    String qqId;
    String username;
    String avatar;
    String sign;
    Integer gender;

    public BindWithOldUserRequest(Context context, long oldUserId, String sinaId, String wxId,
    		String wxOpenId, String wxUnionId, String qqId, String username, String avatar, String sign,
    		Integer gender) {
        super(context);
        this.oldUserId = oldUserId;
        this.sinaId = sinaId;
        this.wxId = wxId;
        this.wxOpenId = wxOpenId;
        this.wxUnionId = wxUnionId;
        this.qqId = qqId;
        this.username = username;
        this.avatar = avatar;
        this.sign = sign;
        this.gender = gender;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        // oldUserId is a primitive long, so it always has a value; 0 is sent as "0".
        BaseRequest.addToParames(params,"old_user_id", "" + oldUserId);
        if(sinaId != null)
            BaseRequest.addToParames(params,"sina_id", sinaId);
        // The WeChat ids are sent only when both the open id and the union id are present. A wxId
        // given without them is dropped.
        if(wxOpenId!=null && wxUnionId!=null) {
            // A missing wxId falls back to the union id. This overwrites the field, so a later
            // prepareParams call sees the substituted value.
            if(wxId == null)
            	wxId = wxUnionId;
            BaseRequest.addToParames(params,"wx_id", wxId);
            BaseRequest.addToParames(params,"wx_open_id", wxOpenId);
            BaseRequest.addToParames(params,"wx_union_id", wxUnionId);
        }
        if(qqId != null)
            BaseRequest.addToParames(params,"qq_id",qqId);

        if(username != null)
            BaseRequest.addToParames(params,"username",username);
        if(avatar != null)
            BaseRequest.addToParames(params,"avatar",avatar);
        if(sign != null)
            BaseRequest.addToParames(params,"sign",sign);
        // gender is boxed so that null can mean "unset"; 1 becomes "1".
        if(gender != null)
            BaseRequest.addToParames(params,"gender",""+gender);
    }

    @Override
    public String getPath() {
        return "/bindWithOldUser";
    }
}
