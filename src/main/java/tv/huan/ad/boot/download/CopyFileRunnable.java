package tv.huan.ad.boot.download;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import tv.huan.ad.util.Log;

/**
 * Copies a boot ad file that is already on disk into the pid's temporary folder, then reports to
 * BootDownloadManager's handler like BootDownloadRunnable: THREAD_END with the cookie key, or
 * THREAD_END_ERROR.
 */
public class CopyFileRunnable implements Runnable {

    private static final String TAG = "CopyFileRunnable";

    private final Handler mHandler;
    private final String src;
    private final String des;
    private final String tempDir;
    private final String mCookieKey;

    public CopyFileRunnable(Context context, Handler handler, String src, String des, String tempDir, String cookieKey) {
        this.mHandler = handler;
        this.src = src;
        this.des = des;
        this.tempDir = tempDir;
        this.mCookieKey = cookieKey;
    }

    @Override
    public void run() {
        InputStream in = null;
        OutputStream out = null;
        try {
            new File(tempDir).mkdirs();
            in = new FileInputStream(src);
            out = new FileOutputStream(des);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            Message message = mHandler.obtainMessage();
            message.what = BootDownloadManager.THREAD_END;
            message.obj = mCookieKey;
            mHandler.sendMessage(message);
        } catch (Exception e) {
            Log.d(TAG, "copy " + src + " failed: " + e);
            mHandler.sendEmptyMessage(BootDownloadManager.THREAD_END_ERROR);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                Log.d(TAG, e.toString());
            }
        }
    }
}
