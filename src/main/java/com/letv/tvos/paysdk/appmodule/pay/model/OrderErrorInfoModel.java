package com.letv.tvos.paysdk.appmodule.pay.model;

/**
 * Error code and message returned for an order request.
 */
public class OrderErrorInfoModel {

	public String errorCode;
	public String errorMsg;
}
