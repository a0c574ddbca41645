/*
 * Plain holder for three string fields, content, result and msg, with no logic.
 */
package com.letv.tvos.paysdk.appmodule.pay.model;

public class CheckConsumerHasBuyModel {

	public String content;
	public String result;
	public String msg;

}
