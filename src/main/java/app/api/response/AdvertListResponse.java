/*
 * Carries a list of advertisements with two int settings, a start index and an interval, in a
 * response object. Each value is set and read through plain accessors.
 */
package app.api.response;

import app.model.Advertisement;
import java.util.List;

public class AdvertListResponse extends BaseResponse {
	private List<Advertisement> advers;
	/**
	 * 开始索引
	 */
	private int startIndex = 0;
	/**
	 * 间隔
	 */
	private int interval = 0;

	public List<Advertisement> getAdvers() {
		return advers;
	}

	public int getInterval() {
		return interval;
	}

	public int getStartIndex() {
		return startIndex;
	}

	public void setAdvers(List<Advertisement> advers) {
		this.advers = advers;
	}

	public void setInterval(int interval) {
		this.interval = interval;
	}

	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}
}
