/*
 * Creates a device order for a single product and payment method. Every value is optional:
 * prepareParams leaves out product_id and pay_way when they are null. It adds from and from_id
 * only for a nonzero source type, and never sends the feed keys that CreateOrderRequest sends.
 */
package app.api.deviceorder;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;
import app.net.api.shop.EcBaseRequest;

import com.talrizo.core.data.FromSource;

import java.util.Set;

public class CreateOrderWithDeviceRequest extends EcBaseRequest {
    Integer productId;
    FromSource fromInfo;
    Integer payWay;

    public CreateOrderWithDeviceRequest(Context ctx, FromSource fromInfo, Integer productId, Integer payWay) {
        super(ctx);
        this.fromInfo = fromInfo;
        this.productId = productId;
        this.payWay = payWay;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        if(productId != null)
            BaseRequest.addToParames(params, "product_id", "" + productId);

        if(payWay != null)
            BaseRequest.addToParames(params, "pay_way", "" + payWay);

        if(fromInfo != null && fromInfo.getFromType() != 0) {
            BaseRequest.addToParames(params, "from", "" + fromInfo.getFromType());
            // from_id needs both a nonzero type and a non-null id, so a null id sends from alone.
            if(fromInfo.getFromId() != null)
                BaseRequest.addToParames(params, "from_id", "" + fromInfo.getFromId());
        }
    }

    @Override
    public String getPath() {
        return "/orderWithDevice";
    }


}
