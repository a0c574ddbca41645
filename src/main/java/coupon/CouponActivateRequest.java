/*
 * Activates a coupon by its numeric id, which prepareParams sends as decimal text under
 * "coupon_id".
 */
package coupon;

import android.content.Context;

import app.api.mall.MallRequest;
import app.cache.store.BaseRequest;
import app.model.Pair;

import java.util.Set;

public class CouponActivateRequest extends MallRequest {

    int couponId;

    public CouponActivateRequest(Context context, int couponId) {
        super(context);
        this.couponId = couponId;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        // Concatenating with an empty string turns the int into text, so 42 is sent as "42".
        // Because an int cannot be absent, a zero id is sent as "0".
        BaseRequest.addToParames(params, "coupon_id", ""+this.couponId);
    }

    @Override
    public String getPath() {
        return "/coupon/activate";
    }
}
