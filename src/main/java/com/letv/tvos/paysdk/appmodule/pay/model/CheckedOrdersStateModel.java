/*
 * Wraps a list of CheckedOrderModel entries; the list is null until assigned.
 */
package com.letv.tvos.paysdk.appmodule.pay.model;

import java.util.List;

public class CheckedOrdersStateModel {

	public List<CheckedOrderModel> orders;
}
