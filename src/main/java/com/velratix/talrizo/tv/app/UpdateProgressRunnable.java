package com.velratix.talrizo.tv.app;

class UpdateProgressRunnable implements Runnable {
	final DownloadListener2 downloadListener;
	final float p;

	UpdateProgressRunnable(DownloadListener2 downloadListener, float p) {
		this.downloadListener = downloadListener;
		this.p = p;
	}

	@Override
	public void run() {
		downloadListener.clickListener.progressBar.setProgress((int)(p * 100));
	}
}
