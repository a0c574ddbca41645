package com.yunos.tv.apppaysdk.business.listener;

import com.yunos.tv.apppaysdk.business.bean.BusinessError;
import com.yunos.tv.apppaysdk.business.bean.OrderPayStatus;

/**
 * Stand-in for the Ali TV pay SDK's order callback (the vendor's billing service, not in the tree).
 */
public interface CreateOrderCallBack {

    void orderPayStatus(OrderPayStatus payStatus);

    void createOrderFailed(BusinessError error);

    void createOrderSuccess(String orderNo);

    void requestFailure(String err, Exception e);
}
