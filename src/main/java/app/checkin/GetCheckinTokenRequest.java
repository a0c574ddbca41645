/*
 * Builds a request for the /getDakaToken path on the SnsRequestBase family, carrying the program
 * id and program daily id given to the constructor.
 */
package app.checkin;

import android.content.Context;

import app.model.Pair;
import feed.SnsRequestBase;

import java.util.Set;

public class GetCheckinTokenRequest extends SnsRequestBase {

	private int programId;
	
	private int programDailyId;
	
	public GetCheckinTokenRequest(Context context, int programId, int programDailyId) {
		super(context);
		this.programId= programId;
		this.programDailyId=programDailyId;
	}

	@Override
	protected void prepareParams(Set<Pair<String, String>> params) {
		// Both ids are sent as decimal text, so a programId of 12 becomes "12".
		params.add(new Pair<String, String>("program_id", ""+programId));
		params.add(new Pair<String, String>("program_daily_id", ""+programDailyId));
	}

	@Override
	public String getPath() {
		return "/getDakaToken";
	}

}
