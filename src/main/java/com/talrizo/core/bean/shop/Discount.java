package com.talrizo.core.bean.shop;

import app.model.BaseModel;
import java.math.BigDecimal;

/**
 * One discount applied to a shop order.
 */
public class Discount extends BaseModel {
	/**
	 * BigDecimal keeps the amount exact, free of float rounding.
	 */
	private BigDecimal amount;

	public BigDecimal getAmount() {
		return amount;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}
}
