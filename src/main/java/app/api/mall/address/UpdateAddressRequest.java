/*
 * Builds the /address/update request on the mall service from an Address bean, sending the same
 * fields as the add request plus the address id.
 */
package app.api.mall.address;

import android.content.Context;

import app.api.mall.MallRequest;
import app.cache.store.BaseRequest;
import app.model.Pair;
import com.talrizo.core.bean.shop.Address;

import java.util.Set;

public class UpdateAddressRequest extends MallRequest {

	Address address;

	public UpdateAddressRequest(Context context, Address address) {
		super(context);
		this.address = address;
	}

	@Override
	protected void prepareParams(Set<Pair<String, String>> paramSet) {
		// With no address there is nothing to identify, so the parameter set is left unchanged.
		if (this.address == null) return;

		// The id is always sent. The name, mobile and detail that follow are optional, while
		// province, city and region fall back to an empty string.
		BaseRequest.addToParames(paramSet, "id", ""+this.address.getId());
		if(this.address.getName() != null) BaseRequest.addToParames(paramSet, "name", ""+this.address.getName());
		if(this.address.getMobile() != null) BaseRequest.addToParames(paramSet, "mobile", ""+this.address.getMobile());
		BaseRequest.addToParames(paramSet, "province", this.address.getProvince() != null ? ""+this.address.getProvince() : "");
		BaseRequest.addToParames(paramSet, "city", this.address.getCity() != null ? ""+this.address.getCity() : "");
		BaseRequest.addToParames(paramSet, "region", this.address.getRegion() != null ? ""+this.address.getRegion() : "");
		if(this.address.getDetail() != null) BaseRequest.addToParames(paramSet, "detail", ""+this.address.getDetail());
		BaseRequest.addToParames(paramSet, "default", ""+this.address.getIsDefault());
	}

	@Override
	public String getPath() {
		return "/address/update";
	}

}
