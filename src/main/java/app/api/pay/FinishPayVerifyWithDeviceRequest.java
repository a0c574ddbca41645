/*
 * Asks the server to verify a device-order payment using the amount and transaction details the
 * client holds. The device order id is always sent. The money and transaction fields are added
 * only when they are present.
 */
package app.api.pay;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;
import app.net.api.shop.EcBaseRequest;

import java.math.BigDecimal;
import java.util.Set;

public class FinishPayVerifyWithDeviceRequest extends EcBaseRequest {
    long deviceOrderId;
    BigDecimal payMoney;
    String transactionAccount;
    String transactionNo;

    public FinishPayVerifyWithDeviceRequest(Context ctx, long deviceOrderId,  BigDecimal payMoney, String transactionAccount, String transactionNo) {
        super(ctx);

        this.deviceOrderId = deviceOrderId;
        this.payMoney = payMoney;
        this.transactionAccount = transactionAccount;
        this.transactionNo = transactionNo;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        BaseRequest.addToParames(params, "device_order_id", "" + deviceOrderId);
        if(payMoney != null)
            BaseRequest.addToParames(params, "pay_money", payMoney.toString());
        // Account or number strings made only of whitespace are skipped, but other strings are
        // sent untrimmed. For example, " ab" goes out as " ab", while "  " is left out.
        if(transactionAccount != null && transactionAccount.trim().length() > 0)
            BaseRequest.addToParames(params, "t_account", transactionAccount);
        if(transactionNo != null && transactionNo.trim().length() > 0)
            BaseRequest.addToParames(params, "t_no", transactionNo);
    }

    @Override
    public String getPath() {
        return "/finishPayVerifyWithDevice";
    }
}
