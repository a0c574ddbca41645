/*
 * Groups program categories for a response: two single categories held apart from the rest, plus
 * two lists of categories. Each field is null until its setter runs, and getters return the stored
 * references unchanged.
 */
package app.api.response;

import app.model.ProgramCategory;
import java.util.List;

public class CatResponse extends BaseResponse {

	private ProgramCategory catEssence;

	private ProgramCategory catRecommend;

	/**
	 * The coach and normal lists are separate fields, so a caller fills each one on its own.
	 */
	private List<ProgramCategory> catsCoach;

	private List<ProgramCategory> catsNormal;

	public ProgramCategory getCatEssence() {
		return catEssence;
	}

	public ProgramCategory getCatRecommend() {
		return catRecommend;
	}

	public List<ProgramCategory> getCatsCoach() {
		return catsCoach;
	}

	public List<ProgramCategory> getCatsNormal() {
		return catsNormal;
	}

	public void setCatEssence(ProgramCategory catEssence) {
		this.catEssence = catEssence;
	}

	public void setCatRecommend(ProgramCategory catRecommend) {
		this.catRecommend = catRecommend;
	}

	public void setCatsCoach(List<ProgramCategory> catsCoach) {
		this.catsCoach = catsCoach;
	}

	public void setCatsNormal(List<ProgramCategory> catsNormal) {
		this.catsNormal = catsNormal;
	}
}
