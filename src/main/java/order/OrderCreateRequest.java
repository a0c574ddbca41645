/*
 * Builds an order-creation command from cart entries plus an optional address, coupon, payment
 * method and remark. The entries are JSON-encoded in the constructor. prepareParams always sends
 * the entries and the payment method, and adds the other three values only when they carry
 * something.
 */
package order;

import android.content.Context;

import app.api.mall.MallRequest;
import app.cache.store.BaseRequest;
import app.model.Pair;

import com.talrizo.core.bean.shop.Cart;
import com.talrizo.core.util.JsonUtil;

import java.util.List;
import java.util.Set;

public class OrderCreateRequest extends MallRequest {

    String entries;

    Integer addressId;

    // 支付途径
    String payWay;

    String remark;

    Integer couponId;

    public OrderCreateRequest(Context context, List<Cart.CartEntry> entries, Integer couponId, Integer addressId, String payWay, String remark) {
        super(context);
        // Serialized at construction, so the request keeps a snapshot of the list as it was then.
        this.entries = JsonUtil.toJson(entries);
        this.couponId = couponId;
        this.addressId = addressId;
        this.payWay = payWay;
        this.remark = remark;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        // The four-argument form adds two key-value pairs in one call: "entry" and "pay_way".
        BaseRequest.addToParames(params, "entry", entries, "pay_way", this.payWay);
        if(this.addressId != null) {
            BaseRequest.addToParames(params, "address_id", "" + this.addressId);
        }
        if(couponId != null) {
            BaseRequest.addToParames(params, "coupon_id", "" + this.couponId);
        }
        // Blank remarks are dropped: "  " is skipped, while " note " is sent untrimmed.
        if(this.remark != null && this.remark.trim().length()>0) {
            BaseRequest.addToParames(params, "remark", this.remark);
        }
    }

    @Override
    public String getPath() {
        return "/order/cmd/create";
    }
}
