/*
 * Builds the /getUserTotalPoints request on the point service; it sends no parameters, so nothing
 * in the request itself selects a user.
 */
package app.api.user.points;

import android.content.Context;

import app.api.user.BasePointRequest;
import app.model.Pair;

import java.util.Set;

public class TotalPointsRequest extends BasePointRequest {

	public TotalPointsRequest(Context context) {
		super(context);
	}

	@Override
	protected void prepareParams(Set<Pair<String, String>> paramSet) {
		
	}

	@Override
	public String getPath() {
		return "/getUserTotalPoints";
	}

}
