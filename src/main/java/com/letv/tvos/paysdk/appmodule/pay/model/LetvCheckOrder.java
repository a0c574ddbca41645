/*
 * Pairs a username with a list of LetvHistoryOrder records; no logic.
 */
package com.letv.tvos.paysdk.appmodule.pay.model;

import java.util.List;

public class LetvCheckOrder {

    /** 用户Id **/
    public String username;
    /** 订单集合 **/
    public List<LetvHistoryOrder> orders;
}
