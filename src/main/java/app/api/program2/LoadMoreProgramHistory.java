/*
 * Pages program history from "/loadMoreUserProgramHistory", with optional program and daily
 * program id filters, a page size and a last id.
 */
package app.api.program2;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;
import app.net.base.ServiceRequest;

import java.util.Set;

public class LoadMoreProgramHistory extends ServiceRequest {

	private Integer programId;

	private Integer programDailyId;

	private int pageSize;

	private long lastId;

	public LoadMoreProgramHistory(Context context, Integer programId, Integer programDailyId, int pageSize, long lastId) {
		super(context);
		this.programId = programId;
		this.programDailyId = programDailyId;
		this.pageSize = pageSize;
		this.lastId = lastId;
	}

	@Override
	protected void prepareParams(Set<Pair<String, String>> params) {
		// Each filter is optional: an Integer left null leaves its parameter out.
		if (programId != null) {
			BaseRequest.addToParames(params, "program_id", "" + programId);
		}
		if (programDailyId != null) {
			BaseRequest.addToParames(params, "program_daily_id", "" + programDailyId);
		}
		// The page size and the last id are always sent; programId 5, programDailyId null,
		// pageSize 20 and lastId 100 give program_id=5, page_size=20 and last_id=100.
		BaseRequest.addToParames(params, "page_size", "" + pageSize, "last_id", "" + lastId);
	}

	@Override
	public String getPath() {
		return "/loadMoreUserProgramHistory";
	}

}
