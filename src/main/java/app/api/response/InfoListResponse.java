/*
 * Groups three InfoItem lists, eatInfos, qaInfos and tipsInfos, in one response; each has its own
 * getter and setter and stays null when that list was not set.
 */
package app.api.response;

import app.model.InfoItem;
import java.util.List;

public class InfoListResponse extends BaseResponse {
	private List<InfoItem> eatInfos;
	private List<InfoItem> qaInfos;
	private List<InfoItem> tipsInfos;
	public List<InfoItem> getEatInfos() {
		return eatInfos;
	}
	public List<InfoItem> getQaInfos() {
		return qaInfos;
	}
	public List<InfoItem> getTipsInfos() {
		return tipsInfos;
	}
	public void setEatInfos(List<InfoItem> eatInfos) {
		this.eatInfos = eatInfos;
	}
	public void setQaInfos(List<InfoItem> qaInfos) {
		this.qaInfos = qaInfos;
	}
	public void setTipsInfos(List<InfoItem> tipsInfos) {
		this.tipsInfos = tipsInfos;
	}
	
	
}
