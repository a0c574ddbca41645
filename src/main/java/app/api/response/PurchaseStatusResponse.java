/*
 * Reports whether a program has been paid for, together with the member products, subscription and
 * product data needed to offer a purchase. The static isPurchased helper lets callers test a
 * possibly null response in one call.
 */
package app.api.response;

import app.model.ProductItem;
import java.util.List;

public class PurchaseStatusResponse extends BaseResponse {

	/**
	 * Returns true only when res is non-null and its status equals PURCHASE_STATUS_PAID; a null
	 * response, status 2 or the unset default 0 all give false.
	 */
	public static final boolean isPurchased(PurchaseStatusResponse res) {
		return res != null
				&& (res.getPurchaseStatus() == PURCHASE_STATUS_PAID);
	}

	public static final int PURCHASE_STATUS_PAID = 1;

	/**
	 * 没有付费
	 */
	public static final int PURCHASE_STATUS_UNPAID = 2;

	/**
	 * 会员的可购买商品列表
	 * */
	private List<ProductItem> memberProducts;

	/**
	 * 活动的订阅信息
	 * */
	private ProgramSubscription payProgram;

	/**
	 * 活动的商品信息
	 * */
	private ProductItem programProduct;

	/**
	 * 购买状态 1:已经付费 2:没有付费
	 * */
	private int purchaseStatus;

	public List<ProductItem> getMemberProducts() {
		return memberProducts;
	}

	public ProgramSubscription getPayProgram() {
		return payProgram;
	}

	public ProductItem getProgramProduct() {
		return programProduct;
	}

	/**
	 * Returns the raw int, so a response whose setter never ran reports 0, which matches neither
	 * constant.
	 */
	public int getPurchaseStatus() {
		return purchaseStatus;
	}

	public void setMemberProducts(List<ProductItem> memberProducts) {
		this.memberProducts = memberProducts;
	}

	public void setPayProgram(ProgramSubscription payProgram) {
		this.payProgram = payProgram;
	}

	public void setProgramProduct(ProductItem programProduct) {
		this.programProduct = programProduct;
	}

	public void setPurchaseStatus(int purchaseStatus) {
		this.purchaseStatus = purchaseStatus;
	}

}
