/*
 * Bridges UpgradeManager callbacks, which arrive on the download thread, to the dialog by posting
 * one runnable to the main thread per event.
 */
package com.velratix.talrizo.tv.app;

import app.concurrent.MainThread;

import java.io.File;

class UpgradeDownloadListener implements UpgradeManager.UpgradeListener {
	
	final UpgradeClickListener clickListener;

	UpgradeDownloadListener(UpgradeClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void onStart() {
		MainThread.post(new ShowProgressRunnable(this));
	}

	@Override
	public void onFinished(final boolean success, boolean cancelled, final File file) {
		// A cancelled download posts nothing, leaving the dialog as the cancel path left it.
		if(!cancelled) {
			MainThread.post(new FinishRunnable(this, success, file));
		}
	}

	@Override
	public void onProgress(final float progress) {
		MainThread.post(new UpdateProgressRunnable(this, progress));
	}
	
	
}
