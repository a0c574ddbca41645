/*
 * Sends QQ sign-in data to "/qqLogin": the QQ id plus the profile fields username, avatar, sign,
 * gender and adcode, all taken as strings at construction.
 */
package app.request.account;

import android.content.Context;

import app.model.Pair;
import app.net.base.AuthServiceRequest;

import java.util.Set;

public class QqLoginRequest extends AuthServiceRequest {

    private String qqId;
    private String adcode, avatar, gender, sign, username;

    /**
     * The parameter order differs from the field declaration order: callers pass qqId, username,
     * avatar, sign, gender, then adcode.
     */
    public QqLoginRequest(Context context, String qqId, String username, String avatar, String sign, String gender, String adcode) {
        super(context);
        this.qqId = qqId;
        this.username = username;
        this.avatar = avatar;
        this.sign = sign;
        this.gender = gender;
        this.adcode = adcode;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        // Each of the six values is added only when non-null, so a request built with only qqId
        // and username sends just "qq_id" and "username".
        if (qqId != null)
            params.add(new Pair<String, String>("qq_id", this.qqId));
        if (username != null)
            params.add(new Pair<String, String>("username", this.username));
        if (avatar!= null)
            params.add(new Pair<String, String>("avatar", this.avatar));
        if (sign!= null)
            params.add(new Pair<String, String>("sign", this.sign));
        if (gender!= null)
            params.add(new Pair<String, String>("gender", this.gender));
        if (adcode!= null)
            params.add(new Pair<String, String>("adcode", this.adcode));
    }

    @Override
    public String getPath() {
        return "/qqLogin";
    }

}
