/*
 * Housekeeping helpers that wipe cached files and data, estimate cache size, log out, restart the
 * app and open external screens. clearAllCaches deletes files under the parents of the internal
 * and external cache directories and under the external storage directory, then clears in-memory
 * caches and prunes listeners. clearAllData deletes the cache directories, the app's folders on
 * external storage and the named storage files, then releases the request cache. logout runs
 * clearAllCaches and then clearAllData, resets and saves the current user, and posts an event
 * before and after. calculateCacheSize adds up the same areas on a background executor and reports
 * the total through a callback.
 */
package com.talrizo.core.module;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import app.res2.StringIds;
import app.concurrent.BackgroundExecutor;
import app.cache.Callback2;
import app.cache.SimpleCache;
import app.cache.StoneCache;
import app.user.cache.UserCache;
import app.feed.FeedManager;
import group.topic.GroupTopicManager;
import app.info.cache.InfoManager;
import app.message2.MessageCenter;
import app.notification.NotificationManager;
import app.purchase.PaymentManager;
import app.program.manager.ProgramManager;
import shop.cache.ShopCache;
import app.stats.TrainingHistoryManager;
import app.plan.SyllabusManager;
import app.training.data.TrainingManager;
import app.config.UserManager;
import app.video.cache.VideoManager;
import app.cache.store.RequestCache;

import com.talrizo.core.app.AppManager;
import com.talrizo.core.app.EventBus;
import com.talrizo.core.app.UiHost;
import com.talrizo.core.util.AppUtil;
import com.talrizo.core.util.DeviceInfo;
import com.talrizo.core.util.FileStorage;
import com.talrizo.core.util.ExternalFileStorage;
import com.talrizo.core.util.PhotoUtil;
import com.talrizo.core.util.ViewUtils;

import java.io.File;
import java.io.FilenameFilter;

public class AppMaintenance {
	/**
	 * Written here only by restartApp and onAppDeactive, both setting it to false; nothing in this
	 * class sets it true or reads it.
	 */
	public static boolean active;

