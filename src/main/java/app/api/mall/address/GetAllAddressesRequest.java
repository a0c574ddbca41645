/*
 * Builds the /address/getAll request on the mall service; it adds no parameters, so the path and
 * base URL alone define the call.
 */
package app.api.mall.address;

import android.content.Context;

import app.api.mall.MallBaseRequest;
import app.model.Pair;

import java.util.Set;

public class GetAllAddressesRequest extends MallBaseRequest {
	
	public GetAllAddressesRequest(Context context) {
		super(context);
	}

	@Override
	protected void prepareParams(Set<Pair<String, String>> paramSet) {
	}

	@Override
	public String getPath() {
		return "/address/getAll";
	}

}
