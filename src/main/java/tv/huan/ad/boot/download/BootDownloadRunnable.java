/*
 * Downloads one boot-ad file over HTTP into a type-specific subfolder of the temporary ad folder
 * and reports the outcome to the manager's handler. run opens the connection, calls getDir and
 * then setDir to create the folder and fix the target path, and copies the body in 1 KB chunks. It
 * then posts THREAD_END with the cookie key, or THREAD_END_ERROR on any exception.
 */
package tv.huan.ad.boot.download;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import tv.huan.ad.util.FileUtils;
import tv.huan.ad.util.Log;

/**
 * 开机广告物料下载工作定义
 *
 */
public class BootDownloadRunnable implements Runnable {

	private BootDownloadInfo bootDownloadInfo;
	private String mCookieKey;

	private Context mContext;
	private Handler mHandler; 

	private FileOutputStream fos = null;
	private InputStream is = null;

	private String address;
	
	/**
	 * These type letters are compared with getDownloadtype to pick the subfolder.
	 */
	public static String AD_SOUND="A";
	public static String AD_IMAGE="I";
	public static String AD_VIDEO="V";
	
	public static String path_sound="ad_sound";
	public static String path_image="ad_image";
	public static String path_video="ad_video";
	public static String path_other="ad_other";

	private String TAG = "BootDownloadRunnable";

	/**
	 * 构造方法 接受信息与返回信息用的handler
	 * 
	 * @param bootDownloadInfo
	 * @param mHandler
	 */
    public BootDownloadRunnable(Context context,
                                BootDownloadInfo bootDownloadInfo, Handler mHandler,
                                String cookieKey) {
		// Context and info are stored together, and only when both are non-null.
		if (context != null && bootDownloadInfo != null) {
			this.bootDownloadInfo = bootDownloadInfo;
			this.mContext = context;
		}
		if (mHandler != null) {
			this.mHandler = mHandler;
		}
		this.mCookieKey = cookieKey;
	}

	private String getDir() {
		String path=null; 
		Log.d("", "-----ad_file_getdir_BootDownloadRunnable_getDir()----");
		// Example: pid huan_ad and type "I" give <dir>/huan_ad_temp/ad_image. Any type other than
		// I, A or V goes to ad_other.
		path= FileUtils.getDir(mContext)+"/"+bootDownloadInfo.getAd_pid()+"_temp/";

		if (bootDownloadInfo.getDownloadtype().equals(AD_IMAGE))
		{
			path=path+path_image;			
		}
		else if (bootDownloadInfo.getDownloadtype().equals(AD_SOUND))
		{
			path=path+path_sound;	
		}
		else if (bootDownloadInfo.getDownloadtype().equals(AD_VIDEO))
		{
			path=path+path_video;	
		}
		else {
			path=path+path_other;	
		}
		return path;  
	}

	@Override
	public void run() {
		Log.d(TAG, "see the down load start==" + this.bootDownloadInfo.getDownloadUrl());
		try {
			URL url = new URL(bootDownloadInfo.getDownloadUrl()); 
			Log.d(TAG, "开机广告下载中");
			Log.d(TAG, "see the down load =ing=" + bootDownloadInfo.getDownloadUrl());
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// Asks for an unencoded body so the bytes written match the file as served.
			conn.setRequestProperty("Accept-Encoding", "identity");
			conn.connect(); 
			int length = conn.getContentLength();
			Log.d(TAG, "see the download file length:" + length);
			int respCode = conn.getResponseCode();
			Log.d(TAG, "see the download file ResponseCode():" + respCode);

			is = conn.getInputStream();  
			String adDir = getDir();
			setDir(adDir); 
			Log.d(TAG, "see the download file address:" + address);
			File file = new File(address);
			fos = new FileOutputStream(file);
			int numread;
			byte[] buf = new byte[1024];
			while (true) {
				numread = is.read(buf);
				Log.d(TAG, "see the download file numread:" + numread);
				// read returns -1 at end of stream; a 0 also stops the copy.
				if (numread <= 0) {
					break;
				}
				fos.write(buf, 0, numread);
			}
			Log.d(TAG, "see the down finish ==" + numread);
			// The success reply carries the cookie key that the manager saves with the rows.
			Message message = mHandler.obtainMessage();
			message.what = BootDownloadManager.THREAD_END;
			message.obj= this.mCookieKey;
			mHandler.sendMessage(message); 
		} catch (MalformedURLException e) {
			Log.d(TAG, "see the error send =1=" + e.toString());
			// Every failure sends THREAD_END_ERROR, so the manager still counts this task toward
			// the batch size.
			mHandler.sendEmptyMessage(BootDownloadManager.THREAD_END_ERROR); 
			e.printStackTrace();
		} catch (Exception e) {
			Log.d(TAG, "see the error send =2=" + e.toString());
			mHandler.sendEmptyMessage(BootDownloadManager.THREAD_END_ERROR); 
			e.printStackTrace();
		} finally {
			// The streams are fields and are closed here whether or not the copy finished.
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 设置目录
	 * 
	 * @param downloadPath
	 */
	public void setDir(String downloadPath) {
		if (downloadPath == null) { 
			return;
		}
		File fspath = new File(downloadPath);
		if (!fspath.exists())
			fspath.mkdirs(); 
		FileUtils.chmodPath("777", downloadPath);
		// The target file is <folder>/<md5>.<extension>, as built by BootDownloadInfo.getName.
		address = downloadPath + "/" + this.bootDownloadInfo.getName();
	}

}
