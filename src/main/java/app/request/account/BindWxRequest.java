/*
 * Authenticated request to /wxBind that sends the WeChat id, open id, union id and display name.
 */
package app.request.account;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;
import app.net.base.AuthServiceRequest;

import java.util.Set;

public class BindWxRequest extends AuthServiceRequest {

	String wxId;
	String wxOpenId;
	String wxUnionId;
	String wxName;

	public BindWxRequest(Context context, String wxId, String wxOpenId,
			String wxUnionId,String wxName) {
		super(context);
		this.wxId = wxId;
		this.wxOpenId = wxOpenId;
		this.wxUnionId = wxUnionId;
		this.wxName = wxName;
	}

	@Override
	protected void prepareParams(Set<Pair<String, String>> params) {
		// The three id pairs go into one addToParames call and wx_name into a separate one. None
		// of them is null-checked here.
		BaseRequest
				.addToParames(params, "wx_id", wxId, "wx_open_id", wxOpenId,
						"wx_union_id", wxUnionId);
		BaseRequest.addToParames(params,"wx_name",wxName);
	}

	@Override
	public String getPath() {
		return "/wxBind";
	}

}
