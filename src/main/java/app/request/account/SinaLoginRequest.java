/*
 * Authenticated request to /sinaLogin that sends a Sina id and optional profile details: username,
 * avatar, sign, gender and adcode.
 */
package app.request.account;

import android.content.Context;

import app.model.Pair;
import app.net.base.AuthServiceRequest;

import java.util.Set;

public class SinaLoginRequest extends AuthServiceRequest {

	private String sinaId;
	private String username;
	private String avatar;
	private String sign;
	private String gender;
	private String adcode;

	public SinaLoginRequest(Context context, String sinaId, String username,
			String avatar, String sign, String gender, String adcode) {
		super(context);
		this.sinaId = sinaId;
		this.username = username;
		this.avatar = avatar;
		this.sign = sign;
		this.gender = gender;
		this.adcode = adcode;
	}

	@Override
	protected void prepareParams(Set<Pair<String, String>> params) {
		// Each field is optional and is added only when non-null. An empty string is therefore
		// still sent, while null leaves the parameter out. gender and adcode arrive as ready-made
		// strings and are sent as they are.
		if (sinaId != null)
			params.add(new Pair<String, String>("sina_id", sinaId));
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
	}

	@Override
	public String getPath() {
		return "/sinaLogin";
	}

}
