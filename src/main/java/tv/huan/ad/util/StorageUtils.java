/*
 * Manages local storage for downloaded ad material. The root is external storage when it is
 * mounted, and the app's files directory otherwise, with FILE_AD appended. Under that root sit a
 * Constants.LID folder and one folder per media type. getFileRoot feeds getDir, getDir feeds
 * getAdFiles, and hasADLocalmaterial reduces that to a yes or no answer. Free-space checks use
 * StatFs on the same storage choice. FILE_AD is a public mutable static, so reassigning it moves
 * every derived path.
 */
package tv.huan.ad.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import tv.huan.ad.bean.Constants;
import tv.huan.ad.boot.download.BootDownloadRunnable;

public class StorageUtils {
	/**
	 * 10 * 1024 * 1024 = 10485760 bytes; below this, checkAvailableStorage reports false.
	 */
	private static final long LOW_STORAGE_THRESHOLD = 10 * 1024 * 1024;
	private static final String TAG = "StorageUtils";
	public static String FILE_AD = "/HuanAD_down";

	
	public static boolean checkAvailableStorage(Context context) {
		// getAvailableStorage returns 0 when StatFs throws, so an unreadable volume counts as low
		// storage.
		if (getAvailableStorage(context) < LOW_STORAGE_THRESHOLD) {
			return false;
		} else {
			return true;
		}
	}
	/**
	 * Delegates to mkdirs and discards its result, so callers cannot tell creation from an
	 * existing or failed directory.
	 */
	public static void crdirs(String filepath)
	{
		 mkdirs(filepath);
	}
	/**
	 * Recurses depth-first so a directory is emptied before its own delete. The result ANDs every
	 * delete, so one failure yields false while the rest are still attempted. A missing path
	 * returns false.
	 */
	public static boolean delete(File f) {
        boolean result = true;
        if (f.exists()) {
            if (f.isDirectory()) {
                for (File child : f.listFiles()) {
                    result &= delete(child);
                }
                result &= f.delete(); // Delete empty directory.
            }
            if (f.isFile()) {
                result &= f.delete();
            }
            if (!result) {
                Log.e(null, "Delete failed;");
            }
            return result;
        } else {
            Log.e(null, "File does not exist.");
            return false;
        }
    }
	/**
	 * Returns null when the directory is missing, is not a directory, is empty, or throws;
	 * hasADLocalmaterial relies on this null meaning no material.
	 */
	public static String[] getAdFiles(Context context,String type){
		try {
			String str=getDir(context, type);
			Log.d(TAG, "huan_getadfils_--str--:"+str);
			String[] files=getDirFilePath(str);
			Log.d(TAG, "huan_getadfils_--files--:"+files);
		if(files!=null&&files.length>0)
			return files;
		} catch (Exception e) {
		Log.d(TAG,e.toString());
		}
		return null;
	}

	public static long getAvailableStorage(Context context) {
		String storageDirectory = null;
		if (isSdCardWrittenable()) {
			storageDirectory = Environment.getExternalStorageDirectory()
					.toString();
		} else {
			storageDirectory = context.getFilesDir().toString();
		}
		try {
			StatFs stat = new StatFs(storageDirectory);
			// The long cast makes the product long, e.g. 2000000 blocks * 4096 = 8192000000,
			// beyond int range.
			long avaliableSize = stat.getAvailableBlocks()
					* (long) stat.getBlockSize();
			return avaliableSize;
		} catch (RuntimeException ex) {
			return 0;
		}
	}

	public static String getDir(Context context, String type) {
		try {
			// Builds root/LID/<type folder>/ with a trailing slash. Any type other than image,
			// sound or video falls to path_other. A null type throws inside equals and yields "".
			String str = getFileRoot(context) + "/" + Constants.LID + "/";
			if (type.equals(BootDownloadRunnable.AD_IMAGE))
				str += BootDownloadRunnable.path_image + "/";
			else if (type.equals(BootDownloadRunnable.AD_SOUND))
				str += BootDownloadRunnable.path_sound + "/";

			else if (type.equals(BootDownloadRunnable.AD_VIDEO))
				str += BootDownloadRunnable.path_video + "/";

			else
				str += BootDownloadRunnable.path_other + "/";
			Log.d(TAG,"huanad_str----"+ str);
			return str;
		} catch (Exception e) {
			Log.d(TAG,"huanad_mk----"+e.toString());
			return "";
		}

	}

