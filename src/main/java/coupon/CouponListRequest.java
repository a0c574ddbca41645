/*
 * Request for the full coupon list. It adds no parameters, so the endpoint from getPath is all it
 * contributes.
 */
package coupon;

import android.content.Context;

import app.api.mall.MallBaseRequest;
import app.model.Pair;

import java.util.Set;

public class CouponListRequest extends MallBaseRequest {

    public CouponListRequest(Context context) {
        super(context);
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
    }

    @Override
    public String getPath() {
        return "/coupon/getAll";
    }
}
