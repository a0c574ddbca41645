package app.client.core.model.response;

import app.api.response.BaseResponse;

/**
 * Program progress to restore: a JSON list of ProgramProgress in program.
 */
public class RecoverProgramResponse extends BaseResponse {
	/**
	 * Kept as a raw JSON string, so parsing it is left to the caller.
	 */
	private String program;

	public String getProgram() {
		return program;
	}

	public void setProgram(String program) {
		this.program = program;
	}
}