	// Deletes files recursively, keeping native libraries and shared preferences
	public static void clearDirectory(File dir) {
		// A null argument does nothing. Only plain files are deleted; directories are walked but
		// left in place, so the folder tree survives an empty wipe.
		if (dir != null) {
			if (dir.isDirectory()) {
				// In accept, file is the directory being listed and name is the child's name.
				// Listing /data/data/pkg accepts the shared_prefs folder itself, because its
				// parent path lacks "/shared_prefs/". Recursing into it then rejects every child,
				// so preference files survive.
				File[] subs = dir.listFiles(new FilenameFilter() {
					@Override
					public boolean accept(File file, String name) {
						boolean res = true;
						if (name != null) {
							if(name.endsWith(".so")){
								res = false;
							}
							// The trailing slash lets a parent whose path ends exactly in
							// shared_prefs match too. Any deeper directory under it also matches,
							// since its path contains the segment.
							if((file.getPath() + "/").contains("/shared_prefs/")){
								res = false;
							}
						}
						return res;
					}
				});
				// listFiles returns null on an I/O error, and then this level is skipped without
				// error.
				if (subs != null) {
					for (File sub : subs) {
						clearDirectory(sub);
					}
				}
			} else {
				// The boolean result of delete is ignored, so a file that cannot be removed is
				// left behind silently.
				try {
					dir.delete();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Flushes the request cache and drops the photo memory cache. clearAllData and startCropPhoto
	 * both call it.
	 */
	public static void clearStorage(Context context) {
		RequestCache.getInstance().flush();
		PhotoUtil.clearMemoryCache(context);
	}

	public static void clearAllCaches(Context context) {
		// Disk errors are swallowed here so the in-memory clearing below still runs.
		try{
			if(context.getCacheDir()!=null) {
				// The parent of the internal cache directory is the app's private data directory.
				// Everything under it is deleted, except .so files and entries inside
				// shared_prefs.
				clearDirectory(context.getCacheDir().getParentFile());
			}
			if(context.getExternalCacheDir()!=null) {
				// The parent of the external cache directory is the app's root on shared storage,
				// so external files are cleared along with the external cache.
				clearDirectory(context.getExternalCacheDir().getParentFile());
			}
			clearDirectory(ExternalFileStorage.getStorageDir(context));
		}catch(Exception e){
		}
		// Only SimpleCache and UserCache are emptied here. The other managers just prune dead
		// listeners, so any data they hold in memory stays.
		SimpleCache.getInstance().clear();
		UserManager.getInstance().removeDeadListeners();
		ProgramManager.getInstance().removeDeadListeners();
		InfoManager.getInstance().removeDeadListeners();
		FeedManager.getInstance().removeDeadListeners();
		MessageCenter.getInstance().removeDeadListeners();
		GroupTopicManager.getInstance().removeDeadListeners();
		PaymentManager.getInstance().removeDeadListeners();
		UserCache.getInstance().clear();
		ShopCache.getInstance().removeDeadListeners();
		SyllabusManager.getInstance().removeDeadListeners();
		NotificationManager.getInstance().removeDeadListeners();
		TrainingManager.getInstance().removeDeadListeners();
		TrainingHistoryManager.getInstance().removeDeadListeners();
	}

	/**
	 * With a null callback nothing is scheduled. Otherwise the whole scan runs inside one Runnable
	 * on BackgroundExecutor.runSerial, keeping file walks off the calling thread.
	 */
	public static void calculateCacheSize(final Context context, final Callback2<Long> callback) {
		if (callback != null) {
			BackgroundExecutor.runSerial(new Runnable() {
				@Override
				public void run() {
					long size = 0;

					// These four folders on external storage are the same ones clearAllData
					// deletes.
					size += FileStorage.getFileSize(new File(Environment.getExternalStorageDirectory(), "TalriZo/storage"), StoneCache.getInstance().getFile().getAbsolutePath());
					size += FileStorage.getFileSize(new File(Environment.getExternalStorageDirectory(), "TalriZo/webCache"));
					size += FileStorage.getFileSize(new File(Environment.getExternalStorageDirectory(), "TalriZo/download"));
					size += FileStorage.getFileSize(new File(Environment.getExternalStorageDirectory(), "TalriZo/cache"));
					// The internal cache directory is measured with the WebView and OpenGL shader
					// cache paths passed alongside it.
					size += FileStorage.getFileSize(
							context.getCacheDir(),
							new File(context.getCacheDir(), "org.chromium.android_webview").getAbsolutePath(),
							new File(context.getCacheDir(), "com.android.opengl.shaders.cache").getAbsolutePath());
					size += FileStorage.getFileSize(context.getExternalCacheDir(), new File(context.getExternalCacheDir(), "TalriZo/cache").getAbsolutePath());

					// Each key summed here is also deleted by clearAllData. A new stored-file key
					// therefore belongs in both lists to keep the size and the wipe in step.
					size += FileStorage.getTotalSize("KEY_FILE_VIDEOS_3");
					size += FileStorage.getTotalSize("KEY_FILE_INFO_FAVS_2");
					size += FileStorage.getTotalSize("KEY_FILE_INFO_FAVS_ADDED");
					size += FileStorage.getTotalSize("KEY_FILE_INFO_FAVS_REMOVED");
					size += FileStorage.getTotalSize("KEY_FILE_PRAISE_INFO");
					size += FileStorage.getTotalSize("KEY_FILE_INFOS");
					size += FileStorage.getTotalSize("KEY_FILE_RECOMMENDS2");
					size += FileStorage.getTotalSize("KEY_FILE_ENCOURAGE");
					size += FileStorage.getTotalSize("KEY_FILE_RECOMMEND_USERS");
					size += FileStorage.getTotalSize("KEY_FILE_INFO_FEED");
					size += FileStorage.getTotalSize("KEY_FILE_INFO_HOT_KEYS");

					size += FileStorage.getTotalSize("KEY_FILE_FEED");
					size += FileStorage.getTotalSize("KEY_FILE_FEED_CONTENT_TITLE");
					size += FileStorage.getTotalSize("KEY_FILE_FEED_HOT_KEYS");
					size += FileStorage.getTotalSize("KEY_FILE_FEED_TAG_USER");
					size += FileStorage.getTotalSize("KEY_FILE_FEED_HOT_KEYS");

					size += FileStorage.getTotalSize("KEY_FILE_GROUP_USER_JOIN");
					size += FileStorage.getTotalSize("KEY_FILE_GROUPS");
					size += FileStorage.getTotalSize("KEY_FILE_GROUPS_HOT");
					size += FileStorage.getTotalSize("KEY_FILE_GROUP_USERS");

					size += FileStorage.getTotalSize("KEY_FILE_GROUP_TOPIC_CACHE");
					size += FileStorage.getTotalSize("KEY_FILE_TOPIC_HOT");
					size += FileStorage.getTotalSize("KEY_FILE_ALL_PARTAKE_TOPICS");
					size += FileStorage.getTotalSize("KEY_FILE_TIPS_TOPICS");

					size += FileStorage.getTotalSize("KEY_FILE_NEW_CONTACT_USERS");
					size += FileStorage.getTotalSize("KEY_FILE_ALL_CONTACT_USERS");
					size += FileStorage.getTotalSize("KEY_FILE_FOLLOWS");

					size += FileStorage.getTotalSize("KEY_FILE_MESSAGE_ALL");
					size += FileStorage.getTotalSize("KEY_FILE_MESSAGE_AT_AND_COMMENT");
					size += FileStorage.getTotalSize("KEY_FILE_MESSAGE_AT_AND_COMMENT_NEW");
					size += FileStorage.getTotalSize("KEY_FILE_MESSAGE_PRAISE_AND_THANK");
					size += FileStorage.getTotalSize("KEY_FILE_MESSAGE_PRAISE_AND_THANK_NEW");
					size += FileStorage.getTotalSize("KEY_FILE_MESSAGE_NOTIFICATION");
					size += FileStorage.getTotalSize("KEY_FILE_MESSAGE_NOTIFICATION_NEW");

					size += FileStorage.getTotalSize("KEY_FILE_MESSAGE_ALL2");
					size += FileStorage.getTotalSize("KEY_FILE_MESSAGE_AT2");
					size += FileStorage.getTotalSize("KEY_FILE_MESSAGE_AT_NEW2");
					size += FileStorage.getTotalSize("KEY_FILE_MESSAGE_PRAISE_AND_THANK2");
					size += FileStorage.getTotalSize("KEY_FILE_MESSAGE_PRAISE_AND_THANK_NEW2");
					size += FileStorage.getTotalSize("KEY_FILE_MESSAGE_SYSTEM2");
					size += FileStorage.getTotalSize("KEY_FILE_MESSAGE_SYSTEM_NEW2");

					size += FileStorage.getTotalSize("KEY_FILE_REWARD_ITEMS");

					size += FileStorage.getTotalSize("KEY_FILE_MOVEMENTS_RECOMMEND_TRAINS");

					size += FileStorage.getTotalSize("KEY_FILE_SYLLABUS_TEMPLATES_ALL_IDS");
					size += FileStorage.getTotalSize("KEY_FILE_SYLLABUS_TEMPLATES_NEW_IDS");
					size += FileStorage.getTotalSize("KEY_FILE_TRAIN_RECOMMEND_NEW_IDS");
					size += FileStorage.getTotalSize("KEY_FILE_HIDDEN_RECOMMENDS_MAIN");
					size += FileStorage.getTotalSize("KEY_FILE_HIDDEN_RECOMMENDS_TRAIN");
					size += FileStorage.getTotalSize("KEY_FILE_ALL_MEDAlS");
					size += FileStorage.getTotalSize("KEY_FILE_MY_MEDAlS");

					// The callback runs on the thread that runSerial uses for this Runnable, not
					// on the caller's thread, so UI work in it needs posting.
					callback.callback(size);
				}
			});
		}
	}

	/**
	 * The pre-check event is posted before anything is cleared, while listeners can still read the
	 * logged-in state. The final NOTIFICATION_LOGOUT comes only after the reset user has been
	 * saved.
	 */
	public static void logout(Context context) {
		EventBus.getInstance().post("NOTIFICATION_LOGOUT_PRECHECK", null);
		clearAllCaches(context);
		clearAllData(context);
		UserManager.getInstance().resetCurrentUser();
		UserManager.getInstance().saveCurrentUser(context);
		EventBus.getInstance().post("NOTIFICATION_LOGOUT", null);
	}

	/**
	 * Finishes every tracked activity first so the relaunch starts from a fresh task, which
	 * fetches the start-up data again.
	 */
	public static void restartApp(Context context) {
		// The flag is cleared before the activities finish and the relaunch starts.
		active = false;
		AppManager.getInstance().finishActivities();
		AppUtil.startApp(context, context.getPackageName());
	}

	public static void openAppStore(Context context) {
        try {
            Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
            Intent i = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK lets this work when context is not an Activity.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        } catch (Exception e) {
        }
	}

	@Deprecated
	public static void onAppActive(Context context) {
	}

	@Deprecated
	public static void onAppDeactive(Context context) {
		// Apart from restartApp, this is the only other place that clears active.
		active = false;
	}

	/**
	 * Any failure is swallowed, including a null url or no matching activity, and nothing is
	 * reported to the caller.
	 */
	public final static void openUri(final Context context, final String url) {
		try{
			Intent i = new Intent(Intent.ACTION_VIEW);
			// Only an Application context gets NEW_TASK. Any other non-Activity context that
			// reaches startActivity without it throws, and that throw is swallowed.
			if(context instanceof Application) {
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			i.setData(Uri.parse(url));
			context.startActivity(i);
		}catch (Throwable e){
		}
	}

	/**
	 * With no SD card mounted, a toast is shown and nothing starts. Only sourceUri, targetUri and
	 * requestCode reach the intent; the width and height parameters are not read.
	 */
	public static void startCropPhoto(UiHost ah, int requestCode, Uri sourceUri, Uri targetUri, int offWidth, int offHeight, int targetWidth, int targetHeight) {
		if (!DeviceInfo.isSdCardMounted()) {
			ViewUtils.showToastRes(ah.getContext(), StringIds.sdcard_not_exist);
			return;
		}
		clearStorage(AppManager.getInstance().getAppContext());

		try {
			// 照片剪裁
			int size = 640;
			Uri inputUri = sourceUri;
			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
				inputUri = FileStorage.getShareUri(ah.getContext(), sourceUri);
			}
			// The intent is explicit, so it always goes to CropPhotoActivity. The crop extras
			// below are read by that activity.
			Intent intent = new Intent(ah.getContext(), CropPhotoActivity.class);
			intent.setDataAndType(inputUri, "image/*");
			intent.putExtra("crop", true);
			intent.putExtra("scale", true);
			intent.putExtra("scaleUpIfNeeded", true);
			intent.putExtra("aspectX", size);
			intent.putExtra("aspectY", size);
			intent.putExtra("outputX", size);
			intent.putExtra("outputY", size);
			// The cropped image is written to targetUri, which the caller reads back once
			// requestCode returns.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, targetUri);
			intent.addCategory(Intent.CATEGORY_ALTERNATIVE);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

			ah.startActivityForResult(intent, requestCode);

		} catch (Exception e) {
		}
	}

	public static void clearAllData(Context context) {
		// The application context is used throughout, so an Activity passed in is not held by the
		// cleanup calls.
		Context appContext = context.getApplicationContext();
		// Unlike clearAllCaches, this clears the cache directories themselves, not their parents.
		clearDirectory(appContext.getCacheDir());
		clearDirectory(appContext.getExternalCacheDir());
		AppMaintenance.clearStorage(appContext);
		clearDirectory(new File(Environment.getExternalStorageDirectory(), "TalriZo/storage"));
		clearDirectory(new File(Environment.getExternalStorageDirectory(), "TalriZo/webCache"));
		clearDirectory(new File(Environment.getExternalStorageDirectory(), "TalriZo/download"));
		clearDirectory(new File(Environment.getExternalStorageDirectory(), "TalriZo/cache"));

		FileStorage.deleteFiles(appContext, "KEY_FILE_VIDEOS_3", "KEY_FILE_INFO_FAVS_2",
				"KEY_FILE_INFO_FAVS_ADDED", "KEY_FILE_INFO_FAVS_REMOVED", "KEY_FILE_PRAISE_INFO", "KEY_FILE_INFOS",
				"KEY_FILE_RECOMMENDS2", "KEY_FILE_ENCOURAGE", "KEY_FILE_RECOMMEND_USERS", "KEY_FILE_INFO_FEED",
				"KEY_FILE_INFO_HOT_KEYS", "KEY_FILE_FEED", "KEY_FILE_FEED_CONTENT_TITLE", "KEY_FILE_FEED_HOT_KEYS",
				"KEY_FILE_FEED_TAG_USER", "KEY_FILE_FEED_HOT_KEYS", "KEY_FILE_GROUP_USER_JOIN", "KEY_FILE_GROUPS",
				"KEY_FILE_GROUPS_HOT", "KEY_FILE_GROUP_USERS", "KEY_FILE_GROUP_TOPIC_CACHE", "KEY_FILE_TOPIC_HOT",
				"KEY_FILE_ALL_PARTAKE_TOPICS", "KEY_FILE_TIPS_TOPICS");

		FileStorage.deleteFiles(appContext, "KEY_FILE_NEW_CONTACT_USERS");
		FileStorage.deleteFiles(appContext, "KEY_FILE_ALL_CONTACT_USERS");
		FileStorage.deleteFiles(appContext, "KEY_FILE_FOLLOWS");

		FileStorage.deleteFiles(appContext, "KEY_FILE_MESSAGE_ALL", "KEY_FILE_MESSAGE_AT_AND_COMMENT",
				"KEY_FILE_MESSAGE_AT_AND_COMMENT_NEW", "KEY_FILE_MESSAGE_PRAISE_AND_THANK",
				"KEY_FILE_MESSAGE_PRAISE_AND_THANK_NEW", "KEY_FILE_MESSAGE_NOTIFICATION",
				"KEY_FILE_MESSAGE_NOTIFICATION_NEW");

		FileStorage.deleteFiles(appContext, "KEY_FILE_MESSAGE_ALL2", "KEY_FILE_MESSAGE_AT2",
				"KEY_FILE_MESSAGE_AT_NEW2", "KEY_FILE_MESSAGE_PRAISE_AND_THANK2",
				"KEY_FILE_MESSAGE_PRAISE_AND_THANK_NEW2", "KEY_FILE_MESSAGE_SYSTEM2", "KEY_FILE_MESSAGE_SYSTEM_NEW2");

		FileStorage.deleteFiles(appContext, "KEY_FILE_REWARD_ITEMS");

		FileStorage.deleteFiles(appContext, "KEY_FILE_MOVEMENTS_RECOMMEND_TRAINS");
		// This key is deleted but is not counted by calculateCacheSize.
		FileStorage.deleteFiles(appContext, "KEY_FILE_DOWNLOAD_INFO_IMAGE");

		FileStorage.deleteFiles(appContext, "KEY_FILE_SYLLABUS_TEMPLATES_ALL_IDS");
		FileStorage.deleteFiles(appContext, "KEY_FILE_SYLLABUS_TEMPLATES_NEW_IDS");
		FileStorage.deleteFiles(appContext, "KEY_FILE_TRAIN_RECOMMEND_NEW_IDS");
		FileStorage.deleteFiles(appContext, "KEY_FILE_HIDDEN_RECOMMENDS_MAIN");
		FileStorage.deleteFiles(appContext, "KEY_FILE_HIDDEN_RECOMMENDS_TRAIN");
		FileStorage.deleteFiles(appContext, "KEY_FILE_ALL_MEDAlS");
		FileStorage.deleteFiles(appContext, "KEY_FILE_MY_MEDAlS");

		// destroy is called before release. The later steps run only after the request cache has
		// been released.
		RequestCache.getInstance().destroy();
		RequestCache.getInstance().release();

		VideoManager.getInstance().removeDeadListeners();
		InfoManager.getInstance().removeDeadListeners();
		FeedManager.getInstance().removeDeadListeners();
		GroupTopicManager.getInstance().removeDeadListeners();

		MessageCenter.getInstance().clearNew();
		// StoneCache is saved last, after every deletion above.
		StoneCache.getInstance().save();
	}

	/**
	 * 设置Activity淡入淡出效果
	 */
	public static final void applyFadeTransition(Activity ac) {
		// fade_in animates the incoming activity and fade_out the outgoing one. This only takes
		// effect when called right after startActivity or finish.
		ac.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

}
