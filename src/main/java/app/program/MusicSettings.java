/*
 * Groups two audio tracks, a background track and a count track, each starting as a default
 * MusicTrack, with two int settings that both start at 1.
 */
package app.program;

import app.model.BaseModel;

public class MusicSettings extends BaseModel {

	public MusicSettings() {

	}

	/**
	 * Fields are package-private, so code in app.program can read and change them without the
	 * setters.
	 */
	MusicTrack bgMusic = new MusicTrack();

	int continuous = 1;

	int countDown = 1;

	MusicTrack countMusic = new MusicTrack();

	public MusicTrack getBgMusic() {
		return bgMusic;
	}

	public int getContinuous() {
		return continuous;
	}

	public int getCountDown() {
		return countDown;
	}

	public MusicTrack getCountMusic() {
		return countMusic;
	}

	public void setBgMusic(MusicTrack bgMusic) {
		this.bgMusic = bgMusic;
	}

	public void setContinuous(int continuous) {
		this.continuous = continuous;
	}

	public void setCountDown(int countDown) {
		this.countDown = countDown;
	}

	public void setCountMusic(MusicTrack countMusic) {
		this.countMusic = countMusic;
	}
}
