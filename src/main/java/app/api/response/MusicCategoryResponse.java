/*
 * Carries the data for a music category response: two lists of category names as plain strings,
 * and a list of courses held under the name movements. Each list stays null until its setter is
 * called.
 */
package app.api.response;

import app.model.Course;
import java.util.List;

public class MusicCategoryResponse extends BaseResponse {

	private List<String> instrumentCats;

	private List<Course> movements;

	private List<String> partCats;

	public List<String> getInstrumentCats() {
		return instrumentCats;
	}

	public List<Course> getMovements() {
		return movements;
	}

	public List<String> getPartCats() {
		return partCats;
	}

	public void setInstrumentCats(List<String> instrumentCats) {
		this.instrumentCats = instrumentCats;
	}

	public void setMovements(List<Course> movements) {
		this.movements = movements;
	}

	public void setPartCats(List<String> partCats) {
		this.partCats = partCats;
	}

}
