/*
 * Redeems a coupon identified by a code string, which is sent under the key "code".
 */
package coupon;

import android.content.Context;

import app.api.mall.MallRequest;
import app.cache.store.BaseRequest;
import app.model.Pair;

import java.util.Set;

public class CouponRedeemRequest extends MallRequest {

    String code;

    public CouponRedeemRequest(Context context, String code) {
        super(context);
        this.code = code;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        // Concatenation means a null code is sent as the text "null" rather than being left out.
        BaseRequest.addToParames(params, "code", ""+this.code);
    }

    @Override
    public String getPath() {
        return "/coupon/redeem";
    }
}
