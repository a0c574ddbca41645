/*
 * Response wrapping a list of favorite video references; the list starts empty rather than null,
 * though setFavs can replace it with null.
 */
package app.program.favorite;

import app.api.response.BaseResponse;
import app.program2.ProgramVideoRef;

import java.util.ArrayList;
import java.util.List;

public class FavoriteVideoList extends BaseResponse {
	private List<ProgramVideoRef> favs = new ArrayList<ProgramVideoRef>();

	public List<ProgramVideoRef> getFavs() {
		return favs;
	}

	public void setFavs(List<ProgramVideoRef> favs) {
		this.favs = favs;
	}
}
