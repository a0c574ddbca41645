/*
 * Requests "/refreshUserProgramHistory" with the same optional program filters as
 * LoadMoreProgramHistory, but with an optional minimum id in place of a required last id.
 */
package app.api.program2;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;
import app.net.base.ServiceRequest;

import java.util.Set;

public class RefreshProgramHistory extends ServiceRequest {

	private Integer programId;

	private Integer programDailyId;

	private int pageSize;

	Long minId;

	/**
	 * minId comes before pageSize in this argument list, whereas LoadMoreProgramHistory takes
	 * pageSize before lastId.
	 */
	public RefreshProgramHistory(Context context, Integer programId, Integer programDailyId, Long minId, int pageSize) {
		super(context);
		this.programId = programId;
		this.programDailyId = programDailyId;
		this.pageSize = pageSize;
		this.minId = minId;
	}

	@Override
	protected void prepareParams(Set<Pair<String, String>> params) {
		if (programId != null) {
			BaseRequest.addToParames(params, "program_id", "" + programId);
		}
		if (programDailyId != null) {
			BaseRequest.addToParames(params, "program_daily_id", "" + programDailyId);
		}
		// A null minId omits min_id; minId 300 and pageSize 20 with no filters send min_id=300 and
		// page_size=20.
		if (minId != null) {
			BaseRequest.addToParames(params, "min_id", "" + minId);
		}
		BaseRequest.addToParames(params, "page_size", "" + pageSize);
	}

	@Override
	public String getPath() {
		return "/refreshUserProgramHistory";
	}

}
