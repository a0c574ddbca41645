/*
 * Base for activities that take a photo result, may pass it through a crop step, and then hand a
 * generated file name to the subclass. onActivityResult sends each accepted result either to a
 * crop request with code 173 or to processPhoto. processPhoto shows a blocking loading state and
 * schedules a PhotoCopyTask in the background. That task builds a server-prefixed unique name,
 * passes the source path and that name to MediaFiles.getImageSize, hides loading and posts
 * PhotoCopyCallback to the main thread, which calls onPhotoSelected. A result that is not
 * RESULT_OK calls onPhotoSelected at once with a null file.
 */
package com.talrizo.core.module;

import android.content.Intent;
import android.net.Uri;

import app.concurrent.BackgroundExecutor;
import app.concurrent.MainThread;
import app.server.ServerManager;

import com.talrizo.core.app.BaseActivity;
import com.talrizo.core.app.DataModel;
import com.talrizo.core.util.FileStorage;
import com.talrizo.core.util.MediaFiles;

import java.io.File;
import java.util.UUID;

public abstract class BasePickPhotoActivity<T extends DataModel> extends BaseActivity<T> {

    private int requestCode;

    /**
     * Both names resolve inside the external cache directory, so each pick reuses the same two
     * paths.
     */
    private String originalFileName = "photo_orig.jpg";
    private String cropFileName = "photo_crop.jpg";

    private int aspectX;
    private int aspectY;
    private int outputWidth;
    private int outputHeight;

    private File getCacheDirectory() {
        return getExternalCacheDir();
    }

    /**
     * While false, results go straight to processPhoto; when true, results 171 and 172 first start
     * a crop with code 173, and the crop's result is what gets processed.
     */
    boolean cropMode = false;

    protected Uri getCropUri() {
        return Uri.fromFile(new File(getCacheDirectory(), cropFileName));
    }

    protected Uri getOriginalUri() {
        return Uri.fromFile(new File(getCacheDirectory(), originalFileName));
    }

    protected void processPhoto(int requestCode, int resultCode, Uri data) {
        // The loading state is shown before scheduling and is hidden inside the task once
        // getImageSize returns.
        showNonCancelableLoading();

        BackgroundExecutor.runScheduled(new PhotoCopyTask(this, data, requestCode, resultCode));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 171: photo written to the original file, 172: photo returned in the intent, 173: cropped photo
        if (requestCode == 171 || requestCode == 172 || requestCode == 173) {

            if (resultCode == BaseActivity.RESULT_OK) {
                // The switch tests the incoming code, but the value passed on is the requestCode
                // field, so the subclass sees that field rather than 171, 172 or 173.
                switch (requestCode) {
                    case 171:
                        if (cropMode) {
                            AppMaintenance.startCropPhoto(this, 173, getOriginalUri(), getCropUri(), aspectX, aspectY, outputWidth, outputHeight);
                        } else {
                            processPhoto(this.requestCode, resultCode, getOriginalUri());
                        }
                        break;
                    case 172:
                        if (cropMode) {
                            // The source here is the intent's own data Uri, so this branch needs a
                            // non-null intent.
                            AppMaintenance.startCropPhoto(this, 173, data.getData(), getCropUri(), aspectX, aspectY, outputWidth, outputHeight);
                        } else {
                            processPhoto(this.requestCode, resultCode, data.getData());
                        }
                        break;
                    case 173:
                        processPhoto(this.requestCode, resultCode, getCropUri());
                        break;

                }
            } else {
                // No background work runs on this path, and the loading state is not shown.
                onPhotoSelected(this.requestCode, resultCode, (String) null);
            }

        }
    }

    protected abstract void onPhotoSelected(int requestCode, int resultCode, String file);

    class PhotoCopyTask implements Runnable {

        final BasePickPhotoActivity activity;
        final Uri uri;
        final int requestCode;
        final int resultCode;

        PhotoCopyTask(BasePickPhotoActivity activity, Uri uri, int requestCode, int resultCode) {
            this.activity = activity;
            this.uri = uri;
            this.requestCode = requestCode;
            this.resultCode = resultCode;
        }

        @Override
        public void run() {
            // If reading the server name throws, prefix stays null and string concatenation writes
            // the text null in front; a server named alpha gives alpha_ followed by a random UUID
            // and .jpg.
            String prefix = null;
            try {
                prefix = ServerManager.getInstance().getCurrentServer().getName() + "_";
            } catch (Exception ex) {

            }

            String fileName = prefix + UUID.randomUUID() + ".jpg";
            // The same fileName given here is later handed to onPhotoSelected, so the subclass
            // receives the name built in this task.
            MediaFiles.getImageSize(activity.getActivity(), FileStorage.getFilePathFromUri(activity.getApplicationContext(), uri), fileName);
            activity.hideLoading();

            // onPhotoSelected is posted to the main thread rather than called from the background
            // thread.
            MainThread.runOnMain(new PhotoCopyCallback(this, fileName));
        }

        class PhotoCopyCallback implements Runnable {

            final PhotoCopyTask task;
            final String fileName;

            PhotoCopyCallback(PhotoCopyTask task, String fileName) {
                this.task = task;
                this.fileName = fileName;
            }

            @Override
            public void run() {
                task.activity.onPhotoSelected(task.requestCode, task.resultCode, fileName);
            }
        }
    }

}
