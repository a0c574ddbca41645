/*
 * Asks the coupon-match endpoint about a set of cart entries and an optional coupon. The entries
 * are turned into JSON once, in the constructor, and prepareParams sends each value only when it
 * is present.
 */
package coupon;

import android.content.Context;

import app.api.mall.MallRequest;
import app.cache.store.BaseRequest;
import app.model.Pair;

import com.talrizo.core.bean.shop.Cart;
import com.talrizo.core.util.JsonUtil;

import java.util.List;
import java.util.Set;

public class CouponMatchRequest extends MallRequest {

    Integer coupon;

    String entries;

    public CouponMatchRequest(Context context, List<Cart.CartEntry> entries, Integer coupon) {
        super(context);
        // Serialized here, so later edits to the caller's list do not change this request.
        this.entries = JsonUtil.toJson(entries);
        this.coupon = coupon;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        // Left out when toJson yields null or text of length zero.
        if(this.entries != null && this.entries.length()>0) {
            BaseRequest.addToParames(params, "entry", this.entries);
        }
        // Checked first because concatenating a null Integer would produce the text "null".
        if(this.coupon != null) {
            BaseRequest.addToParames(params, "coupon", this.coupon + "");
        }
    }

    @Override
    public String getPath() {
        return "/coupon/match";
    }
}
