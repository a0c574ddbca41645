/*
 * Submits a redeem code as the code parameter, with the loading flag turned off in the
 * constructor.
 */
package app.api.redeem;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;
import app.net.api.shop.EcBaseRequest;

import java.util.Set;

public class RedeemCodeRequest extends EcBaseRequest {
    String code;

    public RedeemCodeRequest(Context ctx, String code) {
        super(ctx);
        setLoading(false);
        this.code = code;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        // Unlike the other requests here, the value is passed without string concatenation, so a
        // null code is handed on as null rather than as "null".
        BaseRequest.addToParames(params, "code", code);
    }

    @Override
    public String getPath() {
        return "/redeemCode";
    }
}
