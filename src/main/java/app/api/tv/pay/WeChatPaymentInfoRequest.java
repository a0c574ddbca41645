/*
 * Shop-side request for /getWeChatPaymentInfo that sends the order id and, when the device reports
 * one, its local IP address as clientIp.
 */
package app.api.tv.pay;

import android.content.Context;

import app.net.api.shop.EcBaseRequest;
import app.model.Pair;
import app.cache.store.BaseRequest;

import com.talrizo.core.util.DeviceInfo;

import java.util.Set;

public class WeChatPaymentInfoRequest extends EcBaseRequest {

    long orderId;

    public WeChatPaymentInfoRequest(Context context, long orderId) {
        super(context);
        this.orderId = orderId;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> parames) {
        // The order id is always sent, as decimal text.
        BaseRequest.addToParames(parames, "order_id", ""+orderId);

        String localIp = DeviceInfo.getLocalIpAddress();
        // A null, empty or whitespace-only address leaves clientIp out, so the request still goes
        // out with just order_id.
        if(localIp!=null&&localIp.trim().length()>0) {
            BaseRequest.addToParames(parames, "clientIp", DeviceInfo.getLocalIpAddress());
        }
    }

    @Override
    public String getPath() {
        return "/getWeChatPaymentInfo";
    }
}
