/*
 * Wraps a list of meditations in a response; the setter stores the given list and the getter
 * returns it.
 */
package app.api.response;

import app.model.Meditation;
import java.util.List;

public class MeditationListResponse extends BaseResponse {

	private List<Meditation> meditations;

	public List<Meditation> getMeditations() {
		return meditations;
	}

	public void setMeditations(List<Meditation> meditations) {
		this.meditations = meditations;
	}

}
