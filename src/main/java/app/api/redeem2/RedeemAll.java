/*
 * Sends a code and its type to "/redeemAll", adding "code" and "type" to the set as Pairs directly
 * instead of through BaseRequest.addToParames.
 */
package app.api.redeem2;

import android.content.Context;

import app.model.Pair;
import app.net.base.AuthServiceRequest;

import java.util.Set;

public class RedeemAll extends AuthServiceRequest {

    private String code;
    private String type;

    public RedeemAll(Context context, String code, String type) {
        super(context);
        this.code = code;
        this.type = type;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        // No null or empty check is made here on either value.
        params.add(new Pair<String, String>("code", code));
        params.add(new Pair<String, String>("type", type));
    }

    @Override
    public String getPath() {
        return "/redeemAll";
    }
}
