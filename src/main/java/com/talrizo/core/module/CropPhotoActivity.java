/*
 * Shows the image named by the launching intent's data Uri in a crop-mode PhotoImageView. When
 * savePhoto runs, it writes the centred square of that view as a PNG to the path of the
 * EXTRA_OUTPUT Uri and returns RESULT_OK. The image is loaded from a global-layout listener,
 * because its top and bottom padding depend on the measured height of the top crop view. A
 * blocking loading state stays shown until the image is in place.
 */
package com.talrizo.core.module;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewTreeObserver;

import app.res.ViewIds;
import app.concurrent.MainThread;

import com.talrizo.core.app.BaseActivity;
import com.talrizo.core.app.DataModel;
import com.talrizo.core.app.annotation.BindLayout;
import com.talrizo.core.ui.imageview.PhotoImageView;
import com.talrizo.core.util.BitmapUtil;
import com.talrizo.core.util.FileStorage;

@BindLayout(name = "crop_photo")
public class CropPhotoActivity extends BaseActivity {

    /**
     * Set in initPage from the EXTRA_OUTPUT extra, so the launching intent must carry extras;
     * savePhoto writes to its path.
     */
    private Uri outputUri;

    private PhotoImageView photoView;

    @Override
    protected void initPage(Bundle savedInstanceState) {
        Intent intent = getIntent();
        Uri sourceUri = intent.getData();
        outputUri = (Uri) (intent.getExtras().get(MediaStore.EXTRA_OUTPUT));

        this.photoView = findViewById(ViewIds.originalImg);
        photoView.setCropMode(true);

        showNonCancelableLoading();

        // The listener runs on each layout pass until it sees a measured crop view, then decodes
        // and shows the image and removes itself.
        this.photoView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                try {
                    View topCropView = findViewById(ViewIds.crop_top_view);
                    int height = topCropView.getHeight();
                    // A height of 0 means the crop view is not laid out yet; the listener stays
                    // registered and tries again on the next pass.
                    if (height > 0) {
                        photoView.setPadding(0, height, 0, height);

                        Bitmap bitmap = BitmapUtil.decodeScaledBitmap(FileStorage.getFilePathFromUri(CropPhotoActivity.this.getContext(), sourceUri), 1440);
                        photoView.setImageBitmap(bitmap);
                        photoView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        hideLoading();
                    }
                }
                catch (Throwable ex){
                    // On any Throwable, a retry is scheduled 100 ms later on the main thread. It
                    // reads the Uri's plain path instead of the resolved file path, skips the
                    // height check, and removes the original listener through this captured
                    // reference.
                    final ViewTreeObserver.OnGlobalLayoutListener layoutListener = this;
                    // Retry shortly with the plain path of the source uri
                    MainThread.runOnMainDelayed(new Runnable() {
                        @Override
                        public void run() {
                            View topCropView = findViewById(ViewIds.crop_top_view);
                            int height = topCropView.getHeight();
                            photoView.setPadding(0, height, 0, height);

                            Bitmap bitmap = BitmapUtil.decodeScaledBitmap(sourceUri.getPath(), 1440);
                            photoView.setImageBitmap(bitmap);
                            photoView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
                            hideLoading();

                        }
                    }, 100);
                }
            }
        });
    }

    @Override
    protected void reloadUi(DataModel data) {

    }

    public void savePhoto(View view) {
        int width = photoView.getWidth();
        // For a view 1080 wide and 1920 high, overlap is 420, so the canvas shifts up 420 and the
        // 1080 by 1080 bitmap captures the centre square.
        int overlap = (photoView.getHeight() - width) / 2;

        Bitmap bitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        canvas.translate(0, -overlap);
        photoView.draw(canvas);
        // The output is always PNG, whatever name the output Uri carries.
        BitmapUtil.saveBitmap(bitmap, outputUri.getPath(), Bitmap.CompressFormat.PNG, 100);

        // The result intent is empty; the caller reads the image from the output Uri it supplied,
        // and the screen then closes through the back-button handler.
        this.setResult(BaseActivity.RESULT_OK, new Intent());
        onBackButtonClicked(view);
    }
}
