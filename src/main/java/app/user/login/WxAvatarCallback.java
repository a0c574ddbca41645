/*
 * Receives the downloaded avatar bitmap in the WxLoginCallback chain. It saves the bitmap under a
 * newly generated image name, then asks UserManager to set the avatar field to the object key
 * built from that name. WxAvatarUploadCallback resumes the chain when that update answers.
 */
package app.user.login;

import android.graphics.Bitmap;

import app.cache.Callback2;
import app.config.UserManager;

import com.talrizo.core.util.MediaFiles;
import com.talrizo.core.util.PhotoUtil;

class WxAvatarCallback implements Callback2<Bitmap> {
    final WxLoginCallback wxLoginCallback;
    final Runnable runnable;

    WxAvatarCallback(WxLoginCallback w, Runnable runnable) {
        this.wxLoginCallback = w;
        this.runnable = runnable;
    }

    @Override // app.cache.Callback2
    public void callback(Bitmap bitmap) {
        String generateImageName = PhotoUtil.generateImageName();
        MediaFiles.saveMediaBitmap(this.wxLoginCallback.context, generateImageName, bitmap);
        UserManager.getInstance().requestUpdateUserInfo(this.wxLoginCallback.context, "avatar", PhotoUtil.buildUserObjectKey(generateImageName), new WxAvatarUploadCallback(this));
    }
}
