package app.model;

/**
 * A recommend shown on the TV bonus list and the exit page: a photo, a video and/or a URL.
 */
public class TvRecommend extends BaseModel {
	private int id;
	/**
	 * Any of photo, video and url may be absent, so check each before use.
	 */
	private String photo;
	private String url;
	private String video;

	public int getId() {
		return id;
	}

	public String getPhoto() {
		return photo;
	}

	public String getUrl() {
		return url;
	}

	public String getVideo() {
		return video;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setVideo(String video) {
		this.video = video;
	}
}
