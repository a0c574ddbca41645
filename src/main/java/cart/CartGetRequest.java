/*
 * Request for the cart endpoint that sends no parameters of its own. prepareParams leaves the set
 * untouched, and getPath supplies the endpoint path.
 */
package cart;

import android.content.Context;

import app.api.mall.MallBaseRequest;
import app.model.Pair;

import java.util.Set;

public class CartGetRequest extends MallBaseRequest {

    public CartGetRequest(Context context) {
        super(context);
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
    }

    @Override
    public String getPath() {
        return "/cart/get";
    }
}
