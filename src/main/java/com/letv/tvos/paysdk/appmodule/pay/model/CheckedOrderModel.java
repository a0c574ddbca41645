/*
 * Plain holder pairing an order number with its status and status name.
 */
package com.letv.tvos.paysdk.appmodule.pay.model;

public class CheckedOrderModel {

	public String orderNumber;
	public String status;
	public String statusName;
}
