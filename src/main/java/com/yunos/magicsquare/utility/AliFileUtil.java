/*
 * Loads a bitmap from a classpath resource path by decoding its stream with BitmapFactory and
 * closing the stream afterward; any failure is logged and gives null.
 */
package com.yunos.magicsquare.utility;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class AliFileUtil {
    public static Bitmap getBitmapFormSrc(String src) {
        Bitmap defaultBitmap = null;
        InputStream is = null;
        try {
            is = AliFileUtil.class.getResourceAsStream(src);
            defaultBitmap = BitmapFactory.decodeStream(is);
        } catch (Throwable t) {
            AliLogUtil.d(AliFileUtil.class, "获取图片异常：" + t.getMessage());
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return defaultBitmap;
    }
}
