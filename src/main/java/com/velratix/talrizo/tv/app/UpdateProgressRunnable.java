/*
 * Posts one download fraction to the progress bar on the main thread.
 */
package com.velratix.talrizo.tv.app;

class UpdateProgressRunnable implements Runnable {
	final UpgradeDownloadListener downloadListener;
	final float progress;

	UpdateProgressRunnable(UpgradeDownloadListener downloadListener, float progress) {
		this.downloadListener = downloadListener;
		this.progress = progress;
	}

	@Override
	public void run() {
		// Scales the 0..1 fraction to the bar's max of 100 and truncates: 0.427 becomes 42.
		downloadListener.clickListener.progressBar.setProgress((int)(progress * 100));
	}
}
