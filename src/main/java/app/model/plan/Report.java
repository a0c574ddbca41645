package app.model.plan;

import app.model.BaseModel;
import java.util.List;

/**
 * A plan report for a span of days; photos are the uploaded photo keys.
 */
public class Report extends BaseModel {
	/**
	 * Photo keys as uploaded, not URLs; null when none were set.
	 */
	private List<String> photos;

	public List<String> getPhotos() {
		return photos;
	}

	public void setPhotos(List<String> photos) {
		this.photos = photos;
	}
}
