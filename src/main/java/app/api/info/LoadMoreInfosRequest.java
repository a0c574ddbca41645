/*
 * Builds the /loadMoreInfos request, which always sends a category, a last_id and a page size as
 * decimal strings.
 */
package app.api.info;

import android.content.Context;

import app.api.base.ConfiguredApiRequest;
import app.model.Pair;

import java.util.Set;

/**
 * 加载更多info
 */
public class LoadMoreInfosRequest extends ConfiguredApiRequest {

	private int category;
	private int lastId;
	private int pageSize;

	public LoadMoreInfosRequest(Context context, int category, int lastId, int pageSize) {
		super(context);
		this.category = category;
		this.lastId = lastId;
		this.pageSize = pageSize;
	}

	@Override
	protected void prepareParams(Set<Pair<String, String>> paramSet) {
		// Primitive fields mean no value can be absent, so category 3, lastId 120 and pageSize 20
		// become cat=3, last_id=120 and page_size=20.
		paramSet.add(new Pair<String, String>("cat", "" + category));
		paramSet.add(new Pair<String, String>("last_id", "" + lastId));
		paramSet.add(new Pair<String, String>("page_size", "" + pageSize));
	}

	@Override
	public String getPath() {
		return "/loadMoreInfos";
	}

}
