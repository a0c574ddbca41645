/*
 * Response holding an untyped ArrayList of log entries, stored and returned as given.
 */
package app.api.response;

import java.util.ArrayList;

public class LogsResponse extends BaseResponse{

	private ArrayList<Object> logs;

	public LogsResponse() {
	}

	public ArrayList<Object> getLogs() {
		return logs;
	}

	public void setLogs(ArrayList<Object> logs) {
		this.logs = logs;
	}

}
