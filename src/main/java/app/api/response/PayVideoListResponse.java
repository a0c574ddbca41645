/*
 * Wraps a list of VideoRecord entries as payVideos; VideoRecord resolves from this same package
 * without an import.
 */
package app.api.response;

import java.util.List;

public class PayVideoListResponse extends BaseResponse {

	private List<VideoRecord> payVideos;

	public List<VideoRecord> getPayVideos() {
		return payVideos;
	}

	public void setPayVideos(List<VideoRecord> payVideos) {
		this.payVideos = payVideos;
	}
}
