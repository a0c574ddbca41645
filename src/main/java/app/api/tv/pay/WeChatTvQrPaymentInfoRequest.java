/*
 * Shop-side request for /getWeChatTvQrPaymentInfo_Platform with a required order id and an
 * optional price and subject.
 */
package app.api.tv.pay;

import android.content.Context;

import app.net.api.shop.EcBaseRequest;
import app.model.Pair;
import app.cache.store.BaseRequest;

import java.math.BigDecimal;
import java.util.Set;

public class WeChatTvQrPaymentInfoRequest extends EcBaseRequest {

    long orderId;
    BigDecimal price;
    String subject;

    public WeChatTvQrPaymentInfoRequest(Context context, long orderId, BigDecimal price, String subject) {
        super(context);
        this.orderId = orderId;
        this.price = price;
        this.subject = subject;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> parames) {
        BaseRequest.addToParames(parames, "order_id", ""+orderId);

        // A null price is left out. Otherwise the BigDecimal text is sent with its scale kept, so
        // 9.90 stays 9.90.
        if(this.price!=null){
            BaseRequest.addToParames(parames, "price", ""+this.price);
        }

        // A null subject is omitted, while an empty subject is still sent as an empty value.
        if(this.subject!=null){
            BaseRequest.addToParames(parames, "subject", ""+this.subject);
        }

    }

    @Override
    public String getPath() {
        return "/getWeChatTvQrPaymentInfo_Platform";
    }
}
