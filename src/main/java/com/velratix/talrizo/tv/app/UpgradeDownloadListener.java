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
	public void onFinished(final boolean success, boolean cancelled, final File f) {
		if(!cancelled) {
			MainThread.post(new FinishRunnable(this, success, f));
		}
	}

	@Override
	public void onProgress(final float p) {
		MainThread.post(new UpdateProgressRunnable(this, p));
	}
	
	
}
