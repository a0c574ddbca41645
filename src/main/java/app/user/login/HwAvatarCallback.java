/*
 * Receives the downloaded avatar bitmap in the HwLoginCallback chain. It saves the bitmap under a
 * newly generated image name, then asks UserManager to set the avatar field to the object key
 * built from that name. HwAvatarUploadCallback resumes the chain when that update answers.
 */
package app.user.login;

import android.graphics.Bitmap;

import app.cache.Callback2;
import app.config.UserManager;

import com.talrizo.core.util.MediaFiles;
import com.talrizo.core.util.PhotoUtil;

class HwAvatarCallback implements Callback2<Bitmap> {
    final HwLoginCallback hwLoginCallback;
    final Runnable runnable;

    HwAvatarCallback(HwLoginCallback h, Runnable runnable) {
        this.hwLoginCallback = h;
        this.runnable = runnable;
    }

    @Override // app.cache.Callback2
    public void callback(Bitmap bitmap) {
        String generateImageName = PhotoUtil.generateImageName();
        MediaFiles.saveMediaBitmap(this.hwLoginCallback.context, generateImageName, bitmap);
        UserManager.getInstance().requestUpdateUserInfo(this.hwLoginCallback.context, "avatar", PhotoUtil.buildUserObjectKey(generateImageName), new HwAvatarUploadCallback(this));
    }
}
