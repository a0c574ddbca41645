/*
 * Builds the /listRecommends request, always sending pos as a decimal string. Because the field is
 * a primitive int, position 0 is sent as pos=0.
 */
package app.api.video;

import android.content.Context;

import app.api.base.ConfiguredApiRequest;
import app.cache.store.BaseRequest;
import app.model.Pair;

import java.util.Set;

public class RecommendsRequest extends ConfiguredApiRequest {
	int pos = 0;

	public RecommendsRequest(Context context, int pos) {
		super(context);
		this.pos = pos;
	}

	@Override
	protected void prepareParams(Set<Pair<String, String>> paramSet) {
		BaseRequest.addToParames(paramSet, "pos", "" + pos);
	}

	@Override
	public String getPath() {
		return "/listRecommends";
	}

}
