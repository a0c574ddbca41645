package app.model;

/**
 * One video CDN line: a display name and the host that replaces a video URL's host.
 */
public class CdnInfo extends BaseModel {
	private String name;
	/**
	 * Stored as given; the setter does no check or normalising.
	 */
	private String host;

	public String getName() {
		return name;
	}

	public String getHost() {
		return host;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setHost(String host) {
		this.host = host;
	}
}
