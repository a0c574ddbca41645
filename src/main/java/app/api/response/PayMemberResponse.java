/*
 * Wraps one VipRecord, exposed as payMember, in the response envelope.
 */
package app.api.response;

import app.model.VipRecord;

public class PayMemberResponse extends BaseResponse {

	private VipRecord payMember;

	public VipRecord getPayMember() {
		return payMember;
	}

	public void setPayMember(VipRecord payMember) {
		this.payMember = payMember;
	}

}
