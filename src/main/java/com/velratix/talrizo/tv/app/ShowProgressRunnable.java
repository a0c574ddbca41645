/*
 * Switches the upgrade dialog into download mode on the main thread: it shows the progress bar
 * scaled 0 to 100 and hides the button row while the download runs.
 */
package com.velratix.talrizo.tv.app;

import android.view.View;

class ShowProgressRunnable implements Runnable {
	final UpgradeDownloadListener downloadListener;

	ShowProgressRunnable(UpgradeDownloadListener downloadListener) {
		this.downloadListener = downloadListener;
	}

	@Override
	public void run() {
		downloadListener.clickListener.progressBar.setVisibility(View.VISIBLE);
		downloadListener.clickListener.progressBar.setMax(100);
		downloadListener.clickListener.buttonContainer.setVisibility(View.GONE);
	}
}
