/*
 * Runs queued download jobs on a single worker thread and cancels Wi-Fi-only jobs when Wi-Fi
 * drops. addJob starts the worker if needed. If an equal job exists, it merges the new job's
 * listeners into it; otherwise it appends the job and wakes the worker. The worker takes jobs
 * first in, first out, keeps each in runningJobs while start runs, then removes it. Access to the
 * two lists mostly synchronizes on the static lock, and lookups check queued jobs before running
 * ones.
 */
package app.download;

import com.talrizo.core.app.EventBus;
import com.talrizo.core.app.AppManager;
import com.talrizo.core.util.DeviceInfo;
import com.talrizo.core.util.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class DownloadPool implements EventBus.EventListener {

	private static DownloadPool instance = new DownloadPool();

	public static DownloadPool getInstance() {
		return instance;
	}

	private List<DownloadJob> jobs = new ArrayList<DownloadJob>();

	private List<DownloadJob> runningJobs = new ArrayList<DownloadJob>();

	/**
	 * The array length sets the worker count; with one slot, jobs run one at a time.
	 */
	private DownloadThread[] threads = new DownloadThread[1];

	{
		// Instance initializer, so registration for Wi-Fi change events happens when the singleton
		// is constructed.
		EventBus.getInstance().register(this, "NOTIFICATION_WIFI_STATE_CHANGE");
	}

	DownloadPool() {
	}

	private static final Object lock = new Object();

	/**
	 * Blocks until the queue has a job, re-checking at least every 10 seconds even without a
	 * notify, then removes the head. Interrupts are ignored and waiting continues.
	 */
	private DownloadJob takeJob() {
		synchronized (lock) {
			while (jobs.size() == 0) {
				try {
					lock.wait(10000);
				} catch (InterruptedException e) {
				}
			}
			lock.notify();
			return jobs.remove(0);
		}

	}

	/**
	 * Returns a snapshot copy, so later queue changes do not affect the returned list.
	 */
	public List<DownloadJob> getAllJobs() {
		List<DownloadJob> all = new ArrayList<DownloadJob>();
		synchronized (lock) {
			all.addAll(jobs);
			all.addAll(runningJobs);
		}
		return all;
	}

	public DownloadJob getJob(List<String> urls, boolean strictMatch) {
		synchronized (lock) {
			for (DownloadJob downloadJob : jobs) {
				if (DownloadInfo.isMatchUrl(downloadJob.getGroup(), strictMatch, urls.toArray(new String[0]))) {
					return downloadJob;
				}
			}
			for (DownloadJob downloadJob : runningJobs) {
				if (DownloadInfo.isMatchUrl(downloadJob.getGroup(), strictMatch, urls.toArray(new String[0]))) {
					return downloadJob;
				}
			}
		}
		return null;
	}

	public DownloadJob findJobByInfo(DownloadInfo info) {
		synchronized (lock) {
			for (DownloadJob downloadJob : jobs) {
				if(downloadJob.getGroup().equals(info)){
					return downloadJob;
				}
			}
			for (DownloadJob downloadJob : runningJobs) {
				if(downloadJob.getGroup().equals(info)){
					return downloadJob;
				}
			}
		}
		return null;
	}

	public void removeJob(DownloadJob job) {
		synchronized (lock) {
			jobs.remove(job);
			runningJobs.remove(job);
		}
	}

	/**
	 * Creates and starts a worker for each empty slot or stopped worker and leaves live workers
	 * alone, so the call made on every addJob starts no extra threads.
	 */
	public void startThreads() {
		for (int i = 0; i < threads.length; i++) {
			DownloadThread t = threads[i];
			if (t == null || t.stopped) {
				t = new DownloadThread("--->>  download : " + i);
				t.start();
				threads[i] = t;
			}
		}
	}

	public DownloadJob findJobByUrl(String url) {
		return findJobByUrl(url, true);
	}

	public DownloadJob findJobByUrl(String url, boolean strictMatch) {
		synchronized (lock) {
			for (DownloadJob downloadJob : jobs) {
				if (DownloadInfo.isMatchUrl(downloadJob.getGroup(), strictMatch, new String[] { url })) {
					return downloadJob;
				}
			}
			for (DownloadJob downloadJob : runningJobs) {
				if (DownloadInfo.isMatchUrl(downloadJob.getGroup(), strictMatch, new String[] { url })) {
					return downloadJob;
				}
			}
		}
		return null;
	}

	/**
	 * When an equal job exists, the new job is dropped and the existing one is returned. The new
	 * job's listeners are dereferenced from their weak references and added to it; entries already
	 * collected become null. Callers must use the returned job.
	 */
	public DownloadJob addJob(DownloadJob job) {
		startThreads();

		DownloadJob downloadJob = findJobByInfo(job.getGroup());

		if (downloadJob != null) {
			List<WeakReference<DownloadJob.JobCallback>> listeners = job.getListeners();
			if (listeners!=null) {
				DownloadJob.JobCallback[] ls = new DownloadJob.JobCallback[listeners.size()];
				for (int i = 0; i < listeners.size(); i++) {
					WeakReference<DownloadJob.JobCallback> wr = listeners.get(i);
					ls[i] = wr != null ? wr.get() : null;
				}
				downloadJob.addListeners(ls);
			}
			return downloadJob;
		} else {
			synchronized (lock) {
				jobs.add(job);
				lock.notify();
			}
			return job;
		}
	}

	class DownloadThread extends Thread {

		private boolean stopped;

		public DownloadThread(String name) {
			super(name);
		}

		/**
		 * Each job sits in runningJobs while start executes, so lookups report it as running.
		 * Errors from start or takeJob are swallowed, so the loop keeps serving later jobs.
		 */
		@Override
		public void run() {
			while (!stopped) {
				try {
					DownloadJob job = takeJob();
					synchronized (lock) {
						runningJobs.add(job);
					}
					try {
						job.start();
					} catch (Throwable e) {
					}
					synchronized (lock) {
						runningJobs.remove(job);
					}
				} catch (Throwable e) {
				}
			}
		}
	}

	//取消所需要wifi的下载
	public void cancelWifiOnlyJobs(){
		// Queued and running jobs are cancelled and removed only when their info is Wi-Fi-only.
		synchronized (lock) {
			// Iterating backwards keeps the remaining indices valid after each removal.
			for (int i = jobs.size()-1; i >=0;i--) {
				DownloadJob downloadJob = jobs.get(i);
				if (downloadJob.getGroup().isOnlyWifi()) {
					downloadJob.cancel();
					jobs.remove(i);
				}
			}
			for (int i = runningJobs.size()-1; i >=0;i--) {
				DownloadJob downloadJob = runningJobs.get(i);
				if (downloadJob.getGroup().isOnlyWifi()) {
					downloadJob.cancel();
					runningJobs.remove(i);
				}
				
			}
		}
	}

	@Override
	public void onEvent(String eventType, Object data) {
		if (eventType.equals("NOTIFICATION_WIFI_STATE_CHANGE")) {
			if (DeviceInfo.isWifiConnected(AppManager.getInstance().getAppContext()) == false) {//wifi 断开了
				try {
					// Captured before cancelling, so the toast appears whenever any job existed,
					// even if none was Wi-Fi-only. The event is posted either way.
					boolean nonEmpty = jobs.size() > 0 || runningJobs.size() > 0;
					cancelWifiOnlyJobs();
					EventBus.getInstance().post("NOTIFICATION_DOWNLOAD_POOL_CANCEL_JOBS_WHEN_WIFI_DISABLE", null);
					if(nonEmpty){
						ViewUtils.showToast(AppManager.getInstance().getTopActivity(), "wifi已断开，下载暂停");
					}
				} catch (Exception e) {
				}

			}
		}

	}
}
