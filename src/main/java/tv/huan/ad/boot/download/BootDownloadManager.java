/*
 * Runs a batch of boot-ad downloads on a shared three-thread pool and, once every task has
 * reported back with no error, renames the temporary folder and records the ad in the database.
 * Callers get the singleton, call setAD_Pid and setAD, then call addTask once per
 * BootDownloadRunnable, passing true for the first task of a new batch. Replies reach mHandler and
 * are counted in static fields.
 */
package tv.huan.ad.boot.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import tv.huan.ad.bean.Ad;
import tv.huan.ad.bean.AdBootInfo;
import tv.huan.ad.bean.Content;
import tv.huan.ad.bean.Pvtpm;
import tv.huan.ad.db.manager.AdDBManagerImpl;
import tv.huan.ad.util.FileUtils;
import tv.huan.ad.util.Log;

/**
 * 开机广告物料通用下载管理类
 *  
 */
public class BootDownloadManager {

	private static ExecutorService executorService = Executors
			.newFixedThreadPool(3); 

	public final static int THREAD_END = 111;
	public final static int THREAD_END_ERROR = 112;

	private static BootDownloadManager bootDownloadManager; 

	private static Context mContext; 

	/**
	 * Replies received and tasks added in the current batch; both return to 0 when the batch
	 * completes.
	 */
	public static int thread_end_num = 0;
	public static int thread_size = 0;

	public static String file_temp_path= "";
	public static String file_standard_path= "";

	private static Ad ad;

	private static String TAG = "BootDownloadManager";

	/**
	 * Bound to the looper of the thread that loads this class, so replies are counted one at a
	 * time on that thread.
	 */
	public static Handler mHandler = new Handler(Looper.myLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case THREAD_END:
					// The cookie key from the final success reply is saved with every row of the
					// batch.
					String cookieKey= (String) msg.obj;
					thread_end_num++;
					Log.d(TAG,"see the receive ==thread_end_num=="+thread_end_num+
							"=thread_size="+thread_size+"=DownloadError="+DownloadError);
					// Example: with thread_size 3, the third reply ends the batch. If an earlier
					// reply was an error, DownloadError is still set, so nothing is renamed or
					// saved.
					if (thread_end_num == thread_size) {
						thread_end_num = 0;
						thread_size = 0;
						if(!DownloadError)
						{
							FileUtils.renameToNewFile(file_temp_path,file_standard_path);
							Log.d(TAG,"开机广告物料下载完成!!!");
							saveAdInfo(ad,cookieKey);
						}
						else
						{ 
							Log.d(TAG,"开机广告物料未下载完成!!!");
						}
					}
					break;
				case THREAD_END_ERROR:
					DownloadError = true;
					thread_end_num++;
					Log.d(TAG,"see the receive ==thread_end_num=error="+thread_end_num+
							"=thread_size="+thread_size+"=DownloadError="+DownloadError);
					// When the batch ends on an error reply, the counters and the error flag are
					// cleared here.
					if (thread_end_num ==thread_size) {
						DownloadError = false;
						thread_end_num = 0;
						thread_size = 0;
						Log.d(TAG,"开机广告物料需要重新下载!!!");
					}
					break;
			}
			super.handleMessage(msg);
		}
	};
	private static boolean DownloadError=false;

	/**
	 * Values a and b give "a;b;"; a null or empty list gives an empty string.
	 */
	private static String arraysToString(List<Pvtpm> list) {
		String arraysToString = "";
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				arraysToString = arraysToString + list.get(i).getPvtpm() + ";";
			}
		}
		return arraysToString;
	}

	/**
	 * 提供获取bootDownloadManager对象的方法
	 * 
	 * @param context
	 * @return bootDownloadManager
	 */
	public static BootDownloadManager getInstance(Context context) {
		mContext = context;
		if (bootDownloadManager == null) {
			bootDownloadManager = new BootDownloadManager();
		}
		return bootDownloadManager;
	}
    /**
     * Builds one row per content entry, with the file name taken after the last '/' of src and the
     * ad pid as title. A null ad or empty content saves nothing and returns false.
     */
    private static boolean saveAdInfo(Ad ad,String cookieKey) {
        boolean save_flag = false;
        if (ad != null) {
            List<Content> content = ad.getContent();
            if (content != null && content.size() > 0) {
                List<AdBootInfo> list = new ArrayList<AdBootInfo>();
                for (int i = 0; i < content.size(); i++) {
                    AdBootInfo adInfo = new AdBootInfo();
                    adInfo.setAd_url(content.get(i).getSrc());
                    adInfo.setPvm(content.get(i).getPvm());
                    adInfo.setPvtpm(BootDownloadManager
                            .arraysToString(content.get(i).getPvtpm()));
                    adInfo.setFile_name(content
                            .get(i)
                            .getSrc()
                            .substring(
                                    content.get(i).getSrc().lastIndexOf('/') + 1));
                    adInfo.setAd_type(content.get(i).getType());
                    adInfo.setAd_title(ad.getPid());
                    adInfo.setCookie_key(cookieKey);
                    list.add(adInfo);
                }
                save_flag = saveInfoToDB(list);
            }
        }
        return save_flag;
    }

	/**
	 * 将数据信息保存到数据库中
	 *
	 * @param list 广告数据列表
	 * @return flag 保存成功,返回true
	 */
	private static boolean saveInfoToDB(List<AdBootInfo> list) {
		boolean save_flag = false;
		if (list != null) {
			// Old boot-ad rows are removed first, so the table holds only the latest batch.
			AdDBManagerImpl.getInstance(mContext).removeAllBootAdInfo();
			AdDBManagerImpl.getInstance(mContext).saveListBootAdInfo(list);
			Log.d(TAG, "更新数据库数据 == ！" + TAG);
		}
		save_flag = true;
		return save_flag;
	}

	/**
	 * 提供另外类调用，用于开始一个下载任务
	 * 
	 * @param runnable
	 * @param add
	 */
	public void addTask(Runnable runnable, boolean add) {
		if (runnable == null) {
			return;
		}
		// Passing true starts a new batch by clearing the counters and the error flag.
		if (add) {
			thread_size = 0;
			thread_end_num = 0;
			DownloadError = false;
		}
		// The first task of a batch also clears an error flag left by a batch that ended on a
		// success reply.
		if (thread_size == 0) {
			DownloadError = false;
		}
		Log.d(TAG, "see the add task===" + runnable + "==" + thread_size + "="
				+ thread_end_num+"="+ DownloadError);
		thread_size++;
		Log.d(TAG, "see the add task===" + runnable);
		if (executorService.isShutdown()) {
			executorService = Executors.newFixedThreadPool(3);
		}
		executorService.submit(runnable);
	}

	public void setAD(Ad ad) {
		BootDownloadManager.ad = ad;
	}

    public void setAD_Pid(String ad_pid) {
		Log.d("", "-----ad_file_getdir_BootDownloadManager_setAD_Pid()----");
		// Runnables write under <dir>/<pid>_temp, and after a clean batch the handler renames it
		// to <dir>/<pid>, so this pid must match BootDownloadInfo's.
		file_temp_path = FileUtils.getDir(mContext)+"/"+ad_pid + "_temp";
		file_standard_path = FileUtils.getDir(mContext)+"/"+ad_pid;
    }

	/**
	 * 立即关闭所有任务
	 */
	public void shutdownNow() {
		// Pending tasks are dropped and running ones interrupted, then the counters, the stored ad
		// and the error flag are reset.
		executorService.shutdownNow();
		thread_size = 0;
		thread_end_num = 0;
		ad = null;
		DownloadError=false;
	}
}
