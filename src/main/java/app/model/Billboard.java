package app.model;

/**
 * Start-up billboard; its image is downloaded ahead of showing.
 */
public class Billboard extends BaseModel {
	/**
	 * Stored as given; this class makes no check on format or emptiness.
	 */
	private String image;

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
