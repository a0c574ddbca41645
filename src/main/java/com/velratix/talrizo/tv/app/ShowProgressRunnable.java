package com.velratix.talrizo.tv.app;

import android.view.View;

class ShowProgressRunnable implements Runnable {
	final DownloadListener2 downloadListener;

	ShowProgressRunnable(DownloadListener2 downloadListener) {
		this.downloadListener = downloadListener;
	}

	@Override
	public void run() {
		downloadListener.clickListener.progressBar.setVisibility(View.VISIBLE);
		downloadListener.clickListener.progressBar.setMax(100);
		downloadListener.clickListener.buttonContainer.setVisibility(View.GONE);
	}
}
