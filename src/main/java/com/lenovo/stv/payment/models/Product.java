/*
 * Groups payment order fields as static strings, so all Product instances share one set of values,
 * and Java serialization writes none of them because static fields are skipped.
 */
package com.lenovo.stv.payment.models;

import java.io.Serializable;

public class Product implements Serializable
{
	public static String third_app_id;
	public static String out_trade_no;
	public static String subject;
	public static String body;
	public static String total_fee;
	public static String return_url;
	public static String buyer_id;
	public static String notify_url;
}
