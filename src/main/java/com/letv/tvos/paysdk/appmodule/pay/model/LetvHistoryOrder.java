/*
 * Plain record of one past order, with number, description, total, status, payment fields, items
 * and a custom map. Its toString is for logging.
 */
package com.letv.tvos.paysdk.appmodule.pay.model;

import java.util.List;
import java.util.Map;

public class LetvHistoryOrder {

    /** 订单号 **/
    public String orderNumber;
    /** 订单描述 **/
    public String description;
    /** 订单总金额 **/
    public double total;
    /** 订单状态 **/
    public String status;
    /** 支付类型 **/
    public String paymentType;
    /** 支付渠道 **/
    public String paymentChannel;
    public String handle;
    /** 产品Id **/
    public String appKey;
    /** 订单货币类型 **/
    public String currency;
    /** 订单创建时间 **/
    public String createTime;
    public String param1;
    /** 子项集合 **/
    public List<PoItem> items;
    /** 自定义属性集合 **/
    public Map<String, String> customMap;

    @Override
    public String toString() {
        // The output is labelled LetvCGOrder and leaves out param1 and customMap. Items print
        // through each PoItem's own toString.
        return "LetvCGOrder [orderNumber=" + orderNumber + ", description="
                + description + ", total=" + total + ", status=" + status
                + ", paymentType=" + paymentType + ", paymentChannel="
                + paymentChannel + ", handle=" + handle + ", appKey=" + appKey
                + ", currency=" + currency + ", createTime=" + createTime
                + ", items=" + items + "]";
    }

}
