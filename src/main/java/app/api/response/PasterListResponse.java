/*
 * Returns a list of live broadcasts under the field name pasters; the list is stored and returned
 * unchanged.
 */
package app.api.response;

import app.model.LiveBroadcast;
import java.util.List;

public class PasterListResponse extends BaseResponse{
	
	private List<LiveBroadcast> pasters;

	public List<LiveBroadcast> getPasters() {
		return pasters;
	}

	public void setPasters(List<LiveBroadcast> pasters) {
		this.pasters = pasters;
	}
    
}
