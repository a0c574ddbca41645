package com.letv.tvos.paysdk;

import com.letv.tvos.paysdk.appmodule.pay.model.LetvOrder;

/**
 * 支付后回调
 * 
 */
public interface LetvOnPayListener {

    /**
     * 支付成功
     * 
     * @param order
     *            订单
     */
    public void onPaySuccess(LetvOrder order);

    /**
     * 支付失败
     * 
     * @param order
     *            订单
     * @param stateCode
     *            错误码
     */
    public void onPayFailed(LetvOrder order, int stateCode);

}
