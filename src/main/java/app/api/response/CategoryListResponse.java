/*
 * Carries a list of program categories alongside the common status and message fields inherited
 * from the base response.
 */
package app.api.response;

import app.model.ProgramCategory;
import java.util.List;

public class CategoryListResponse extends BaseResponse {

	private List<ProgramCategory> categories;

	public List<ProgramCategory> getCategories() {
		return categories;
	}

	public void setCategories(List<ProgramCategory> categories) {
		this.categories = categories;
	}
}
