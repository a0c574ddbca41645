/*
 * Shop-side request for /getAppRewardOrderPaymentInfo that sends the recipient id, amount and
 * payment way, plus the recipient name when it is known.
 */
package app.api.reward;

import android.content.Context;

import app.net.api.shop.EcBaseRequest;
import app.model.Pair;
import app.cache.store.BaseRequest;

import java.math.BigDecimal;
import java.util.Set;

public class AppRewardOrderPaymentInfoRequest extends EcBaseRequest {

    long toUserId;
    BigDecimal payMoney;
    int payWay;
    String toUserName;

    public AppRewardOrderPaymentInfoRequest(Context context, long toUserId, BigDecimal payMoney, int payWay, String toUserName) {
        super(context);
        this.toUserId = toUserId;
        this.payMoney = payMoney;
        this.payWay = payWay;
        this.toUserName = toUserName;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> parames) {
        // Three name/value pairs go in one call. payMoney must not be null, since toString is
        // called on it. Its text keeps the BigDecimal scale, so 5.00 is sent as 5.00, not 5.
        BaseRequest.addToParames(parames, "to_user_id", "" + toUserId, "pay_money", payMoney.toString(), "pay_way", "" + payWay);
        // A null name leaves to_user_name out, while an empty string is still sent.
        if(toUserName != null){
            BaseRequest.addToParames(parames, "to_user_name", toUserName);
        }

    }

    @Override
    public String getPath() {
        return "/getAppRewardOrderPaymentInfo";
    }
}