	/**
	 * Returns null for a missing path, a non-directory, or an empty directory, never an empty
	 * list.
	 */
	public static List<String> getDirFileNames(String dir) {
		try {
			File f = new File(dir);
			if (f.exists()) {
				if (!f.isDirectory()) {
					return null;
				}

				File[] file = f.listFiles();
				if (file.length > 0) {
					List<String> name = new ArrayList<String>();
					for (File childFile : file) {
						name.add(childFile.getName());
					}
					return name;
				}
			}
		} catch (Exception e) {
			Log.d(TAG,e.toString());
		}
		return null;

	}

	/**
	 * Same rules as getDirFileNames but gives absolute paths, in whatever order listFiles returns.
	 */
	public static String[] getDirFilePath(String dir) {
		try {
			File f = new File(dir);
			if (f.exists()) {
				if (!f.isDirectory()) {
					return null;
				}

				File[] file = f.listFiles();
				if (file.length > 0) {
					String[] name = new String[file.length];
					int i=0;
					for (File childFile : file) {
						name[i] = childFile.getAbsolutePath();
						i++;
					}
					return name;
				}
			}
		} catch (Exception e) {
			Log.d(TAG,e.toString());
		}
		return null;

	}

	/**
	 * Must choose storage the same way getAvailableStorage does, so the free-space check measures
	 * the volume files are written to.
	 */
	public static String getFileRoot(Context context) {
		String str = null;
		if (isSdCardWrittenable())
			str = Environment.getExternalStorageDirectory().getAbsolutePath() +FILE_AD;
		else
			str = context.getFilesDir() + FILE_AD;
		return str;
	}

	/**
	 * Returns null if the file cannot be opened; BitmapFactory also returns null for data it
	 * cannot decode.
	 */
	public static Bitmap getLoacalBitmap(String url) {
		FileInputStream fis = null;
		try {
			// The stream is closed after decoding.
			fis = new FileInputStream(url);
			return BitmapFactory.decodeStream(fis); // /把流转化为Bitmap图片
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					Log.d(TAG, e.toString());
				}
			}
		}
	}

	public static boolean hasADLocalmaterial(Context context,String type) {
		return getAdFiles(context, type)!=null;
	}

	public static boolean isSDCardPresent() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * MEDIA_MOUNTED means mounted read-write; a read-only mount makes this false.
	 */
	public static boolean isSdCardWrittenable() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return true;
		}
		return false;
	}

	/**
	 * Creates only the last path level, so it returns false if the parent is missing or the root
	 * already exists.
	 */
	public static boolean mkdir(Context context) throws IOException {
		boolean b = false;
		String path = getFileRoot(context);
		File dir = new File(path);
		if (!dir.exists()) {
			b = dir.mkdir(); // 只能创建一级目录
		}
		return b;
	}
	/**
	 * Returns true only when it creates the directory; an existing directory is chmodded to 755
	 * and the method still returns false.
	 */
	public static boolean mkdirs(String path)
	{
		try {
			File dir = new File(path);
			if (!dir.exists()) {
				return dir.mkdirs();
			}else
				FileUtils.chmodPath("755", path);
			
		} catch (Exception e) {
			Log.d(TAG,"huan_sto_mkdir:"+e.toString());
		}
		return false;
	}

	public static boolean mkdir(String path) {
		try {
			File dir = new File(path);
			if (!dir.exists()) {
				return dir.mkdir(); // 只能创建一级目录
			}
		} catch (Exception e) {
			Log.d(TAG,"huan_sto_mkdir:"+e.toString());
		}
		return false;
	}

	/**
	 * Integer division picks the unit. 1572864 gives 1.5MB, with up to two decimals. 1536 gives
	 * 1KB, since KB is truncated. Anything under 1024, including negatives, prints as bytes.
	 */
	public static String size(long size) {
		if (size / (1048576) > 0) {
			float tmpSize = (float) size / (float) (1048576);
			DecimalFormat df = new DecimalFormat("#.##");
			return "" + df.format(tmpSize) + "MB";
		} else if (size / (1024) > 0) {
			return "" + (size / (1024)) + "KB";
		} else
			return "" + size + "B";
	}

}
