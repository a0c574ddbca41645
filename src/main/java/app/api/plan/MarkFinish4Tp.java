/*
 * Sends a plan id and an item id to "/markFinish4Tp" through the AuthServiceRequest base.
 */
package app.api.plan;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;
import app.net.base.AuthServiceRequest;

import java.util.Set;

public class MarkFinish4Tp extends AuthServiceRequest {

	private int planId, itemId;

	public MarkFinish4Tp(Context context, int planId, int itemId) {
		super(context);
		this.planId = planId;
		this.itemId = itemId;
	}

	@Override
	protected void prepareParams(Set<Pair<String, String>> params) {
		// Both ids are plain ints and are always sent; their snake_case names differ from the
		// "planId" style that other plan requests use.
		BaseRequest.addToParames(params, "plan_id", "" + planId);
		BaseRequest.addToParames(params, "item_id", "" + itemId);
	}

	@Override
	public String getPath() {
		return "/markFinish4Tp";
	}

}
