package app.model.stage;

import app.model.BaseModel;

/**
 * One step of a structured training: the movement mId, done for time seconds or count times,
 * then a rest of breakAfter seconds.
 */
public class StageContent extends BaseModel {
	private long mId;
	/**
	 * Both time and count are kept; which one applies depends on the movement's type (see
	 * StageInfo.getDesc).
	 */
	private int time;
	private int count;
	private int breakAfter;

	public long getmId() {
		return mId;
	}

	public int getTime() {
		return time;
	}

	public int getCount() {
		return count;
	}

	public int getBreakAfter() {
		return breakAfter;
	}

	public void setmId(long mId) {
		this.mId = mId;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setBreakAfter(int breakAfter) {
		this.breakAfter = breakAfter;
	}
}
