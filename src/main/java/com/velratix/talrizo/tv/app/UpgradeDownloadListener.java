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
		MainThread.post2(new ShowProgressRunnable(this));
	}

	@Override
	public void onFinished(final boolean success, boolean cancelled, final File f) {
		if(!cancelled) {
			MainThread.post2(new FinishRunnable(this, success, f));
		}
	}

	@Override
	public void onProgress(final float p) {
		MainThread.post2(new UpdateProgressRunnable(this, p));
	}
	
	
}
