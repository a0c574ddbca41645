package com.letv.tvos.paysdk;

/**
 * 
 * <br>
 * 类描述: 检查用户是否购买了某个商品的结果响应接口
 * 
 */
public interface LetvOnCheckProductHasBuyListener {

    /**
     * 检查成功
     * 
     * @param hasBuy
     *            是否购买
     * @param providerId
     *            服务商代码
     * @param orderStatus
     *            订单状态
     * @param productId
     *            商品Id
     */
    public void onCheckHasBuySuccess(boolean hasBuy, String providerId, String orderStatus, String productId);

    /**
     * 检查失败
     * 
     * @param stateCode
     *            错误码
     */
    public void onCheckHasBuyFailed(int stateCode);

}
