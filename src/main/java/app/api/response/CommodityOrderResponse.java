/*
 * Response for a commodity payment order, carrying the commodity id, a notify URL and an out trade
 * number as plain strings that are set and read unchanged.
 */
package app.api.response;

/**
 * 商品支付
 *
 */
public class CommodityOrderResponse extends BaseResponse {

    private String commodityId;
    private String notifyUrl;
    /**
     * Every field is a String left null until its setter runs.
     */
    private String outTradeNo;

    public String getCommodityId() {
        return this.commodityId;
    }

    public String getNotifyUrl() {
        return this.notifyUrl;
    }

    public String getOutTradeNo() {
        return this.outTradeNo;
    }

    public void setCommodityId(String commodityId) {
        this.commodityId = commodityId;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }
}
