/*
 * Receives the downloaded avatar bitmap in the WbLoginCallback chain. It saves the bitmap under a
 * newly generated image name, then asks UserManager to set the avatar field to the object key
 * built from that name. WbAvatarUploadCallback resumes the chain when that update answers.
 */
package app.user.login;

import android.graphics.Bitmap;

import app.cache.Callback2;
import app.config.UserManager;

import com.talrizo.core.util.MediaFiles;
import com.talrizo.core.util.PhotoUtil;

class WbAvatarCallback implements Callback2<Bitmap> {
    final WbLoginCallback wbLoginCallback;
    final Runnable runnable;

    WbAvatarCallback(WbLoginCallback w, Runnable runnable) {
        this.wbLoginCallback = w;
        this.runnable = runnable;
    }

    @Override // app.cache.Callback2
    public void callback(Bitmap bitmap) {
        String generateImageName = PhotoUtil.generateImageName();
        MediaFiles.saveMediaBitmap(this.wbLoginCallback.context, generateImageName, bitmap);
        UserManager.getInstance().requestUpdateUserInfo(this.wbLoginCallback.context, "avatar", PhotoUtil.buildUserObjectKey(generateImageName), new WbAvatarUploadCallback(this));
    }
}
