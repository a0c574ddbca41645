/*
 * Response for a reward payment, carrying a payWay code, a payment info string and the
 * TransferRecord order.
 */
package app.api.response;

import app.model.TransferRecord;

public class RewardPaymentResponse extends BaseResponse {

    /**
     * A boxed Integer, null when unset; its codes are not defined in this class.
     */
    private Integer payWay;
    private String paymentInfo;
    private TransferRecord rewardOrder;

    public Integer getPayWay() {
        return this.payWay;
    }

    public String getPaymentInfo() {
        return this.paymentInfo;
    }

    public TransferRecord getRewardOrder() {
        return this.rewardOrder;
    }

    public void setPayWay(Integer payWay) {
        this.payWay = payWay;
    }

    public void setPaymentInfo(String paymentInfo) {
        this.paymentInfo = paymentInfo;
    }

    public void setRewardOrder(TransferRecord rewardOrder) {
        this.rewardOrder = rewardOrder;
    }
}
