/*
 * Wraps one program statistics object, exposed as programStat, in a response; it is null until
 * set.
 */
package app.api.response;

import app.model.ProgramStats;

public class ProgramStatResponse extends BaseResponse {

	private ProgramStats programStat;

	public ProgramStats getProgramStat() {
		return programStat;
	}

	public void setProgramStat(ProgramStats programStat) {
		this.programStat = programStat;
	}

}
