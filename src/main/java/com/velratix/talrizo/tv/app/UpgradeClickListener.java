/*
 * Click handler for the in-app upgrade button: it holds the dialog's views and flags for the
 * download callbacks to reach. On click it points UpgradeManager at the URL, registers a fresh
 * download listener and starts the download.
 */
package com.velratix.talrizo.tv.app;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

class UpgradeClickListener implements View.OnClickListener {
	final UpgradeManager upgradeManager;
	final String url;
	final ProgressBar progressBar;
	final View buttonContainer;
	final Context context;
	final boolean forceUpdate;
	final Dialog dialog;
	/**
	 * Held strongly here because UpgradeManager keeps listeners only through weak references;
	 * without this field the listener could be collected mid-download.
	 */
	private UpgradeDownloadListener downloadListener;

	UpgradeClickListener(UpgradeManager upgradeManager, String url,
			ProgressBar progressBar, View buttonContainer, Context context,
			boolean forceUpdate, Dialog dialog) {
		this.upgradeManager = upgradeManager;
		this.url = url;
		this.progressBar = progressBar;
		this.buttonContainer = buttonContainer;
		this.context = context;
		this.forceUpdate = forceUpdate;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		upgradeManager.setApkUrl(url);
		downloadListener = new UpgradeDownloadListener(this);
		upgradeManager.addListener(downloadListener);
		upgradeManager.startDownload();
	}
}
