package app.api.response;

/**
 * Alipay web QR payment info for a device order: the page URL that shows the QR code.
 */
public class AliQrPaymentResponse extends BaseResponse {

    /**
     * Null when the reply carries no URL. Nothing here checks its format.
     */
    private String payUrl;

    public String getPayUrl() {
        return this.payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }
}
