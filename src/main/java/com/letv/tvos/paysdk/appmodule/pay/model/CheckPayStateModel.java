/*
 * Plain holder for result and msg strings plus an error code and error message.
 */
package com.letv.tvos.paysdk.appmodule.pay.model;

public class CheckPayStateModel {

	public String result;
	public String errorCode;
	public String msg;
	public String errorMsg;

}
