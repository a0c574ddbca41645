/*
 * Response wrapping a list of PayItem entries; the list is null until set.
 */
package app.api.response;

import java.util.List;

import app.model.PayItem;

public class ItemListResponse extends BaseResponse{

	private List<PayItem> items;

	public List<PayItem> getItems() {
		return items;
	}

	public void setItems(List<PayItem> items) {
		this.items = items;
	}
	
}
