package com.letv.tvos.paysdk;

import com.letv.tvos.paysdk.appmodule.pay.model.LetvHistoryOrder;

import java.util.List;

/**
 * 
 * <br>
 * 类描述: 检查是否有用户未完成订单结果响应接口
 * 
 */
public interface LetvOnCheckUnfinishedOrderListener {

    /**
     * 检查成功
     * 
     * @param List
     *            未完成订单
     * @param userId
     *            用户Id
     */
    public boolean onCheckSuccess(List<LetvHistoryOrder> List, String userId);

    /**
     * 检查失败
     * 
     * @param stateCode
     *            错误码
     */
    public void onCheckFailed(int stateCode);

}
