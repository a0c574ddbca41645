/*
 * Wraps a list of programs in a response; the list is stored and returned as given.
 */
package app.api.response;

import app.model.Program;
import java.util.List;

public class ProgramListResponse extends BaseResponse {

	private List<Program> programs;

	public List<Program> getPrograms() {
		return programs;
	}

	public void setPrograms(List<Program> programs) {
		this.programs = programs;
	}

}
