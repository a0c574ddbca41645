/*
 * Builds the /address/get request on the mall service for one address, sending its int id as the
 * only parameter, even when it is zero.
 */
package app.api.mall.address;

import android.content.Context;

import app.api.mall.MallBaseRequest;
import app.cache.store.BaseRequest;
import app.model.Pair;

import java.util.Set;

public class GetAddressRequest extends MallBaseRequest {

	int id;

	public GetAddressRequest(Context context, int id) {
		super(context);
		this.id = id;
	}
	
	@Override
	protected void prepareParams(Set<Pair<String, String>> paramSet) {
		BaseRequest.addToParames(paramSet, "id", ""+this.id);
	}

	@Override
	public String getPath() {
		return "/address/get";
	}

}
