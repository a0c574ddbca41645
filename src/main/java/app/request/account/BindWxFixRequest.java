/*
 * Authenticated request to /wxBindFix that sends only the WeChat open id and union id, with no
 * wx_id or name.
 */
package app.request.account;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;
import app.net.base.AuthServiceRequest;

import java.util.Set;

public class BindWxFixRequest extends AuthServiceRequest {

	String wxOpenId;
	String wxUnionId;

	public BindWxFixRequest(Context context, String wxOpenId,
			String wxUnionId) {
		super(context);
		this.wxOpenId = wxOpenId;
		this.wxUnionId = wxUnionId;
	}

	@Override
	protected void prepareParams(Set<Pair<String, String>> params) {
		// One addToParames call takes both pairs in name, value order, with no null check here.
		BaseRequest
				.addToParames(params, "wx_open_id", wxOpenId,
						"wx_union_id", wxUnionId);
	}

	@Override
	public String getPath() {
		return "/wxBindFix";
	}

}
