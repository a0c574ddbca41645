package com.velratix.talrizo.tv.app;

class UpdateProgressRunnable implements Runnable {
	final UpgradeDownloadListener downloadListener;
	final float p;

	UpdateProgressRunnable(UpgradeDownloadListener downloadListener, float p) {
		this.downloadListener = downloadListener;
		this.p = p;
	}

	@Override
	public void run() {
		downloadListener.clickListener.progressBar.setProgress((int)(p * 100));
	}
}
