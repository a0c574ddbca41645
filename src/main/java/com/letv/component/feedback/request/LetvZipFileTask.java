/*
 * Collects log files under a directory, zips them into logFile.zip inside that directory, and on
 * success starts LetvUpLogTask to upload the archive. doInBackground returns "ok" only when the
 * archive exists afterwards, and an empty string on every other path. onPostExecute, on the UI
 * thread, applies the size limit and reports failures to FeedCallBack.
 */
package com.letv.component.feedback.request;

import android.os.AsyncTask;
import android.util.Log;

import com.letv.component.feedback.mgr.FeedCallBack;
import com.letv.component.feedback.utils.FileUtils;
import com.letv.component.feedback.utils.ZipUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LetvZipFileTask extends AsyncTask<String,Integer,String>{
	private static final String TAG = "LetvUpLogTask";
	private File zipFile;
	private List<File> files;
	private FeedCallBack feedCallBack;
	private String path;
	private String type;
	private String fbid;


	public LetvZipFileTask(String path,String fbid,String type,FeedCallBack feedCallBack){
		this.path = path;
		this.fbid = fbid;
		this.type = type;
		this.feedCallBack = feedCallBack;

	}
	@Override
	protected String doInBackground(String... params) {
		files = new ArrayList<File>();
		File file = new File(path);
		if(!file.exists()){
			return "";
		}
		// Type "1" lists with FileUtils.list at argument 1 and type "2" uses listFile2; any other
		// type leaves the list empty, which ends in an empty result.
		if("1".equals(type)){
			FileUtils.list(file, files, 1);
		}else if("2".equals(type)){
			FileUtils.listFile2(file, files);
		}

		if(files.size()==0){
			return "";
		}
		try{
			if(files.isEmpty()){
				return "";
			}
			synchronized (this){
				// The archive is written into the scanned directory itself.
				zipFile = new File(file + "/logFile.zip");
				ZipUtils.zipFiles(files, zipFile);
			}

		}catch(Exception e){
			return "";
		}
		if(zipFile!=null&&zipFile.exists()){
			return "ok";
		}
		return "";
	}
	@Override
	protected void onPostExecute(String result) {
		Log.i(TAG,"result=" + result);
		// On any result other than "ok", the callback is told that packing failed.
		if("ok".equals(result)){
			// upload only archives smaller than 20 MB
			if(zipFile!=null&&zipFile.length()<20971520L){
				// The same fbid and callback are passed on, so the upload reports its result to
				// the caller of this task.
				new LetvUpLogTask(zipFile,feedCallBack,fbid).execute();
			}else{
				if(feedCallBack!=null){
					feedCallBack.response("文件过大,无法上传");
				}
			}
		}else{
			if(feedCallBack!=null){
				feedCallBack.response("日志文件打包失败,无法上传");
			}
		}
	}

}
