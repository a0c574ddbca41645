/*
 * Builds the /address/add request on the mall service from an Address bean, turning its fields
 * into parameters; a null address adds none.
 */
package app.api.mall.address;

import android.content.Context;

import app.api.mall.MallRequest;
import app.cache.store.BaseRequest;
import app.model.Pair;
import com.talrizo.core.bean.shop.Address;

import java.util.Set;

public class AddAddressRequest extends MallRequest {

	Address address;

	public AddAddressRequest(Context context, Address address) {
		super(context);
		this.address = address;
	}

	@Override
	protected void prepareParams(Set<Pair<String, String>> paramSet) {
		if (this.address != null) {
			// Name, mobile and detail are sent only when present, whereas province, city and
			// region below are always sent, as an empty string when null.
			if(this.address.getName() != null) BaseRequest.addToParames(paramSet, "name", ""+this.address.getName());
			if(this.address.getMobile() != null) BaseRequest.addToParames(paramSet, "mobile", ""+this.address.getMobile());
			BaseRequest.addToParames(paramSet, "province", this.address.getProvince() != null ? ""+this.address.getProvince(): "");
			BaseRequest.addToParames(paramSet, "city", this.address.getCity() != null ? ""+this.address.getCity(): "");
			BaseRequest.addToParames(paramSet, "region", this.address.getRegion() != null ? ""+this.address.getRegion(): "");
			if(this.address.getDetail() != null) BaseRequest.addToParames(paramSet, "detail", ""+this.address.getDetail());
			// The default flag is always sent, as the text that string concatenation makes of
			// getIsDefault().
			BaseRequest.addToParames(paramSet, "default", ""+this.address.getIsDefault());
		}
	}

	@Override
	public String getPath() {
		return "/address/add";
	}

}
