/*
 * Sends cart entries to the cart-set endpoint as a single JSON-encoded "entry" parameter.
 */
package cart;

import android.content.Context;

import app.api.mall.MallRequest;
import app.cache.store.BaseRequest;
import app.model.Pair;

import com.talrizo.core.bean.shop.Cart;
import com.talrizo.core.util.JsonUtil;

import java.util.List;
import java.util.Set;

public class CartSetRequest extends MallRequest {

    /**
     * Stored by reference and serialized only when prepareParams runs, so changes made to the
     * caller's list after construction are included in what is sent.
     */
    List<Cart.CartEntry> entries;

    public CartSetRequest(Context context, List<Cart.CartEntry> entries) {
        super(context);
        this.entries = entries;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        BaseRequest.addToParames(params, "entry", JsonUtil.toJson(entries));
    }

    @Override
    public String getPath() {
        return "/cart/set";
    }
}
