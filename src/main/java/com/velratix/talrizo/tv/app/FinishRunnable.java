/*
 * Runs on the main thread once a download ends: on success it hands the file to the package
 * installer, then either brings the buttons back (forced update, so the dialog stays) or closes
 * the dialog; on failure it shows a toast and restores the buttons so the user can try again.
 */
package com.velratix.talrizo.tv.app;

import android.view.View;
import android.widget.Toast;

import java.io.File;

class FinishRunnable implements Runnable {
	final UpgradeDownloadListener downloadListener;
	final boolean success;
	final File file;

	FinishRunnable(UpgradeDownloadListener downloadListener, boolean success, File file) {
		this.downloadListener = downloadListener;
		this.success = success;
		this.file = file;
	}

	@Override
	public void run() {
		if (success) {
			UpgradeManager.installFromFile(downloadListener.clickListener.context.getApplicationContext(),
					file);
			if (downloadListener.clickListener.forceUpdate) {
				downloadListener.clickListener.progressBar.setVisibility(View.GONE);
				downloadListener.clickListener.buttonContainer.setVisibility(View.VISIBLE);
			} else {
				downloadListener.clickListener.dialog.dismiss();
			}
		} else {
			Toast.makeText(downloadListener.clickListener.context, "更新失败", Toast.LENGTH_SHORT).show();
			downloadListener.clickListener.progressBar.setVisibility(View.GONE);
			downloadListener.clickListener.buttonContainer.setVisibility(View.VISIBLE);
		}
	}
}
