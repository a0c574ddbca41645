/*
 * Holds an order's price breakdown as BigDecimal values plus a discount list; getAmountFixed
 * derives the payable amount and can treat the VIP reduction as a cut.
 */
package com.talrizo.core.bean.shop;

import java.math.BigDecimal;
import java.util.List;

import app.model.BaseModel;

public class OrderPrice extends BaseModel {
	
	private BigDecimal amount, current, postage, total, vipOff;
	
	private List<Discount> discounts;
	
	public static final BigDecimal getAmountFixed(OrderPrice price, boolean vipAsCut) {
		// Returns null when the price or its amount is null; without vipAsCut, or with no vipOff,
		// the stored amount comes back unchanged.
		if(price!=null && price.amount!=null) {
			BigDecimal amount = price.amount;
			if(vipAsCut && price.vipOff!=null) {
				amount = amount.subtract(price.vipOff);
				
				// The result is floored at zero: amount 30 with vipOff 50 gives 0, and amount 100
				// with vipOff 20 gives 80.
				if(amount.compareTo(new BigDecimal(0))<=0) {
					return new BigDecimal(0);
				}else {
					return amount;
				}
			}else {
				return price.amount;
			}
		}
		return null;
	}

	public BigDecimal getAmount() {
		return amount;
	}

	public BigDecimal getCurrent() {
		return current;
	}

	public List<Discount> getDiscounts() {
		return discounts;
	}

	public BigDecimal getPostage() {
		return postage;
	}

	public BigDecimal getTotal() {
		return total;
	}


	public BigDecimal getVipOff() {
		return vipOff;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	public void setCurrent(BigDecimal current) {
		this.current = current;
	}

	public void setDiscounts(List<Discount> discounts) {
		this.discounts = discounts;
	}

	public void setPostage(BigDecimal postage) {
		this.postage = postage;
	}

	public void setTotal(BigDecimal total) {
		this.total = total;
	}

	public void setVipOff(BigDecimal vipOff) {
		this.vipOff = vipOff;
	}


	
	
}
