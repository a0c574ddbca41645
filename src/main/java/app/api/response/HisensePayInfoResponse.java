/*
 * Carries three strings the server returns for one vendor payment of a device order.
 * PaymentManager.requestHisensePaymentInfo parses the reply into this class and passes it to the
 * caller's callback unchanged, so nothing here checks or derives a value.
 */
package app.api.response;

/**
 * Hisense payment info for a device order, handed to the Hisense pay screen.
 */
public class HisensePayInfoResponse extends BaseResponse {

    private String paymentMD5Key;
    private String outTradeNo;
    private String notifyUrl;

    public String getPaymentMD5Key() {
        return this.paymentMD5Key;
    }

    public String getOutTradeNo() {
        return this.outTradeNo;
    }

    public String getNotifyUrl() {
        return this.notifyUrl;
    }

    public void setPaymentMD5Key(String paymentMD5Key) {
        this.paymentMD5Key = paymentMD5Key;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }
}
