/*
 * Fragment form of the photo pick flow: accepts results 30301, 30302 and 30303, may route the
 * first two through a crop with code 30303, and then hands a generated file name to
 * onPhotoSelected. processPhoto hides the host's loading state and schedules a PhotoCopyTask. That
 * task initialises ServerManager, builds a server-prefixed unique name, calls
 * MediaFiles.getImageSize, refreshes the host activity and posts PhotoCopyCallback to the main
 * thread. The whole task body sits inside a try, so any exception ends it without calling
 * onPhotoSelected. A result that is not RESULT_OK calls onPhotoSelected at once with a null file.
 */
package com.talrizo.core.module;

import android.content.Intent;
import android.net.Uri;

import app.concurrent.BackgroundExecutor;
import app.concurrent.MainThread;
import app.server.ServerManager;

import com.talrizo.core.app.BaseActivity;
import com.talrizo.core.app.BaseFragment;
import com.talrizo.core.util.FileStorage;
import com.talrizo.core.util.MediaFiles;

import java.io.File;
import java.util.UUID;

public abstract class BasePickPhotoFragment extends BaseFragment {

    private int requestCode;

    private String originalFileName = "photo_orig.jpg";
    private String cropFileName = "photo_crop.jpg";

    private int aspectX;
    private int aspectY;
    private int outputWidth;
    private int outputHeight;



    private File getCacheDirectory() {
        // Goes through getActivity, so the fragment must be attached whenever the crop or original
        // Uri is built.
        return this.getActivity().getExternalCacheDir();
    }

    /**
     * While false, results go straight to processPhoto; when true, results 30301 and 30302 first
     * start a crop with code 30303.
     */
    boolean cropMode = false;

    protected void processPhoto(int requestCode, int resultCode, Uri data) {
        // This method hides the host's loading state before scheduling the task and shows none of
        // its own while the copy runs.
        hideHostLoading();
        BackgroundExecutor.runScheduled(new PhotoCopyTask(this, data, requestCode, resultCode));
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 30301: photo written to the original file, 30302: photo returned in the intent, 30303: cropped photo
        if (requestCode == 30301 || requestCode == 30302 || requestCode == 30303) {
            if (resultCode == BaseActivity.RESULT_OK) {
                // The switch tests the incoming code, but the value passed on is the requestCode
                // field, not 30301, 30302 or 30303.
                switch (requestCode) {
                    case 30301:
                        if (cropMode) {
                            AppMaintenance.startCropPhoto(this, 30303, getOriginalUri(), getCropUri(), aspectX, aspectY, outputWidth, outputHeight);
                        } else {
                            processPhoto(this.requestCode, resultCode, getOriginalUri());
                        }
                        break;
                    case 30302:
                        if (cropMode) {
                            // The intent's own data Uri is the crop source, so this branch needs a
                            // non-null intent.
                            AppMaintenance.startCropPhoto(this, 30303, data.getData(), getCropUri(), aspectX, aspectY, outputWidth, outputHeight);
                        } else {
                            processPhoto(this.requestCode, resultCode, data.getData());
                        }
                        break;
                    case 30303:
                        processPhoto(this.requestCode, resultCode, getCropUri());
                        break;
                }
            } else {
                // No background work runs on this path.
                onPhotoSelected(this.requestCode, resultCode, (String) null);
            }

        }
    }

    protected Uri getCropUri() {
        return Uri.fromFile(new File(getCacheDirectory(), cropFileName));
    }

    protected Uri getOriginalUri() {
        return Uri.fromFile(new File(getCacheDirectory(), originalFileName));
    }

    protected abstract void onPhotoSelected(int requestCode, int resultCode, String file);


    class PhotoCopyTask implements Runnable {

        final BasePickPhotoFragment fragment;
        final Uri uri;
        final int requestCode;
        final int resultCode;

        PhotoCopyTask(BasePickPhotoFragment fragment, Uri uri, int requestCode, int resultCode) {
            this.fragment = fragment;
            this.uri = uri;
            this.requestCode = requestCode;
            this.resultCode = resultCode;
        }

        @Override
        public void run() {
            // If initialisation, the name lookup or getImageSize throws, the exception is
            // swallowed and no callback is posted for this result.
            try {
                ServerManager.getInstance().initialize(fragment.getContext());
                // A server named alpha gives alpha_ followed by a random UUID and .jpg; the same
                // name is later passed to onPhotoSelected.
                String fileName = ServerManager.getInstance().getCurrentServer().getName() + "_" + UUID.randomUUID() + ".jpg";
                MediaFiles.getImageSize(fragment.getActivity(), FileStorage.getFilePathFromUri(fragment.getApplicationContext(), uri), fileName);
                // The host is refreshed from the background thread before the callback is queued
                // on the main thread.
                fragment.refreshHostActivity();
                MainThread.runOnMain(new PhotoCopyCallback(this, fileName));
            }catch (Exception ex){
            }
        }


        /**
         * Runs on the main thread and hands the task's codes and the generated name to the
         * fragment.
         */
        class PhotoCopyCallback implements Runnable {

            final PhotoCopyTask task;
            final String fileName;

            PhotoCopyCallback(PhotoCopyTask task, String fileName) {
                this.task = task;
                this.fileName = fileName;
            }

            @Override
            public void run() {
                task.fragment.onPhotoSelected(task.requestCode, task.resultCode, fileName);
            }
        }
    }
}
