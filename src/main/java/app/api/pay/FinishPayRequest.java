/*
 * Reports a completed payment for an order. prepareParams packs the order id, payment method,
 * amount, transaction account and transaction number into a PayRecord and serializes it to JSON.
 * It then sends that JSON, RSA-encrypted with the key given at construction, as the single params
 * value.
 */
package app.api.pay;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.PayRecord;
import app.model.Pair;
import app.net.api.shop.EcBaseRequest;

import com.talrizo.core.util.CryptoUtils;
import com.talrizo.core.util.JsonUtil;

import java.math.BigDecimal;
import java.util.Set;

public class FinishPayRequest extends EcBaseRequest {
    String rsaKey;
    long orderId;
    int payWay;
    String transactionNo;
    String transactionAccount;
    BigDecimal payMoney;

    public FinishPayRequest(Context ctx, String rsaKey, long orderId, int payWay, String transactionNo, String transactionAccount, BigDecimal payMoney) {
        super(ctx);
        this.rsaKey = rsaKey;
        this.orderId = orderId;
        this.payWay = payWay;
        this.transactionNo = transactionNo;
        this.transactionAccount = transactionAccount;
        this.payMoney = payMoney;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        try {
            PayRecord payRecord = new PayRecord();
            payRecord.setOrderId(orderId);
            payRecord.setPayWay(payWay);
            payRecord.setPayMoney(payMoney);
            payRecord.setTransactionAccount(transactionAccount);
            payRecord.setTransactionNo(transactionNo);

            String content = JsonUtil.toJson(payRecord);

            // The JSON is encoded as UTF-8 before encryption, so the encrypted bytes do not depend
            // on the device's default charset.
            BaseRequest.addToParames(params, "params", "" + CryptoUtils.rsaEncrypt(this.rsaKey, content.getBytes("utf-8"), true));
        }
        catch(Exception e) {
            // Any failure in serialization or encryption surfaces as an unchecked exception from
            // prepareParams instead of a request sent without params.
            throw new RuntimeException("Could not build finish-pay params", e);
        }
    }

    @Override
    public String getPath() {
        return "/finishPay";
    }
}
