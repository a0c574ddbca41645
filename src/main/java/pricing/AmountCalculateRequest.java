/*
 * Asks the amount-calculation endpoint to price a collection of cart entries, with an optional
 * coupon, province and city. The entries are JSON-encoded in the constructor, and prepareParams
 * adds each of the four values only when it is non-null.
 */
package pricing;

import android.content.Context;

import app.api.mall.MallRequest;
import app.cache.store.BaseRequest;
import app.model.Pair;

import com.talrizo.core.bean.shop.Cart;
import com.talrizo.core.util.JsonUtil;

import java.util.Collection;
import java.util.Set;

public class AmountCalculateRequest extends MallRequest {

    String entries;

    Integer couponId;

    String province;
    String city;

    /**
     * Accepts any Collection of entries, and serializes it here so that later changes to it are
     * not seen.
     */
    public AmountCalculateRequest(Context context, Collection<Cart.CartEntry> entries, Integer couponId, String province, String city) {
        super(context);
        this.entries = JsonUtil.toJson(entries);
        this.couponId = couponId;
        this.province = province;
        this.city = city;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        if(this.entries != null){
            BaseRequest.addToParames(params, "entry", this.entries);
        }
        if(couponId != null){
            // The null check keeps a missing coupon out rather than sending the text "null". For
            // example, 12 is sent as "12".
            BaseRequest.addToParames(params, "coupon_id", ""+couponId);
        }
        if(this.province != null){
            BaseRequest.addToParames(params, "province", this.province);
        }
        if(this.city != null){
            BaseRequest.addToParames(params, "city", this.city);
        }
    }

    @Override
    public String getPath() {
        return "/amount/calculate";
    }
}
