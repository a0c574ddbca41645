/*
 * Builds the /refreshInfos request for one category, always sending cat and page_size as decimal
 * strings. A zero category is sent as cat=0 rather than omitted.
 */
package app.api.info;

import android.content.Context;

import app.api.base.ConfiguredApiRequest;
import app.model.Pair;

import java.util.Set;

/**
 * 刷新页面
 */
public class RefreshInfosRequest extends ConfiguredApiRequest {

	private int category;
	private int pageSize;

	public RefreshInfosRequest(Context context, int category, int pageSize) {
		super(context);
		this.category = category;
		this.pageSize = pageSize;
	}

	@Override
	protected void prepareParams(Set<Pair<String, String>> paramSet) {
		paramSet.add(new Pair<String, String>("cat", "" + category));
		paramSet.add(new Pair<String, String>("page_size", "" + pageSize));
	}

	@Override
	public String getPath() {
		return "/refreshInfos";
	}

}
