/*
 * Authenticated request to /wxLogin that sends a WeChat id and optional profile fields, plus the
 * open id and union id when they are known.
 */
package app.request.account;

import android.content.Context;

import app.model.Pair;
import app.net.base.AuthServiceRequest;

import java.util.Set;

public class WxLoginRequest extends AuthServiceRequest {

	private String wxId;
	private String username;
	private String avatar;
	private String sign;
	private String gender;
	private String adcode;
	private String wxOpenId;
	private String wxUnionId;

	public WxLoginRequest(Context context, String wxId, String username,
			String avatar, String sign, String gender, String adcode,
			String wxOpenId, String wxUnionId) {
		super(context);
		this.wxId = wxId;
		this.username = username;
		this.avatar = avatar;
		this.sign = sign;
		this.gender = gender;
		this.adcode = adcode;
		this.wxOpenId = wxOpenId;
		this.wxUnionId = wxUnionId;
	}

	@Override
	protected void prepareParams(Set<Pair<String, String>> params) {
		// Every one of the eight fields is optional and is added only when non-null, so an empty
		// string is still sent while null leaves the parameter out. Unlike the bind request, wx_id
		// is not filled from the union id, and the open id and union id are not required to come
		// as a pair.
		if (wxId != null)
			params.add(new Pair<String, String>("wx_id", wxId));
		if (username != null)
			params.add(new Pair<String, String>("username", username));
		if (avatar != null)
			params.add(new Pair<String, String>("avatar", avatar));
		if (sign != null)
			params.add(new Pair<String, String>("sign", sign));
		if (gender != null)
			params.add(new Pair<String, String>("gender", gender));
		if (adcode != null)
			params.add(new Pair<String, String>("adcode", adcode));
		if (wxOpenId != null)
			params.add(new Pair<String, String>("wx_open_id", wxOpenId));
		if (wxUnionId != null)
			params.add(new Pair<String, String>("wx_union_id", wxUnionId));
	}

	@Override
	public String getPath() {
		return "/wxLogin";
	}

}
