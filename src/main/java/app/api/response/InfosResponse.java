/*
 * Response wrapping a list of InfoItem entries under infos, stored and returned as the same
 * reference.
 */
package app.api.response;

import java.util.List;

import app.model.InfoItem;

/**
 *
 * 资讯
 *
 */
public class InfosResponse extends BaseResponse{

	private List<InfoItem> infos;

	public List<InfoItem> getInfos() {
		return infos;
	}

	public void setInfos(List<InfoItem> infos) {
		this.infos = infos;
	}

}
