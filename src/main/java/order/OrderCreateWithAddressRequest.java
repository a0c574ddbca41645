/*
 * Creates an order from cart entries through the with-address command. The entries are serialized
 * when prepareParams runs, a hidden flag is sent only when set, and the address fields name,
 * mobile and detail are always sent as empty strings.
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

public class OrderCreateWithAddressRequest extends MallRequest {

    List<Cart.CartEntry> entries;

    boolean hidden;

    public OrderCreateWithAddressRequest(Context context, List<Cart.CartEntry> entries, boolean hidden) {
        super(context);
        this.entries = entries;
        this.hidden = hidden;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        BaseRequest.addToParames(params, "entry", JsonUtil.toJson(entries));
        // Sent as "1" when true and omitted when false, so the value "0" is never sent.
        if(this.hidden){
            BaseRequest.addToParames(params, "hidden", "1");
        }

        BaseRequest.addToParames(params, "name", "");
        BaseRequest.addToParames(params, "mobile", "");
        BaseRequest.addToParames(params, "detail", "");
    }

    @Override
    public String getPath() {
        return "/order/cmd/createWithAddress";
    }
}
