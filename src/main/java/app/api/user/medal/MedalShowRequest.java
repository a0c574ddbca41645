/*
 * Builds the /medal/getShow request on the point service for one user. user_id is always sent, so
 * a userId of 0 is sent as user_id=0 rather than omitted.
 */
package app.api.user.medal;

import android.content.Context;

import app.api.user.BasePointRequest;
import app.cache.store.BaseRequest;
import app.model.Pair;

import java.util.Set;

public class MedalShowRequest extends BasePointRequest {

	private long userId = 0;

	public MedalShowRequest(Context context, long userId) {
		super(context);
		this.userId = userId;
	}

	@Override
	protected void prepareParams(Set<Pair<String, String>> params) {
		BaseRequest.addToParames(params, "user_id", userId+"");
	}

	@Override
	public String getPath() {
		return "/medal/getShow";
	}

}
