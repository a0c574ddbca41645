package com.letv.tvos.paysdk;

import com.letv.tvos.paysdk.appmodule.pay.model.LetvHistoryOrder;

import java.util.List;

/**
 * 用于获取过去订单的回调接口
 * 
 */
public interface LetvOnGetHistoryOrderByOrderStatusListener {

    /**
     * 
     * @param list
     *            历史订单集合
     * @param userId
     *            用户Id
     */
    void onCheckSuccess(List<LetvHistoryOrder> list, String userId);

    /**
     * 检查订单失败
     * 
     * @param stateCode
     *            失败原因，错误码
     */
    void onCheckFailed(int stateCode);
}
