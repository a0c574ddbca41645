/*
 * Requests QR payment information for a device order. The constructor takes price, subject and
 * pixel width in a different order from the field declarations. prepareParams always sends
 * device_order_id and adds price, subject and width_px only when they are non-null.
 */
package app.api.pay.alipay;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;
import app.net.api.shop.EcBaseRequest;

import java.math.BigDecimal;
import java.util.Set;

public class AlipayWebQrPaymentInfoRequest extends EcBaseRequest {
    long deviceOrderId;
    Integer widthPx;
    String subject;
    BigDecimal price;
    public AlipayWebQrPaymentInfoRequest(Context ctx, long deviceOrderId, BigDecimal price, String subject, Integer widthPx) {
        super(ctx);
        this.deviceOrderId = deviceOrderId;
        this.widthPx = widthPx;
        this.subject = subject;
        this.price = price;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        BaseRequest.addToParames(params, "device_order_id", "" + deviceOrderId);
        // Concatenation uses BigDecimal's toString, so a price of 9.90 is sent as "9.90" with its
        // scale kept.
        if(price != null)
            BaseRequest.addToParames(params, "price", "" + price);
        if(subject != null)
            BaseRequest.addToParames(params, "subject", "" + subject);
        if(widthPx != null)
            BaseRequest.addToParames(params, "width_px", "" + widthPx);
    }

    @Override
    public String getPath() {
        return "/getAlipayWebQrPaymentInfoWithDeviceOrder";
    }
}
