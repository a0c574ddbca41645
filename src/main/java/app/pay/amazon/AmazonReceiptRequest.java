/*
 * Uploads an Amazon purchase receipt: the user id and receipt id given to the constructor are the
 * only parameters, sent as amazonUserId and amazonReceiptId to /uploadAmazonReceipt through the
 * prepareParams and getPath overrides of EcBaseRequest.
 */
package app.pay.amazon;

import android.content.Context;

import app.model.Pair;
import app.cache.store.BaseRequest;
import app.net.api.shop.EcBaseRequest;

import java.util.Set;

public class AmazonReceiptRequest extends EcBaseRequest {
	private String userId = null;
	private String receiptId = null;
	
	public AmazonReceiptRequest(Context context,String userId,String receiptId) {
		super(context);
		this.userId = userId;
		this.receiptId = receiptId;
	}

	@Override
	protected void prepareParams(Set<Pair<String, String>> params) {
		// Both ids go out exactly as stored; this class does no check on either of them.
		BaseRequest.addToParames(params, "amazonUserId", userId);
		BaseRequest.addToParames(params, "amazonReceiptId", receiptId);
	}

	@Override
	public String getPath() {
		return "/uploadAmazonReceipt";
	}

}
