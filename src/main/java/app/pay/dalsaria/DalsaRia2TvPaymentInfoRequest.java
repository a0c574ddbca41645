package app.pay.dalsaria;

import android.content.Context;

import app.model.Pair;
import app.cache.store.BaseRequest;
import app.net.api.shop.EcBaseRequest;

import java.util.Set;

/**
 * A second DalsaRia request, separate from DalsaRiaTvPaymentInfoRequest, with its own path. Only the
 * order id is sent.
 */
public class DalsaRia2TvPaymentInfoRequest extends EcBaseRequest {
    long orderId;
    public DalsaRia2TvPaymentInfoRequest(Context context,  long orderId) {
        super(context);
        this.orderId = orderId;
    }
    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        // Concatenation turns the id into text, e.g. 7 becomes "7".
        BaseRequest.addToParames(params, "order_id", orderId+"");
    }

    @Override
    public String getPath() {
        return "/getDangBei2TvPaymentInfo";
    }

}
