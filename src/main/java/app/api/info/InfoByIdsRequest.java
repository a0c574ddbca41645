/*
 * Builds a request to the /getInfoByIds path that fetches several info items at once, adding one
 * id parameter for each element of the supplied collection.
 */
package app.api.info;

import android.content.Context;

import app.api.base.ConfiguredApiRequest;
import app.model.Pair;

import java.util.Collection;
import java.util.Set;

/**
 * 根据infoID, 一次性获取多个info
 */
public class InfoByIdsRequest extends ConfiguredApiRequest {

	Collection<Integer> ids;

	public InfoByIdsRequest(Context context, Collection<Integer> ids) {
		super(context);
		this.ids = ids;
	}

	@Override
	protected void prepareParams(Set<Pair<String, String>> paramSet) {
		// A null collection gives a request with no id parameters, and a null element is sent as
		// the text "null" by string concatenation.
		if (this.ids != null) {
			for(Integer id:this.ids) {
				paramSet.add(new Pair<String, String>("id", "" + id));
			}
		}
	}

	@Override
	public String getPath() {
		return "/getInfoByIds";
	}

}
